// Stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads, not served): DTBAdCallback.
package com.amazon.device.ads;

public interface DTBAdCallback {
	void onFailure(AdError adError);

	void onSuccess(DTBAdResponse response);
}
