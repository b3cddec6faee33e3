// Stand-in for the OneSignal push SDK, which no registry here serves and whose server can't be had:
// it keeps the handler registered at init and hands it each notification that openNotification
// delivers.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {
    private static NotificationOpenedHandler openedHandler;
    private static String userId;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Answers with an id made on this device; with no push server there is no registration id.
     */
    public static void idsAvailable(IdsAvailableHandler handler) {
        if (userId == null)
            userId = UUID.randomUUID().toString();
        handler.idsAvailable(userId, null);
    }

    /**
     * Delivers a tapped notification to the handler registered at init, as the push service would.
     */
    public static void openNotification(JSONObject additionalData, boolean isAppInFocus) {
        if (openedHandler != null)
            openedHandler.notificationOpened(new OSNotificationOpenResult(additionalData, isAppInFocus));
    }
}
