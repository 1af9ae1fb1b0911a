/*
 * Lazily created singleton that fetches one 300x250 display bid through the Amazon ads SDK and
 * adds its key-values to ad requests. It registers itself as a targeting provider on creation.
 * Setup needs both an app id and a context, so the SDK is initialised by whichever of
 * initWithAppIdAndSlotId and setActivity comes second. Each new page impression issues a fresh
 * request. A response is kept until it has been appended and a new impression starts, or until a
 * request fails.
 */
package de.qualatra.ems.mobile.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;
import java.util.Map;

public class Amazon implements AdCallManagerTargeting, DTBAdCallback {
	
	private final static String TAG = "Amazon";
	
	private String appId = "";
	private String slotId = "";
	/**
	 * Static, so whichever response arrived last is the one appended; onSuccess and onFailure
	 * overwrite it.
	 */
	private static DTBAdResponse currentResponse = null;
	private static Amazon instance = null;
	private Context currentContext = null;
	private boolean testMode = false;
	private DTBAdRequest currentInstance = null;
	private boolean initialized = false;
	/**
	 * True once the current response has gone into a request, so the next impression drops it
	 * rather than reusing it.
	 */
	private boolean hasBeenAppended = false;
	private static boolean consentAllowed;
	
	public static Amazon getInstance() {
		if (instance == null) {
			instance = new Amazon(); 
			AdCallManager.registerTargetingListener(instance);
		}
		return instance;
	}
	
	public void initWithAppIdAndSlotId(String appId, String slotId) {
		initWithAppIdAndSlotId(appId, slotId, false);
	}
	
	public void initWithAppIdAndSlotId(String appId, String slotId, boolean testMode) {
		this.appId = appId;
		this.slotId = slotId;
		this.testMode = testMode;
		// Without a context yet, load does nothing and setActivity completes the setup later.
		load();
	}
	
	private void load() {
		if (currentContext != null) {
			initialized = true;
			
			AdRegistration.getInstance(appId, currentContext);
			AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
			AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
			AdRegistration.enableTesting(testMode);
			
			request();
		}
	}
	
	private void request() {
		if (initialized) {
			currentInstance = new DTBAdRequest();
			// One 300 by 250 size tied to the slot id. The result arrives through onSuccess or
			// onFailure on this object.
			currentInstance.setSizes(new DTBAdSize(300, 250, slotId));
			currentInstance.loadAd(this);
		}
	}

	@Override
	public void setActivity(Activity activity) {
		currentContext = activity.getApplicationContext();
		if (!initialized) {
			// An empty app id means initWithAppIdAndSlotId has not run yet, so loading waits for
			// it.
			if (!appId.equals("")) {
				load();
			}
		}
	}

	@Override
	public void setNewPageImpression() {
		if (hasBeenAppended) {
			currentResponse = null;
		}
		request();				
	}

	@Override
	public void onFailure(AdError adError) {
		currentResponse = null;
	}

	@Override
	public void onSuccess(DTBAdResponse response) {
		hasBeenAppended = false;
		currentResponse = response;
	}

	@Override
	public void appendToAdCall(PublisherAdRequest.Builder container) {
		if (currentResponse != null) {
			hasBeenAppended = true;		
			for (Map.Entry<String, List<String>> entry : currentResponse.getDefaultDisplayAdsRequestCustomParams().entrySet())
			{			
				// Only the first value of each list is sent; further values are ignored.
				container.addCustomTargeting(entry.getKey(), entry.getValue().get(0));
			}
		}
	}

	@Override
	public boolean handOverAdView(PublisherAdView adView, String html,
			WebView mraidView) {
		// Never takes over the view, so AdCallManager offers it to the next provider.
		return false;
	}
}
