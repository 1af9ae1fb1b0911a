// Stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads, not served): DTBAdResponse.
package com.amazon.device.ads;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DTBAdResponse {

	public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
		return Collections.emptyMap();
	}
}
