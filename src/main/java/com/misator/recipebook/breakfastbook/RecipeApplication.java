/*
 * Sets up process-wide state when the app starts and offers static helpers that the rest of the
 * app calls through one shared preferences store. onCreate starts push messaging, crash reporting
 * and the upload namespace, then loads the saved language and decides whether this launch counts
 * toward the rate-us prompt. Counters kept in preferences limit how often the shake, snap-beta and
 * rate-us prompts appear. Every helper reads RecipeSharedData, so onCreate must have run before
 * any of them is called. A private handler sends opened push notifications, by their "type" field,
 * to a detail, list, store or home screen.
 */
package com.misator.recipebook.breakfastbook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alexbbb.uploadservice.UploadService;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.misator.recipebook.breakfastbook.model.Home;
import com.misator.recipebook.breakfastbook.utility.RecipeAlerts;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeApplication extends Application {
    public static final String LOGIN_CHECK = "LoginCheck";
    public static final String LOGIN_SHARED = "2131755008LoginShared";
    public static final String LOGIN_USER_NAME = "LoginName";
    public static final String LOGIN_USER_EMAIL = "LoginEmail";
    public static final String LOGIN_USER_PIC = "LoginPic";
    public static final String LOGIN_TOKEN_ID = "LoginToken";
    public static final String PREF = "RECIPE_BOOK_PREF";
    public static final String VERSION_CODE = "VERSION_CODE";
    public static final String OPENED_NO = "OPENED_NO";
    public static final String SHAKE_NOTIFY_NO = "SHAKE_NOTIFY_NO";
    public static final String SNAP_SHAKE_NOTIFY_NO = "SNAP_SHAKE_NOTIFY_NO";
    public static final String SNAP_BETA_NOTIFY_NO = "SNAP_BETA_NOTIFY_NO";
    public static final String LANG_PREF = "RECIPE_BOOK_LANGUAGE_NEW";
    public static final String SUPPORT_TO = "support@mail.example";
    public static final String REMOVE_ADS = "RemoveAds";
    private static final String TAG = RecipeApplication.class.getName();
    private static final String ONE_SIGNAL_PUSH_RESULT_RECIPE_RECOMMENDATION =
            "single_recipe";
    private static final String ONE_SIGNAL_PUSH_RECOMMENDED_APP = "app_recommend";
    private static final String ONE_SIGNAL_PUSH_RECOMMENDED_APP_STORE_ID = "store_id";
    private static final String ONE_SIGNAL_PUSH_APP_UPDATE = "update";
    private static final String ONE_SIGNAL_PUSH_WISH = "wish";
    private static final String ONE_SIGNAL_PUSH_RECIPE_LIST = "recipes";
    /**
     * onCreate sets RecipeListOpenCount to 0 on each process start and points both image ids at
     * the same default background drawable.
     */
    public static int ImagePlaceholder, ImageError, RecipeListOpenCount;
    public static Location location;
    public static int languageSelected = 0;
    public static SharedPreferences RecipeSharedData;
    public static int languageSelectedTemp = 0;
    public static final int LOGIN_REQ_CODE = 1111;
    /**
     * Number of counted launches needed before ifRateUsShown returns true.
     */
    private static int RATEUS_FREQUENCY = 5;
    /**
     * Set by onCreate when no language was ever saved, so the first run can ask the user to choose
     * one.
     */
    public static boolean isPopupLanguageSelector = false;
    private static RecipeApplication mInstance;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("MemLeakTest", "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so that classes in secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The open handler is registered at init so that taps on notifications reach
        // OneSignalNotificationOpenedHandler.
        OneSignal.startInit(this).setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler()).init();
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        UploadService.NAMESPACE = BuildConfig.APPLICATION_ID;
        mInstance = this;
        // Static fields last only as long as the process, so each launch starts with no
        // interstitial loaded and no counted ad actions.
        RecipeStatic.IfInterstitialAdLoaded = false;
        RecipeStatic.InterstitialAdActionCount = 0;
        // Every static helper below reads this field and would fail if called before this
        // assignment.
        RecipeSharedData = getSharedPreferences(RecipeApplication.PREF, Context.MODE_PRIVATE);
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.d("debug", "User:" + userId);
                if (registrationId != null)
                    Log.d("debug", "registrationId:" + registrationId);
            }
        });

        RecipeListOpenCount = 0;
        RecipeStatic.ifInterstitialAdShow = true;
        ImagePlaceholder = R.drawable.default_bg;
        ImageError = R.drawable.default_bg;
        // Null means no language was ever saved. That first launch stores "en" and raises the
        // selector popup flag.
        RecipeStatic.LanguageSelected = RecipeSharedData.getString(RecipeApplication.LANG_PREF, null);
        if (RecipeStatic.LanguageSelected == null) {
            RecipeApplication.isPopupLanguageSelector = true;
            RecipeStatic.LanguageSelected = "en";
            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putString(RecipeApplication.LANG_PREF, RecipeStatic.LanguageSelected);
            editor.apply();
        }
        // LanguageTemp starts equal to the active language; languageChange acts only once
        // something makes the two differ.
        RecipeStatic.LanguageTemp = RecipeStatic.LanguageSelected;
        // The default of -1 means nothing was saved, so a fresh install (54 > -1) takes the reset
        // branch.
        int SavedVersionCode = RecipeSharedData.getInt(VERSION_CODE, -1);
        // Example: with 53 saved and build 54, OPENED_NO becomes 0 and 54 is saved, and this
        // launch is not counted. On the next launch 54 equals 54, so incrementRateUsCount adds
        // one. The reset also clears a -1 left by neverRateUs.
        if (BuildConfig.VERSION_CODE > SavedVersionCode) {
            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putInt(OPENED_NO, 0);
            editor.putInt(VERSION_CODE, BuildConfig.VERSION_CODE);
            editor.apply();
        } else {
            incrementRateUsCount();
        }
    }

    /**
     * Returns the instance stored in onCreate, or null before that.
     */
    public static synchronized RecipeApplication getInstance() {
        return mInstance;
    }

    /**
     * True while the stored count is 0, 1 or 2. Callers record each prompt with shakeNotified, so
     * the prompt can show at most three times.
     */
    public static boolean ifShakeNotify() {
        int shakeNotify = RecipeSharedData.getInt(SHAKE_NOTIFY_NO, 0);
        return shakeNotify <= 2;
    }

    public static void shakeNotified() {
        int shakeNotify = RecipeSharedData.getInt(SHAKE_NOTIFY_NO, 0);
        SharedPreferences.Editor editor = RecipeSharedData.edit();
        editor.putInt(SHAKE_NOTIFY_NO, shakeNotify + 1);
        editor.apply();
    }

    /**
     * The count is stored before the alert is shown, so the alert appears at most twice (at counts
     * 0 and 1).
     */
    public static void showSnapShakeNotification(Context activity) {

        int shakeNotify = RecipeSharedData.getInt(SNAP_SHAKE_NOTIFY_NO, 0);
        if (shakeNotify < 2) {
            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putInt(SNAP_SHAKE_NOTIFY_NO, shakeNotify + 1);
            editor.apply();
            RecipeAlerts.shakeYourPhone(activity);
        }
    }

    /**
     * Uses the same show-twice pattern as the snap shake prompt, with a separate counter key.
     */
    public static void showBetaNotification(Context activity) {
        int snapBeta = RecipeSharedData.getInt(SNAP_BETA_NOTIFY_NO, 0);
        if (snapBeta < 2) {
            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putInt(SNAP_BETA_NOTIFY_NO, snapBeta + 1);
            editor.apply();
            RecipeAlerts.snapTutorial(activity);
        }
    }

    /**
     * A count of -1 (opted out) stays as it is; any other count goes up by one per call.
     */
    public static void incrementRateUsCount() {
        int OpenedNo = RecipeSharedData.getInt(OPENED_NO, 0);
        if (OpenedNo > -1) {
            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putInt(OPENED_NO, OpenedNo + 1);
            editor.apply();
        }
    }

    /**
     * Storing -1 stops incrementRateUsCount and ifRateUsShown from acting again, until the next
     * upgrade resets the counter to 0.
     */
    public static void neverRateUs() {
        SharedPreferences.Editor editor = RecipeSharedData.edit();
        editor.putInt(OPENED_NO, -1);
        editor.apply();
    }

    /**
     * With RATEUS_FREQUENCY 5, counts 0 to 4 return false. At 5 or more, the counter goes back to
     * 0 and true is returned, so the prompt comes again after five more counted launches.
     */
    public static boolean ifRateUsShown() {
        int OpenedNo = RecipeSharedData.getInt(OPENED_NO, 0);
        if (OpenedNo > -1 && OpenedNo >= RATEUS_FREQUENCY) {
            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putInt(OPENED_NO, 0);
            editor.apply();
            return true;
        } else
            return false;
    }

    public static String getLanguageID() {
        return RecipeStatic.LanguageSelected;
    }

    /**
     * Acts only when the pending choice in LanguageTemp differs from the active language. It
     * replaces the database's home data with a new empty Home, saves the choice, and reopens the
     * home page with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing home page
     * instance.
     */
    public static void languageChange(Context activity) {
        if (!RecipeStatic.LanguageSelected.equals(RecipeStatic.LanguageTemp)) {
            RecipeStatic.LanguageSelected = RecipeStatic.LanguageTemp;
            RecipeStatic.getDatabase().setAllHomeData(new Home());
            SharedPreferences.Editor editor = RecipeSharedData.edit();
            editor.putString(RecipeApplication.LANG_PREF, RecipeStatic.LanguageTemp);
            editor.apply();
            Intent homePage = new Intent(activity, HomePageActivity.class);
            homePage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(homePage);
        }
    }

    /**
     * An inner class, so it can call the Application's startActivity and getApplicationContext.
     */
    private class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;
            // In focus, the payload type picks the target, which is started from
            // RecipeStatic.currentActivityContext, and a payload without "type" does nothing. Out
            // of focus, every tap goes to the home page.
            if (result.notification.isAppInFocus) {
                if (data != null && data.has("type")) {
                    try {
                        String type = data.getString("type");

                        // A type that matches no case is ignored.
                        switch (type) {
                            case ONE_SIGNAL_PUSH_RESULT_RECIPE_RECOMMENDATION:
                                // The whole payload and a source tag go to
                                // RecipeDetailsActivity.getIntent, which builds the detail
                                // screen's intent.
                                RecipeStatic.currentActivityContext
                                        .startActivity(RecipeDetailsActivity
                                                .getIntent(RecipeStatic.currentActivityContext,
                                                        ONE_SIGNAL_PUSH_RESULT_RECIPE_RECOMMENDATION, data));
                                break;

                            case ONE_SIGNAL_PUSH_WISH:
                                // wishes need no action while the app is open
                                break;

                            case ONE_SIGNAL_PUSH_APP_UPDATE:
                                RecipeStatic.currentActivityContext
                                        .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
                                break;

                            // Same hand-off as the recipe case, but to the list screen with the
                            // "recipes" tag.
                            case ONE_SIGNAL_PUSH_RECIPE_LIST:
                                Log.e(TAG, "RECIPE_LIST_RECOMMENDATION");
                                RecipeStatic.currentActivityContext
                                        .startActivity(RecipeListActivity.getIntent(RecipeStatic.currentActivityContext,
                                                ONE_SIGNAL_PUSH_RECIPE_LIST, data));
                                break;

                            case ONE_SIGNAL_PUSH_RECOMMENDED_APP:
                                Log.e(TAG, "APP_RECOMMENDED");
                                // The store id comes from the payload. If the key is missing,
                                // getString throws JSONException, which is caught below, and
                                // nothing opens.
                                RecipeStatic.currentActivityContext
                                        .startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + data.getString
                                                        (ONE_SIGNAL_PUSH_RECOMMENDED_APP_STORE_ID))));
                                break;
                        }
                    } catch (JSONException e) {
                        // A payload whose "type" or other fields cannot be read is only logged.
                        e.printStackTrace();
                    }
                }

            } else {

                // In the background, the payload's type is not checked: the home page intent
                // always gets true and the raw data, which may be null.
                startActivity(HomePageActivity.getIntent(getApplicationContext(),
                        true, data));
            }
        }

    }
}
