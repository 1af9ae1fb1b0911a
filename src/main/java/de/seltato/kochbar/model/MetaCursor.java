package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

/**
 * Paging cursor: next is the offset of the next page and null on the last page; count is the total.
 */
public class MetaCursor {

    @SerializedName("next")
    private Integer next;
    @SerializedName("count")
    private int count;

    public Integer getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
