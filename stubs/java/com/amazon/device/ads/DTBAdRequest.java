// Stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads, not served): DTBAdRequest.
package com.amazon.device.ads;

/**
 * Never bids: loadAd answers with a failure.
 */
public class DTBAdRequest {

	public void setSizes(DTBAdSize... sizes) {
	}

	public void loadAd(DTBAdCallback callback) {
		callback.onFailure(new AdError());
	}
}
