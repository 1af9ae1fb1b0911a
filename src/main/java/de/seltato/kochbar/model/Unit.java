/*
 * Sorts units by name through compareTo; id is parsed but not compared.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

/**
 * An ingredient unit; units sort by name.
 */
public class Unit implements Comparable<Unit> {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    @Override
    public int compareTo(Unit unit) {
        // String.valueOf turns a null name into "null", and the compare is case-sensitive, so "EL"
        // sorts before a null name.
        return String.valueOf(name).compareTo(String.valueOf(unit.name));
    }
}
