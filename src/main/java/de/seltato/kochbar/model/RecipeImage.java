/*
 * Image record that supports two ways of passing it around: Serializable, and Parcelable through
 * writeToParcel, the Parcel constructor and CREATOR. Gson fills the id and three strings from the
 * keys shown, including "16_9" for image16to9.
 */
package de.seltato.kochbar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecipeImage implements Serializable, Parcelable {

    @SerializedName("id")
    protected int id;

    @SerializedName("square")
    private String imageSquare;

    @SerializedName("16_9")
    private String image16to9;

    @SerializedName("description")
    private String description;

    public RecipeImage(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageSquare() {
        return imageSquare;
    }

    public void setImageSquare(String imageSquare) {
        this.imageSquare = imageSquare;
    }

    public String getImage16to9() {
        return image16to9;
    }

    public void setImage16to9(String image16to9) {
        this.image16to9 = image16to9;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /*
        Parcelable
     */

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    /**
     * The write order is id, square, 16_9, description. The Parcel constructor must read in
     * exactly this order, so a new field has to be added to both in the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.imageSquare);
        parcel.writeString(this.image16to9);
        parcel.writeString(this.description);
    }

    /**
     * Protected, so outside this package and subclasses it is reached only through CREATOR. It
     * reads fields in the order writeToParcel wrote them.
     */
    protected RecipeImage(Parcel parcel){
        this.id = parcel.readInt();
        this.imageSquare = parcel.readString();
        this.image16to9 = parcel.readString();
        this.description = parcel.readString();

    }

    public static final Creator<RecipeImage> CREATOR
            = new Creator<RecipeImage>() {

        public RecipeImage createFromParcel(Parcel in) {
            return new RecipeImage(in);
        }

        // Returns an array of the given size whose slots are all null. The framework fills it
        // afterwards.
        public RecipeImage[] newArray(int size) {
            return new RecipeImage[size];
        }
    };
}
