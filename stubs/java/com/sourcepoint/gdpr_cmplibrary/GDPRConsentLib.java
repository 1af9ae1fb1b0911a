// Stand-in for the Sourcepoint GDPR consent library (com.sourcepoint.gdpr_cmplibrary). run() shows a plain
// message with two buttons and gives no consent until the user chooses: "Akzeptieren" grants every vendor
// and purpose the property asks about, "Ablehnen" none (each vendor's grant is false).
package com.sourcepoint.gdpr_cmplibrary;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Imitates the Sourcepoint consent library: build() keeps the Activity and callbacks, run() hands
 * a local two-button message to onUIReady, and a button press calls onUIFinished and then
 * onConsentReady, granting every listed vendor and purpose or none. onError is stored but never
 * called, whereas the library reports failures through it.
 */
public class GDPRConsentLib {
    public interface OnConsentUIReadyCallback { void run(View view); }
    public interface OnConsentUIFinishedCallback { void run(View view); }
    public interface OnConsentReadyCallback { void run(GDPRUserConsent consent); }
    public interface OnErrorCallback { void run(ConsentLibException error); }

    /** The vendors and purposes the property's message asks about (its vendor list in the consent tool). */
    private static final List<String> VENDORS = Arrays.asList("5efefe25b8e05c065164a2e2", "5ee9e9b4182da52f42468bb8",
            "5f3f97a7b8e05c0e5e4354c8", "5f520ca8b8e05c0d666e544e", "5e542b3a4cd8884eb41b5a72", "5e37fc3e56a5e60dff4e1996",
            "5f1b2fbdb8e05c3057240f56", "5e8aaeb4adef282cca3cc4e2", "5f1aada6b8e05c306c0597d7", "5f9be0a9a228636148510755",
            "5e7ced57b8e05c47e418b73e");
    private static final List<String> PURPOSES = Arrays.asList("5eead93f9414f529f665a293", "5eead93f9414f529f665a2e6",
            "5eead93f9414f529f665a3d0", "5eead93f9414f529f665a39c", "5eead93f9414f529f665a27e", "5eead93f9414f529f665a2ca",
            "5eead93f9414f529f665a324", "5eead93f9414f529f665a340", "5eead93f9414f529f665a367");

    private final Builder builder;

    private GDPRConsentLib(Builder builder) {
        this.builder = builder;
    }

    /**
     * The account id, property, property id and privacy-manager id are ignored, so no message is
     * loaded from Sourcepoint.
     */
    public static Builder newBuilder(int accountId, String property, int propertyId, String pmId, Activity activity) {
        return new Builder(activity);
    }

    /** Shows the consent message; nothing is granted until one of its buttons is pressed. */
    public void run() {
        LinearLayout view = new LinearLayout(builder.activity);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(builder.activity);
        text.setText("Datenschutz-Einstellungen");
        view.addView(text);
        Button accept = new Button(builder.activity);
        accept.setText("Akzeptieren");
        accept.setOnClickListener(v -> choose(view, true));
        view.addView(accept);
        Button reject = new Button(builder.activity);
        reject.setText("Ablehnen");
        reject.setOnClickListener(v -> choose(view, false));
        view.addView(reject);
        if (builder.onUIReady != null) builder.onUIReady.run(view);
    }

    private void choose(View view, boolean accepted) {
        if (builder.onUIFinished != null) builder.onUIFinished.run(view);
        GDPRUserConsent consent = new GDPRUserConsent();
        consent.consentString = accepted ? "accepted" : "rejected";
        for (String vendor : VENDORS) {
            GDPRUserConsent.VendorGrants.VendorGrant grant = new GDPRUserConsent.VendorGrants.VendorGrant();
            grant.vendorGrant = accepted;
            consent.vendorGrants.put(vendor, grant);
        }
        if (accepted) {
            consent.acceptedVendors.addAll(VENDORS);
            consent.acceptedCategories.addAll(PURPOSES);
        }
        if (builder.onConsentReady != null) builder.onConsentReady.run(consent);
    }

    public static class Builder {
        private final Activity activity;
        private OnConsentUIReadyCallback onUIReady;
        private OnConsentUIFinishedCallback onUIFinished;
        private OnConsentReadyCallback onConsentReady;
        private OnErrorCallback onError;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The auth id is dropped, so consent is not tied to a logged-in user.
         */
        public Builder setAuthId(String authId) { return this; }

        /**
         * The timeout is ignored and never ends in onError.
         */
        public Builder setMessageTimeOut(long millis) { return this; }

        public Builder setOnConsentUIReady(OnConsentUIReadyCallback c) { onUIReady = c; return this; }

        public Builder setOnConsentUIFinished(OnConsentUIFinishedCallback c) { onUIFinished = c; return this; }

        public Builder setOnConsentReady(OnConsentReadyCallback c) { onConsentReady = c; return this; }

        public Builder setOnError(OnErrorCallback c) { onError = c; return this; }

        public GDPRConsentLib build() { return new GDPRConsentLib(this); }
    }
}
