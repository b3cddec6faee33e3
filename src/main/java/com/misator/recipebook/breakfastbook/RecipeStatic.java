package com.misator.recipebook.breakfastbook;

import android.content.Context;

import com.misator.recipebook.breakfastbook.utility.RecipeDatabase;

public class RecipeStatic {
    public static boolean IfInterstitialAdLoaded;
    public static int InterstitialAdActionCount;
    public static boolean ifInterstitialAdShow;
    public static String LanguageSelected;
    public static String LanguageTemp;
    // Set by each activity of the app when it comes to the front.
    public static Context currentActivityContext;
    private static RecipeDatabase database;

    /**
     * The app's one database, made on first use.
     */
    public static synchronized RecipeDatabase getDatabase() {
        if (database == null)
            database = new RecipeDatabase(RecipeApplication.getInstance());
        return database;
    }
}
