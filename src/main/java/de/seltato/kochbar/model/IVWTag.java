/*
 * Tag record from the configuration that implements AgofReportable. getComment exposes ivwComment
 * and getCategory exposes agofCode. Config.getReportable matches entries on id and builds blank
 * instances through these setters.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import de.seltato.reporting.interfaces.AgofReportable;

import java.io.Serializable;

public class IVWTag implements AgofReportable, Serializable {

    @SerializedName("id")
    protected String id;

    @SerializedName("ivwComment")
    private String ivwComment;

    @SerializedName("agofCode")
    private String agofCode;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIvwComment(String ivwComment) {
        this.ivwComment = ivwComment;
    }

    public void setAgofCode(String agofCode) {
        this.agofCode = agofCode;

    }

    @Override
    public String getComment() {
        return ivwComment;
    }

    @Override
    public String getCategory() {
        return agofCode;
    }
}
