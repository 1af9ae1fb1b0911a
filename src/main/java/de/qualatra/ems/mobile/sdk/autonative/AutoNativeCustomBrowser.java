/*
 * Callback for a click on a teaser, given its target URL and two creative types.
 */
package de.qualatra.ems.mobile.sdk.autonative;

public interface AutoNativeCustomBrowser {
	public void clickedOnTeaser(String adNumber, String targetUrl,
			String firstCreativeType, String secondCreativeType);
}
