/*
 * Gson fills the two fields by reflection from the keys id and name; there are no setters, and a
 * missing id reads as 0.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category a recipe belongs to.
 */
public class Category implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
