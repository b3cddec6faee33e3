// Stand-in for the OneSignal push SDK's result of a tapped notification: what the app reads of it.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {
    public final Notification notification;

    OSNotificationOpenResult(JSONObject additionalData, boolean isAppInFocus) {
        notification = new Notification(new Payload(additionalData), isAppInFocus);
    }

    public static class Notification {
        public final Payload payload;
        public final boolean isAppInFocus;

        Notification(Payload payload, boolean isAppInFocus) {
            this.payload = payload;
            this.isAppInFocus = isAppInFocus;
        }
    }

    public static class Payload {
        public final JSONObject additionalData;

        Payload(JSONObject additionalData) {
            this.additionalData = additionalData;
        }
    }
}
