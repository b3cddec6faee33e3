// Stand-in for the Crashlytics NDK kit, which no registry here serves: it reports nothing.
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
