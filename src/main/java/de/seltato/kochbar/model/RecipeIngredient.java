/*
 * Data object for one recipe ingredient, filled from JSON by Gson through the field annotations.
 * The amount is kept as raw text and only turned into a number when getAmount is called. The
 * string getters replace a null field with an empty string and store it. Equality and hashing use
 * only unit and name, while compareTo looks only at the selection flag.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for the recipe ingredients
 */
public class RecipeIngredient implements Serializable, Comparable<RecipeIngredient> {

    @SerializedName("type")
    private String ingredientType;
    @SerializedName("id")
    protected int id;
    @SerializedName("name")
    protected String name;
    /**
     * Raw amount text as received or set; setAmount stores it unchanged and getAmount parses it on
     * each call.
     */
    @SerializedName("amount")
    private String amountString;
    @SerializedName("unit")
    protected String unit;
    @SerializedName("pos")
    protected int position;

    protected boolean isSelected = false;
    protected int recipeId = 0;

    /**
     * Lazily replaces a missing type with "" and keeps it, so later calls see the same non-null
     * value.
     */
    public String getIngredientType() {
        if(ingredientType == null) {
            ingredientType = "";
        }
        return ingredientType;
    }

    /**
     * Returns 0 for null, empty or non-numeric text instead of throwing; for example "1.5" gives
     * 1.5f, while "a pinch" hits the NumberFormatException branch and gives 0.
     */
    public float getAmount() {
        if (amountString == null || amountString.equals("")) return 0;

        float amount;
        try {
            amount = Float.valueOf(amountString);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        return amount;
    }

    public void setAmount(String amount) {
        this.amountString = amount;
    }


    public String getUnit() {
        if(unit == null) {
            setUnit("");
        }
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        if(name == null) {
            setName("");
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }

    /**
     * Two ingredients are equal when unit and name match, with nulls matching nulls, regardless of
     * id, amount, position or selection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecipeIngredient recipeIngredient = (RecipeIngredient) o;

        if (unit != null ? !unit.equals(recipeIngredient.unit) : recipeIngredient.unit != null) return false;
        return name != null ? name.equals(recipeIngredient.name) : recipeIngredient.name == null;

    }

    /**
     * Built from the same two fields as equals, so equal ingredients always share a hash code.
     */
    @Override
    public int hashCode() {
        int result = unit != null ? unit.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    /**
     * Sorts unselected ingredients before selected ones: an unselected this against a selected
     * argument gives -1, the reverse gives 1, and two with the same flag give 0 whatever their
     * names.
     */
    @Override
    public int compareTo(RecipeIngredient recipeIngredient) {
        if(recipeIngredient.isSelected() == this.isSelected()){
            return 0;
        }else if(!recipeIngredient.isSelected() && this.isSelected()) {
            return 1;
        }
        return -1;
    }
}
