package com.misator.recipebook.breakfastbook.model;

/**
 * The home page's data, stored as JSON by RecipeDatabase.setAllHomeData.
 */
public class Home {
}
