// Stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads, not served): AdError.
package com.amazon.device.ads;

public class AdError {
}
