/*
 * Holds the settings that VideoplazaAdProvider reads: the ad server URL, the optional advertising
 * and device container ids (skipped when null) and the bitrate cap.
 */
package de.seltato.videoplayer.plugins.adprovider;

public class VideoplazaConfig {
    /**
     * Used only on high-speed connections; slower connections get a fixed cap in the provider.
     */
    private int maxBitrate = 1000; // default
    private String deviceContainerId;
    private String advertisingId;
    private String adserverUrl;

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public String getDeviceContainerId() {
        return deviceContainerId;
    }

    public void setDeviceContainerId(String deviceContainerId) {
        this.deviceContainerId = deviceContainerId;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getAdserverUrl() {
        return adserverUrl;
    }

    public void setAdserverUrl(String adserverUrl) {
        this.adserverUrl = adserverUrl;
    }
}
