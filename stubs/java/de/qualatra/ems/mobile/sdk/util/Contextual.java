// Stand-in for the G+J EMS contextual targeting service client (not bundled): Contextual.
package de.qualatra.ems.mobile.sdk.util;

/**
 * Registers with the waiter like every targeting source; without the service it fails at once,
 * which releases the waiter.
 */
public class Contextual {

	private static final String TAG = "Contextual";
	private final AdCallManagerListener listener;

	public Contextual(AdCallManagerListener listener) {
		this.listener = listener;
		listener.registerAtAdCallManager(TAG);
	}

	public void setContentUrl(String contentUrl) {
		listener.sendFailedSignalToAdCallManager(TAG);
	}
}
