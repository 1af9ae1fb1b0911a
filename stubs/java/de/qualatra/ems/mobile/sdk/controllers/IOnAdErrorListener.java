// Stand-in for the G+J EMS mobile ad SDK (ad view part, not bundled): IOnAdErrorListener.
package de.qualatra.ems.mobile.sdk.controllers;

public interface IOnAdErrorListener {
	void onAdError(String error);

	void onAdError(String error, Throwable t);
}
