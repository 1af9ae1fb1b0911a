package de.seltato.reporting.config;

/**
 * Settings for the AGOF/IVW measurement: the offer identifier the INFOnline session reports under.
 */
public class AgofConfig {

    private String offer;

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getOffer() {
        return offer;
    }
}
