// Stand-in for the G+J EMS mobile ad SDK (ad view part, not bundled): IOnAdEmptyListener.
package de.qualatra.ems.mobile.sdk.controllers;

public interface IOnAdEmptyListener {
	void onAdEmpty();
}
