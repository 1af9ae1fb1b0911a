/*
 * Starts BasicWebViewActivity with the FAQ page and finishes itself straight away, so this screen
 * never shows any content of its own.
 */
package de.seltato.kochbar.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import de.seltato.kochbar.domain.store.PreferenceHelper;
import de.seltato.kochbar.model.Config;
import de.seltato.kochbar.model.WebViewUrl;

/**
 * Shows the FAQ page in BasicWebViewActivity. The URL comes from the stored config's webview with
 * id "faq", the way KochbarAppActivity.showLegalTermsFragment finds the terms.
 */
public class FAQActivity extends KochbarAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(webViewIntent(this, "faq", "http://www.recipeportal.example/cms/faq.html", "FAQ"));
        finish();
    }

    /**
     * Looks for the first webview in the stored config whose id equals webViewId. With no config,
     * no webview list or no match, the passed-in url is kept; e.g. entries with the ids "terms"
     * and "faq" give the url of the second.
     */
    static Intent webViewIntent(KochbarAppActivity activity, String webViewId, String url, String toolbarTitle) {
        Config config = PreferenceHelper.readConfig(activity);
        if (config != null && config.getWebviews() != null) {
            for (WebViewUrl webViewUrl : config.getWebviews()) {
                if (webViewUrl.getId().equals(webViewId)) {
                    url = webViewUrl.getUrl();
                    break;
                }
            }
        }
        Intent intent = new Intent(activity, BasicWebViewActivity.class);
        intent.putExtra("webViewUrl", url);
        intent.putExtra("toolbarName", toolbarTitle);
        return intent;
    }
}
