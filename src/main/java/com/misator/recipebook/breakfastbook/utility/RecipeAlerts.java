/*
 * Shows the shake-your-phone hint and the snap tutorial as alert dialogs. Both go through one
 * builder that uses string resources for title and message and adds an OK button with no listener,
 * which only dismisses.
 */
package com.misator.recipebook.breakfastbook.utility;

import android.app.AlertDialog;
import android.content.Context;

import com.misator.recipebook.breakfastbook.R;

public class RecipeAlerts {

    public static void shakeYourPhone(Context activity) {
        showAlert(activity, R.string.shake_your_phone_title, R.string.shake_your_phone_message);
    }

    public static void snapTutorial(Context activity) {
        showAlert(activity, R.string.snap_tutorial_title, R.string.snap_tutorial_message);
    }

    /**
     * The context must be one that can host a window, such as a resumed activity; an AlertDialog
     * built on the application context cannot be shown.
     */
    private static void showAlert(Context activity, int title, int message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
