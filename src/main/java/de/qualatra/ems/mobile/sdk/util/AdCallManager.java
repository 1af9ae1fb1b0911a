/*
 * Static coordinator for one page impression of ads. setToNewPageImpression resets shared state
 * and passes the activity to every registered targeting provider. Ad views are then collected with
 * addAdViewToCurrentPageImpression, and finish hands them, with the ad unit and content url, to a
 * shared waiter that loads them once all registered clients have reported. Targeting providers
 * also add key-values to each ad request and can take over rendered ad HTML. Calls must follow
 * that order: until an activity has been set, adding views and finishing only log an error.
 */
package de.qualatra.ems.mobile.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import de.qualatra.ems.mobile.sdk.views.GuJEMSAdView;

import java.util.ArrayList;
import java.util.Iterator;

public class AdCallManager {

	final private static String TAG = "AdCallManager";
	/**
	 * Views collected for the current impression; finish replaces this with a fresh list so the
	 * waiter keeps the old one.
	 */
	private static ArrayList<GuJEMSAdView> currentAdViews = new ArrayList<GuJEMSAdView>();
	/**
	 * A single waiter shared across impressions and reset at the start of each new one.
	 */
	private static AdCallManagerWaiter currentWaiter = new AdCallManagerWaiter(); 
	/**
	 * Null until the first setToNewPageImpression with an activity; isInitialized checks only
	 * this.
	 */
	private static Activity currentActivity = null;
	private static ArrayList<AdCallManagerTargeting> targetings = new ArrayList<AdCallManagerTargeting>();
	private static boolean npaStatus = false;
	private static boolean isChild = false;
	private static String contentUrl = "";
	/**
	 * Set by finish and cleared by a new impression; while set, content url changes are rejected.
	 */
	private static boolean hasFinished = false;
	private static String adUnit = "";

	/**
	 * Important: Sets the PageImpression. Call this at the very beginning of every Pages Lifecycle, at any rate
	 * before loading a GuJEMSAdView.
	 * 
	 * @param currentActivity
	 *            (Activity) The current Activity of the creating GuJ-EMS-GuJEMSAdView
	 */
	public static void setToNewPageImpression(Activity currentActivity) {
		// Resetting first means providers see the page-impression reset before they receive any
		// new activity.
		AdCallManager.setToNewPageImpression();
		AndroidIdRetriever.getInstance().execute();
		if (AdCallManager.currentActivity != currentActivity) {
			AdCallManager.currentActivity = currentActivity;
			@SuppressWarnings("unchecked")
			ArrayList<AdCallManagerTargeting> cl = (ArrayList<AdCallManagerTargeting>) targetings.clone();
			for (AdCallManagerTargeting actTargeting: cl) {
				actTargeting.setActivity(currentActivity);
			}
		}
	}
	
	/**
	 * Resets everything except the activity. On first use, the overload taking an Activity is
	 * still needed before isInitialized holds.
	 */
	public static void setToNewPageImpression() {
		contentUrl = "";
		hasFinished = false;
		currentWaiter.resetClients();
		currentAdViews.clear();
		@SuppressWarnings("unchecked")
		ArrayList<AdCallManagerTargeting> cl = (ArrayList<AdCallManagerTargeting>) targetings.clone();
		for (AdCallManagerTargeting actTargeting: cl) {
			actTargeting.setNewPageImpression();
		}
	}
	
	public static void registerTargetingListener(AdCallManagerTargeting targeting) {
		targetings.add(targeting);
		// A provider registered after initialisation is brought up to date at once. Before that,
		// it gets the activity with the next setToNewPageImpression(Activity).
		if (AdCallManager.isInitialized()) {
			targeting.setActivity(currentActivity);
			targeting.setNewPageImpression();
		}
	}
	
	public static void unregisterTargetingListener(AdCallManagerTargeting targeting) {
		targetings.remove(targeting);
	}
	
	public static void appendToAdCall(PublisherAdRequest.Builder container) {
		// Providers append their key-values in registration order, iterating the live list rather
		// than a copy.
		for (AdCallManagerTargeting actTargeting: targetings) {
			actTargeting.appendToAdCall(container);
		}
	}
	
	public static void handOverAdView(PublisherAdView adView, String html) {
		// Builds a JavaScript-enabled WebView with the ad view's layout params, then offers it
		// with the ad HTML to the providers.
		WebView webView = new WebView(adView.getContext());
		webView.setLayoutParams(adView.getLayoutParams());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Link clicks inside the WebView open through the current activity as a VIEW
				// intent instead of loading in place.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				currentActivity.startActivity(intent);
				return true;
			}
		});
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming move events stops the WebView from scrolling, while taps and other
				// events still reach it.
				return (event.getAction() == MotionEvent.ACTION_MOVE);
			}
		});
		// the first targeting that accepts the view takes it over
		Iterator<AdCallManagerTargeting> iterator = targetings.iterator();
		// If no provider returns true, the new WebView is simply dropped.
		while (iterator.hasNext()) {
			if (iterator.next().handOverAdView(adView, html, webView)) {
				return;
			}
		}	
	}
	
	/**
	 * Add a GuJEMSAdView to the current PageImpression. Try to call this prior to any load...() on the 
	 * AdView.
	 * 
	 * @param workingAdView (GuJEMSAdView) an Instance of a working GuJEMSAdView
	 */
	public static void addAdViewToCurrentPageImpression(GuJEMSAdView workingAdView) {
		if (AdCallManager.isInitialized()) {
			currentAdViews.add(workingAdView);
			 // A view added after finish lands in the fresh list and loads only if finish runs
			 // again before the next reset clears it.
			 if (hasFinished) SdkLog.e(TAG, "Attention: did you missed to Call setToNewPageImpression?");
		} else SdkLog.e(TAG, "Attention: you have to call setToNewPageImpression first");
	}
	
	/**
	 * @param statusNPA (bool) non personalised ads
	 * @param statusCHILD (bool) tag child for coppa
	 */
	public static void setNonPersonalizedAdsStatus(boolean statusNPA, boolean statusCHILD) {
		npaStatus = statusNPA;
		isChild = statusCHILD;
	}
	
	public static boolean getNonPersonalizedAdsStatus() {
		// Either flag forces non-personalised ads; for example, (false, true) yields true.
		return npaStatus || isChild;
	}
	
	public static boolean getIsChildStatus() {
		return isChild;
	}
	
	public static void setAdUnit(String currentAdUnit) {
		adUnit = currentAdUnit;
		// The Trafficker is built around the shared waiter. The stored unit is what finish later
		// forwards to the views.
		Trafficker tf = new Trafficker(currentWaiter);
		tf.setAdUnit(adUnit);
	}
	
	/**
	 * Set a content url during runtime. Do only once per PageImpression.
	 * @param currentContentUrl (String) the actual contentUrl.
	 */
	public static void setContentUrl(String currentContentUrl) {
		// Accepts a url only if it differs from the current one and the impression has not
		// finished. Repeating the same url, passing an empty one right after a reset, or calling
		// after finish only logs.
		if (!contentUrl.equals(currentContentUrl) && !hasFinished) {
			contentUrl = currentContentUrl;
			// Contextual also receives the shared waiter, while the second helper is given only
			// the url.
			Contextual cx = new Contextual(currentWaiter);
			cx.setContentUrl(currentContentUrl);
			Emetriq em = new Emetriq();
			em.setContentUrl(contentUrl);
		} else SdkLog.e(TAG, "Attention you missed to Call setToNewPageImpression");
	}
	
	/**
	 * Important: Finishes an AdCallManager PageImpression.
	 */
	public static void finish() {
		if (AdCallManager.isInitialized()) {
			// Loading happens asynchronously once the waiter sees no pending clients.
			currentWaiter.proceedIfReady(currentAdViews, adUnit, contentUrl);
			// Uses a new list rather than clear(), since the waiter still holds the old one until
			// it loads.
			currentAdViews = new ArrayList<GuJEMSAdView>();
			hasFinished = true;
		} else SdkLog.e(TAG, "Attention: you have to call setToNewPageImpression first");
	}
	
	private static boolean isInitialized() {
		return currentActivity != null;
	}
}
