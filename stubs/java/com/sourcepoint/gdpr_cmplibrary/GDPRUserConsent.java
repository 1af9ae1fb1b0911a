// Stand-in for the Sourcepoint GDPR consent library's GDPRUserConsent (not served by any registry).
package com.sourcepoint.gdpr_cmplibrary;

import java.util.ArrayList;
import java.util.HashMap;

public class GDPRUserConsent {

    public VendorGrants vendorGrants = new VendorGrants();
    public ArrayList<String> acceptedVendors = new ArrayList<>();
    public ArrayList<String> acceptedCategories = new ArrayList<>();
    public String consentString = "";

    public static class VendorGrants extends HashMap<String, VendorGrants.VendorGrant> {
        public static class VendorGrant {
            public boolean vendorGrant;
        }
    }
}
