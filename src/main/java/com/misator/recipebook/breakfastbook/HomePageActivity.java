package com.misator.recipebook.breakfastbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class HomePageActivity extends Activity {
    public static final String EXTRA_FROM_PUSH = "from_push";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA = "data";

    /**
     * The home page with a push's data; it is started from the application context, so it opens
     * in a new task.
     */
    public static Intent getIntent(Context context, boolean fromPush, JSONObject data) {
        return pushIntent(context, HomePageActivity.class, data)
                .putExtra(EXTRA_FROM_PUSH, fromPush)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * An intent for the given screen carrying a push's data as JSON text; a push may carry none.
     */
    static Intent pushIntent(Context context, Class<?> screen, JSONObject data) {
        return new Intent(context, screen).putExtra(EXTRA_DATA, data == null ? null : data.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecipeStatic.currentActivityContext = this;
    }
}
