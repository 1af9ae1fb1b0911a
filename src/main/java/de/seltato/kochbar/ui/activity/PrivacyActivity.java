package de.seltato.kochbar.ui.activity;

import android.os.Bundle;

/**
 * Shows the privacy statement in BasicWebViewActivity (config webview id "privacy_policy").
 */
public class PrivacyActivity extends KochbarAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(FAQActivity.webViewIntent(this, "privacy_policy",
                "http://www.recipeportal.example/cms/privacy.html", "Datenschutz"));
        finish();
    }
}
