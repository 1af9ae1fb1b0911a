/*
 * Video settings read from the "video" object of the configuration. Each field maps one JSON key
 * of the same name to a String. A key missing from the JSON leaves its field null, and the getters
 * return fields as stored, with no defaults or validation.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigVideo implements Serializable {

    /**
     * The three URL-named fields are plain strings and are not checked for URL syntax on parse or
     * set.
     */
    @SerializedName("eventUrl")
    protected String eventUrl;

    @SerializedName("heartBeatUrl")
    protected String heartBeatUrl;

    @SerializedName("errorReportingUrl")
    protected String errorReportingUrl;

    /**
     * The four videoplaza fields come straight from the JSON; nothing here combines, splits or
     * checks them.
     */
    @SerializedName("videoplazaHostname")
    protected String videoplazaHostname;

    @SerializedName("videoplazaAdTags")
    protected String videoplazaAdTags;

    @SerializedName("videoplazaAdIdPrefix")
    protected String videoplazaAdIdPrefix;

    /**
     * Like the other fields, this is set only by Gson or the setter and can be null.
     */
    @SerializedName("videoplazaShareFallback")
    protected String videoplazaShareFallback;

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public String getHeartBeatUrl() {
        return heartBeatUrl;
    }

    public void setHeartBeatUrl(String heartBeatUrl) {
        this.heartBeatUrl = heartBeatUrl;
    }

    public String getErrorReportingUrl() {
        return errorReportingUrl;
    }

    public void setErrorReportingUrl(String errorReportingUrl) {
        this.errorReportingUrl = errorReportingUrl;
    }

    public String getVideoplazaHostname() {
        return videoplazaHostname;
    }

    public void setVideoplazaHostname(String videoplazaHostname) {
        this.videoplazaHostname = videoplazaHostname;
    }

    public String getVideoplazaAdTags() {
        return videoplazaAdTags;
    }

    public void setVideoplazaAdTags(String videoplazaAdTags) {
        this.videoplazaAdTags = videoplazaAdTags;
    }

    public String getVideoplazaAdIdPrefix() {
        return videoplazaAdIdPrefix;
    }

    public void setVideoplazaAdIdPrefix(String videoplazaAdIdPrefix) {
        this.videoplazaAdIdPrefix = videoplazaAdIdPrefix;
    }

    public String getVideoplazaShareFallback() {
        return videoplazaShareFallback;
    }

    public void setVideoplazaShareFallback(String videoplazaShareFallback) {
        this.videoplazaShareFallback = videoplazaShareFallback;
    }
}
