/*
 * App configuration parsed by Gson. Most members only get and set values. Two methods add
 * fallbacks: getReportable looks up an IVWTag by id and returns a blank tag instead of null, and
 * getAdConfig creates an empty AdConfig on first access when the "killswitch" object was missing.
 * The class is Serializable, so every nested type must be too for serialization to succeed.
 */
package de.seltato.kochbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Config implements Serializable {

    @SerializedName("ads")
    protected String ads;

    @SerializedName("adUnit")
    private String adUnit;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("deviceOS")
    private String deviceOS;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("googleAnalyticsOffer")
    private String googleAnalyticsOffer;

    @SerializedName("ivwOffer")
    private String ivwOffer;

    @SerializedName("ivwTags")
    private List<IVWTag> ivwTags;

    @SerializedName("webviews")
    private List<WebViewUrl> webviews;

    @SerializedName("profiles")
    private String profiles;

    @SerializedName("menuItems")
    private String menuItems;

    /**
     * Has no SerializedName, so Gson matches it by field name; the same applies to
     * accengageEvents.
     */
    private GAEvents gaEvents;

    private List<AccengageEvent> accengageEvents;

    @SerializedName("video")
    protected ConfigVideo video;

    /**
     * Read from the JSON key "killswitch" even though the field and its accessors say adConfig.
     */
    @SerializedName("killswitch")
    private AdConfig adConfig;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getGoogleAnalyticsOffer() {
        return googleAnalyticsOffer;
    }

    public void setGoogleAnalyticsOffer(String googleAnalyticsOffer) {
        this.googleAnalyticsOffer = googleAnalyticsOffer;
    }

    public String getIvwOffer() {
        return ivwOffer;
    }

    public void setIvwOffer(String ivwOffer) {
        this.ivwOffer = ivwOffer;
    }

    public List<IVWTag> getIvwTags() {
        return ivwTags;
    }

    public void setIvwTags(List<IVWTag> ivwTags) {
        this.ivwTags = ivwTags;
    }

    /**
     * Never returns null. A new blank tag with empty id, comment and code is built per call and
     * returned when id is null, the tag list is null, or nothing matches. The first matching entry
     * wins, so with ids ["a","b","a"] a lookup of "a" returns the first one. Lookups of "b" and
     * "c" return the second entry and a blank tag, respectively.
     */
    public IVWTag getReportable(String id) {
        IVWTag blankTag = new IVWTag();
        blankTag.setAgofCode("");
        blankTag.setIvwComment("");
        blankTag.setId("");
        if (id == null) return blankTag;
        if (ivwTags == null) return blankTag;
        for(IVWTag ivwTag: ivwTags){
            // Entries whose id is null are skipped instead of compared, so they can never match.
            if (ivwTag.getId() != null && ivwTag.getId().equals(id)){
                return ivwTag;
            }
        }
        return blankTag;
    }

    public List<WebViewUrl> getWebviews() {
        return webviews;
    }

    public void setWebviews(List<WebViewUrl> webviews) {
        this.webviews = webviews;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public ConfigVideo getVideo() {
        return video;
    }

    public void setVideo(ConfigVideo video) {
        this.video = video;
    }

    public String getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(String menuItems) {
        this.menuItems = menuItems;
    }

    public GAEvents getGaEvents() {
        return gaEvents;
    }

    public void setGaEvents(GAEvents gaEvents) {
        this.gaEvents = gaEvents;
    }

    public List<AccengageEvent> getAccengageEvents() {
        return accengageEvents;
    }

    public void setAccengageEvents(List<AccengageEvent> accengageEvents) {
        this.accengageEvents = accengageEvents;

    }

    public AdConfig getAdConfig() {
        // The default is stored, not just returned, so later calls yield the same instance and
        // changes to it persist. After setAdConfig(null), the next call builds a fresh default.
        if (this.adConfig == null) this.adConfig = new AdConfig();
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

}
