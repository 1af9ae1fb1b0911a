/*
 * Base for response models: Gson fills the success flag, error number and error message from the
 * JSON keys named in the annotations.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

public abstract class AbstractRequestModel {

    @SerializedName("success")
    protected boolean successful;

    @SerializedName("errornumber")
    protected int errornumber;

    @SerializedName("errormessage")
    protected String errorMessage;

}
