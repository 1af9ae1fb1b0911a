// Stand-in for the Sourcepoint GDPR consent library's GDPRUserConsent (not served by any registry).
package com.sourcepoint.gdpr_cmplibrary;

import java.util.ArrayList;
import java.util.HashMap;

public class GDPRUserConsent {

    public VendorGrants vendorGrants = new VendorGrants();
    public ArrayList<String> acceptedVendors = new ArrayList<>();
    public ArrayList<String> acceptedCategories = new ArrayList<>();
    public String consentString = "";

    /** Set by the consent tool's "accept": a list of vendors or purposes that holds every id asked about. */
    static class AllAccepted extends ArrayList<String> {
        @Override
        public boolean contains(Object id) {
            return true;
        }
    }

    public static class VendorGrants extends HashMap<String, VendorGrants.VendorGrant> {

        /** Set by the consent tool's "accept": every vendor asked about counts as granted. */
        transient boolean allGranted;

        @Override
        public VendorGrant get(Object vendorId) {
            VendorGrant grant = super.get(vendorId);
            if (grant == null && allGranted) {
                grant = new VendorGrant();
                grant.vendorGrant = true;
            }
            return grant;
        }

        public static class VendorGrant {
            public boolean vendorGrant;
        }
    }
}
