/*
 * A screen that records itself as the current activity context whenever it resumes. Its intent
 * builder carries a push's type and, through HomePageActivity.pushIntent, the push's JSON data as
 * text.
 */
package com.misator.recipebook.breakfastbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class RecipeListActivity extends Activity {

    public static Intent getIntent(Context context, String type, JSONObject data) {
        return HomePageActivity.pushIntent(context, RecipeListActivity.class, data)
                .putExtra(HomePageActivity.EXTRA_TYPE, type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecipeStatic.currentActivityContext = this;
    }
}
