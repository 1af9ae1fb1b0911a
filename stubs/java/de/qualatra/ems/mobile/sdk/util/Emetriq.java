// Stand-in for the emetriq data provider client used by the G+J EMS SDK (not bundled): Emetriq.
package de.qualatra.ems.mobile.sdk.util;

/**
 * Takes the content URL and sends nothing.
 */
public class Emetriq {

	public void setContentUrl(String contentUrl) {
	}
}
