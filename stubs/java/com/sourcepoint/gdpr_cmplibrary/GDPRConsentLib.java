// Stand-in for the Sourcepoint GDPR consent library (com.sourcepoint.gdpr_cmplibrary). run() shows a plain
// message with two buttons and gives no consent until the user chooses: "Akzeptieren" grants every vendor
// and purpose asked about, "Ablehnen" none.
package com.sourcepoint.gdpr_cmplibrary;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GDPRConsentLib {
    public interface OnConsentUIReadyCallback { void run(View view); }
    public interface OnConsentUIFinishedCallback { void run(View view); }
    public interface OnConsentReadyCallback { void run(GDPRUserConsent consent); }
    public interface OnErrorCallback { void run(ConsentLibException error); }

    private final Builder builder;

    private GDPRConsentLib(Builder builder) {
        this.builder = builder;
    }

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
        consent.vendorGrants.allGranted = accepted;
        if (accepted) {
            consent.acceptedVendors = new GDPRUserConsent.AllAccepted();
            consent.acceptedCategories = new GDPRUserConsent.AllAccepted();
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

        public Builder setAuthId(String authId) { return this; }

        public Builder setMessageTimeOut(long millis) { return this; }

        public Builder setOnConsentUIReady(OnConsentUIReadyCallback c) { onUIReady = c; return this; }

        public Builder setOnConsentUIFinished(OnConsentUIFinishedCallback c) { onUIFinished = c; return this; }

        public Builder setOnConsentReady(OnConsentReadyCallback c) { onConsentReady = c; return this; }

        public Builder setOnError(OnErrorCallback c) { onError = c; return this; }

        public GDPRConsentLib build() { return new GDPRConsentLib(this); }
    }
}
