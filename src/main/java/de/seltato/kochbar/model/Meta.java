/*
 * Wraps the "cursor" object of a paged response. It is null when the key is absent.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

public class Meta {

    @SerializedName("cursor")
    MetaCursor cursor;

    public MetaCursor getCursor() {
        return cursor;
    }

    public void setCursor(MetaCursor cursor) {
        this.cursor = cursor;
    }


}
