/*
 * Gson-bound category node. children holds further CategoryItem objects, so one parsed object can
 * be a tree of any depth. categoryItemType has no SerializedName, so Gson matches it only by its
 * own field name. Otherwise it stays null until setCategoryItemType is called.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryItem implements Serializable {

    @SerializedName("type")
    protected String type;

    @SerializedName("name")
    protected String name;

    @SerializedName("category_id")
    protected int categoryId;

    @SerializedName("search_query")
    protected String searchQuery;

    @SerializedName("user_id")
    protected int userId;

    @SerializedName("image_android")
    protected String imageAndroid;

    @SerializedName("position")
    protected int position;

    /**
     * Null when the JSON omits the key. getChildren hands out this list itself, so changes made by
     * a caller show up in this item.
     */
    @SerializedName("children")
    protected List<CategoryItem> children;

    /**
     * Tag set by app code to pick one of the four Type values; it is independent of the string
     * field type read from JSON.
     */
    private Type categoryItemType;

    public Type getCategoryItemType() {
        return categoryItemType;
    }

    public void setCategoryItemType(Type categoryItemType) {
        this.categoryItemType = categoryItemType;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public int getUserId() {
        return userId;
    }

    public String getImageAndroid() {
        return imageAndroid;
    }

    public int getPosition() {
        return position;
    }

    public List<CategoryItem> getChildren() {
        return children;
    }

    public enum Type {
        CATEGORY_MAIN_TEASER, CATEGORY_TEASER, EMS_TOP_AD, EMS_BOTTOM_AD
    }


}
