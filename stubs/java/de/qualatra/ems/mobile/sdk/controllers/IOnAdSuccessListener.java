// Stand-in for the G+J EMS mobile ad SDK (ad view part, not bundled): IOnAdSuccessListener.
package de.qualatra.ems.mobile.sdk.controllers;

public interface IOnAdSuccessListener {
	void onAdSuccess();
}
