/*
 * Contract for targeting providers: they receive the activity and page-impression resets, add
 * key-values to an ad request, and may claim a rendered ad view.
 */
package de.qualatra.ems.mobile.sdk.util;

import android.app.Activity;
import android.webkit.WebView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

interface AdCallManagerTargeting {
	public void setActivity(Activity activity);
	public void setNewPageImpression();
	public void appendToAdCall(PublisherAdRequest.Builder container);
	boolean handOverAdView(PublisherAdView adView, String html, WebView webView);
}
