// Stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads, not served): MRAIDPolicy.
package com.amazon.device.ads;

public enum MRAIDPolicy {
	CUSTOM
}
