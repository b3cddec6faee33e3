package com.misator.recipebook.breakfastbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecipeApplicationTest {
    /**
     * Robolectric builds this application and runs its onCreate before each test, so the app's
     * static setup already exists.
     */
    private final RecipeApplication app = (RecipeApplication) RuntimeEnvironment.getApplication();

    private SharedPreferences pref() {
        return RecipeApplication.RecipeSharedData;
    }

    private Activity launch(Class<? extends Activity> screen) {
        // setup() runs create, start and resume, so onResume has already set
        // RecipeStatic.currentActivityContext when this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void launchSavesFirstRunStateCountsLaterOpensAndStartsHomePage() {
        // Emptying the preferences and the popup flag makes the next onCreate behave as a first
        // run: language en, popup flag set, version code 54, open count 0.
        pref().edit().clear().commit();
        RecipeApplication.isPopupLanguageSelector = false;
        app.onCreate();
        assertEquals("en", pref().getString(RecipeApplication.LANG_PREF, null));
        assertTrue(RecipeApplication.isPopupLanguageSelector);
        assertEquals(54, pref().getInt(RecipeApplication.VERSION_CODE, -1));
        assertEquals(0, pref().getInt(RecipeApplication.OPENED_NO, -1));
        app.onCreate();
        assertEquals(1, pref().getInt(RecipeApplication.OPENED_NO, -1));
        // An older stored version code, 53, makes onCreate treat the launch as an upgrade: the
        // open count goes back to 0 and 54 is stored.
        pref().edit().putInt(RecipeApplication.VERSION_CODE, 53).commit();
        app.onCreate();
        assertEquals(0, pref().getInt(RecipeApplication.OPENED_NO, -1));
        assertEquals(54, pref().getInt(RecipeApplication.VERSION_CODE, -1));

        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomePageActivity.class.getName(), start.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomePageActivity.class, start).setup().get();
        assertEquals(home, RecipeStatic.currentActivityContext);
    }

    @Test
    public void rateUsIsDueOnTheFifthCountedLaunchUntilNever() {
        // Four counted launches are not enough. The fifth makes ifRateUsShown true once, and the
        // very next check is false again.
        for (int i = 0; i < 4; i++)
            RecipeApplication.incrementRateUsCount();
        assertFalse(RecipeApplication.ifRateUsShown());
        RecipeApplication.incrementRateUsCount();
        assertTrue(RecipeApplication.ifRateUsShown());
        assertFalse(RecipeApplication.ifRateUsShown());
        RecipeApplication.neverRateUs();
        // After neverRateUs, even five more counted launches leave the prompt off.
        for (int i = 0; i < 5; i++)
            RecipeApplication.incrementRateUsCount();
        assertFalse(RecipeApplication.ifRateUsShown());
    }

    @Test
    public void shakeHintHoldsForThreeNotices() {
        // The hint reports due three times in a row while shakeNotified is called after each, and
        // reports not due after the third.
        for (int i = 0; i < 3; i++) {
            assertTrue(RecipeApplication.ifShakeNotify());
            RecipeApplication.shakeNotified();
        }
        assertFalse(RecipeApplication.ifShakeNotify());
    }

    @Test
    public void shakeAndSnapAlertsShowTwiceEach() {
        Activity home = launch(HomePageActivity.class);
        // Three calls show only two dialogs, so the third call is a no-op. The snap tutorial then
        // follows the same limit, bringing the total to four.
        for (int i = 0; i < 3; i++)
            RecipeApplication.showSnapShakeNotification(home);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertLatestAlert(R.string.shake_your_phone_title, R.string.shake_your_phone_message);
        for (int i = 0; i < 3; i++)
            RecipeApplication.showBetaNotification(home);
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        assertLatestAlert(R.string.snap_tutorial_title, R.string.snap_tutorial_message);
    }

    private void assertLatestAlert(int title, int message) {
        ShadowAlertDialog alert = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals(app.getString(title), alert.getTitle().toString());
        assertEquals(app.getString(message), alert.getMessage().toString());
    }

    @Test
    public void languageChangeClearsHomeDataAndReopensHomePage() {
        // The row is seeded with raw SQL so the test can tell whether languageChange rewrote the
        // table.
        RecipeStatic.getDatabase().getWritableDatabase()
                .execSQL("INSERT INTO home (data) VALUES (?)", new Object[]{"{\"old\":1}"});
        Activity home = launch(HomePageActivity.class);
        // With LanguageTemp untouched here, languageChange starts nothing and leaves the seeded
        // row.
        RecipeApplication.languageChange(home);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[{\"old\":1}]", storedHome().toString());

        // Once LanguageTemp is fr, the switch saves fr and reopens the home page with exactly
        // FLAG_ACTIVITY_CLEAR_TOP. It also leaves one row, {}, which is what setAllHomeData writes
        // for an empty Home.
        RecipeStatic.LanguageTemp = "fr";
        RecipeApplication.languageChange(home);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertEquals("fr", RecipeApplication.getLanguageID());
        assertEquals("fr", pref().getString(RecipeApplication.LANG_PREF, null));
        assertEquals("[{}]", storedHome().toString());
    }

    private List<String> storedHome() {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor; rows come back in cursor order.
        try (Cursor cursor = RecipeStatic.getDatabase().getReadableDatabase()
                .rawQuery("SELECT data FROM home", null)) {
            while (cursor.moveToNext())
                rows.add(cursor.getString(0));
        }
        return rows;
    }

    private Intent openPush(String data, boolean inFocus) throws Exception {
        // A null payload is passed through as null. getNextStartedActivity hands back, and
        // consumes, the next started intent, or null when none was started.
        OneSignal.openNotification(data == null ? null : new JSONObject(data), inFocus);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushInFrontOpensTheScreenItsTypeNames() throws Exception {
        // With a screen in front and the push in focus, single_recipe routes to
        // RecipeDetailsActivity. Data is compared through a JSONObject round trip because
        // pushIntent stores data.toString().
        launch(RecipeListActivity.class);
        String recipe = "{\"type\":\"single_recipe\",\"id\":7}";
        Intent intent = openPush(recipe, true);
        assertEquals(RecipeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("single_recipe", intent.getStringExtra(HomePageActivity.EXTRA_TYPE));
        assertEquals(new JSONObject(recipe).toString(), intent.getStringExtra(HomePageActivity.EXTRA_DATA));

        intent = openPush("{\"type\":\"recipes\"}", true);
        assertEquals(RecipeListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("recipes", intent.getStringExtra(HomePageActivity.EXTRA_TYPE));

        // update opens the store page of this app's own package, while app_recommend opens the
        // package named in store_id.
        intent = openPush("{\"type\":\"update\"}", true);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, intent.getDataString());

        intent = openPush("{\"type\":\"app_recommend\",\"store_id\":\"org.example.other\"}", true);
        assertEquals("market://details?id=org.example.other", intent.getDataString());
    }

    @Test
    public void pushInFrontWithoutStoreIdOrTypeOrAsWishStartsNothing() throws Exception {
        launch(HomePageActivity.class);
        // In focus, app_recommend without store_id, wish and a missing payload each start nothing.
        assertNull(openPush("{\"type\":\"app_recommend\"}", true));
        assertNull(openPush("{\"type\":\"wish\"}", true));
        assertNull(openPush(null, true));
    }

    @Test
    public void pushInBackgroundOpensHomePageWithItsData() throws Exception {
        // Out of focus, even a wish opens the home page with from_push set. Its single-key data
        // survives as the same text, and NEW_TASK is tested by mask since other flags may be
        // added.
        Intent intent = openPush("{\"type\":\"wish\"}", false);
        assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(HomePageActivity.EXTRA_FROM_PUSH, false));
        assertEquals("{\"type\":\"wish\"}", intent.getStringExtra(HomePageActivity.EXTRA_DATA));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
