/*
 * Read-only once Gson has filled it: every field comes from the JSON key in its annotation and has
 * only a getter. Serializable lets the whole object, items and their recipes included, be written
 * with Java serialization, which works only because Item and Recipe are Serializable too.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A home screen compilation: cover data, its items (recipes and tips) and keywords for more content.
 */
public class Compilation implements Serializable {

    /**
     * The JSON "id" lands in compilationId and is read through getCompilationId; a missing key
     * gives 0.
     */
    @SerializedName("id")
    private int compilationId;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("image_tablet")
    private String imageTablet;
    @SerializedName("keywords")
    private List<String> keywords;
    /**
     * Only the ids are kept here, apart from the full recipes inside items; nothing in this class
     * keeps the two in step.
     */
    @SerializedName("containing_recipe_ids")
    private List<Integer> containingRecipeIds;
    @SerializedName("items")
    private List<Item> items;

    public int getCompilationId() {
        return compilationId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageTablet() {
        return imageTablet;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<Integer> getContainingRecipeIds() {
        return containingRecipeIds;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * One entry of a compilation; type is "recipe" or "tip".
     */
    public static class Item implements Serializable {

        /**
         * An item holds a type string and one Recipe object and nothing else, so code must read
         * the type to tell entries apart.
         */
        @SerializedName("item_type")
        private String itemType;
        @SerializedName("recipe")
        private Recipe recipe;

        public String getItemType() {
            return itemType;
        }

        public Recipe getRecipe() {
            return recipe;
        }
    }
}
