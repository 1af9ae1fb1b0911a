/*
 * Gson maps title, main_teaser and categories onto the fields, leaving any missing key null. Title
 * and categories have setters, so a parsed tree can be changed in place, while the main teaser
 * stays as parsed.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Model class for the category tree of the app config.
 */
public class CategoryResult implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("main_teaser")
    private CategoryItem mainTeaser;
    @SerializedName("categories")
    private List<CategoryItem> categories;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CategoryItem getMainTeaser() {
        return mainTeaser;
    }

    public List<CategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
    }
}
