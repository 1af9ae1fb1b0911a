/*
 * Filled by Gson from the keys in the annotations and otherwise read-only, except for persons,
 * ingredients and steps, whose setters let the serving count and those lists be replaced after
 * loading. Nested values are kept as parsed objects. Serializable lets a whole recipe be written
 * with Java serialization, which works only if every nested type is Serializable too.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Model class for a recipe as the server sends it. Tip extends it.
 */
public class Recipe implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * Kept apart from name; nothing here derives one from the other.
     */
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("info")
    private String info;
    @SerializedName("url")
    private String url;
    @SerializedName("user_name")
    private String userName;
    /**
     * price, level and persons are ints, so an absent key reads as 0.
     */
    @SerializedName("price")
    private int price;
    @SerializedName("level")
    private int level;
    @SerializedName("persons")
    private int persons;
    @SerializedName("performance")
    private RecipePerformance performance;
    @SerializedName("publish_date")
    private PublishDate publishDate;
    @SerializedName("cooking_time")
    private RecipeCookingTime cookingTime;
    @SerializedName("categories")
    private List<Category> categories;
    @SerializedName("ingredients")
    private List<RecipeIngredient> ingredients;
    @SerializedName("steps")
    private List<RecipeStep> steps;
    @SerializedName("images")
    private List<RecipeImage> images;
    /**
     * A separate object from the images list; it is not looked up in that list.
     */
    @SerializedName("primary_image")
    private RecipeImage primaryImage;
    /**
     * The JSON key "video" fills videoResult, read through getVideoResult.
     */
    @SerializedName("video")
    private RecipeVideoResult videoResult;
    /**
     * Filled from "nutrition_facts" but named nutitionFacts, and its getter getNutitionFacts
     * follows the field name.
     */
    @SerializedName("nutrition_facts")
    private NutritionFacts nutitionFacts;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public int getPrice() {
        return price;
    }

    public int getLevel() {
        return level;
    }

    public int getPersons() {
        return persons;
    }

    /**
     * Rewrites only this field; ingredients are not rescaled here.
     */
    public void setPersons(int persons) {
        this.persons = persons;
    }

    public RecipePerformance getPerformance() {
        return performance;
    }

    public PublishDate getPublishDate() {
        return publishDate;
    }

    public RecipeCookingTime getCookingTime() {
        return cookingTime;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<RecipeIngredient> getIngredients() {
        return ingredients;
    }

    /**
     * Stores the given list itself, so later changes to that list show through this recipe.
     */
    public void setIngredients(List<RecipeIngredient> ingredients) {
        this.ingredients = ingredients;
    }

    public List<RecipeStep> getSteps() {
        return steps;
    }

    public void setSteps(List<RecipeStep> steps) {
        this.steps = steps;
    }

    public List<RecipeImage> getImages() {
        return images;
    }

    public RecipeImage getPrimaryImage() {
        return primaryImage;
    }

    public RecipeVideoResult getVideoResult() {
        return videoResult;
    }

    public NutritionFacts getNutitionFacts() {
        return nutitionFacts;
    }
}
