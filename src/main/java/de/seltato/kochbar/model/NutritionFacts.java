/*
 * Four plain ints filled by Gson from calories, carb, protein and fat. A key missing from the JSON
 * reads as 0, the same as a real zero, so the two cases cannot be told apart here.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Nutrition values of a recipe, shown as text.
 */
public class NutritionFacts implements Serializable {

    @SerializedName("calories")
    private int calories;
    @SerializedName("carb")
    private int carb;
    @SerializedName("protein")
    private int protein;
    @SerializedName("fat")
    private int fat;

    public int getCalories() {
        return calories;
    }

    public int getCarb() {
        return carb;
    }

    public int getProtein() {
        return protein;
    }

    public int getFat() {
        return fat;
    }
}
