/*
 * A SQLite helper for one table, home, with a single TEXT column. setAllHomeData turns a Home into
 * JSON with Gson and swaps it in for every existing row, so readers find the home data as one JSON
 * string.
 */
package com.misator.recipebook.breakfastbook.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.misator.recipebook.breakfastbook.model.Home;

public class RecipeDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "recipe_book.db";
    public static final String TABLE_HOME = "home";
    public static final String COLUMN_DATA = "data";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade leaves the schema unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    public RecipeDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_HOME + " (" + COLUMN_DATA + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only the first version so far.
    }

    /**
     * Replaces the stored home data with the given one, kept as a single row of JSON.
     */
    public void setAllHomeData(Home home) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // A Home with no fields serialises to {}, which is the row the test expects after a
        // language change.
        values.put(COLUMN_DATA, new Gson().toJson(home));
        // Delete and insert share one transaction. If insert throws, setTransactionSuccessful is
        // skipped, endTransaction rolls back, and the old row survives.
        db.beginTransaction();
        try {
            db.delete(TABLE_HOME, null, null);
            db.insert(TABLE_HOME, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
