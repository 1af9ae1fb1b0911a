/*
 * Four int durations read from JSON. A missing key leaves its value 0. total is read from its own
 * key and is not computed here, so it need not equal preparation plus cooking plus waiting.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecipeCookingTime implements Serializable {

    @SerializedName("preparation")
    private int preparation;

    @SerializedName("cooking")
    private int cooking;

    @SerializedName("waiting")
    private int waiting;

    @SerializedName("total")
    private int total;

    public void setPreparation(int preparation) {
        this.preparation = preparation;
    }

    public void setCooking(int cooking) {
        this.cooking = cooking;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPreparation() {
        return preparation;
    }

    public int getCooking() {
        return cooking;
    }

    public int getWaiting() {
        return waiting;
    }

    public int getTotal() {
        return total;
    }
}
