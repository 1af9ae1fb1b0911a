/*
 * Callbacks by which a named source registers, then reports success or failure.
 */
package de.qualatra.ems.mobile.sdk.util;

interface AdCallManagerListener {
	public void sendFinishSignalToAdCallManager(String source);
	public void sendFailedSignalToAdCallManager(String source);
	public void registerAtAdCallManager(String source);
}
