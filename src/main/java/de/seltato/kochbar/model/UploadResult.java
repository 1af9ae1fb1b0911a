package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class to hold the data of an upload
 */
public class UploadResult implements Serializable {

    /**
     * Only the "image" key of the upload response is read.
     */
    @SerializedName("image")
    String image;

    public String getImage() {
        return image;
    }
}
