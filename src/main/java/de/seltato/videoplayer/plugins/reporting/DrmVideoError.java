/*
 * A VideoError report that also marks the request as DRM-protected, adding drm=1 and a drmtype
 * that defaults to widevine.
 */
package de.seltato.videoplayer.plugins.reporting;

import java.util.Map;

public class DrmVideoError extends VideoError {

    private String drmType = "widevine";

    public String getDrmType() {
        return drmType;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = super.getMap();
        map.put("drm", "1");
        // With the type set to null, drmtype is left out while drm=1 is still sent.
        if (drmType != null) {
            map.put("drmtype", drmType);
        }
        return map;
    }
}
