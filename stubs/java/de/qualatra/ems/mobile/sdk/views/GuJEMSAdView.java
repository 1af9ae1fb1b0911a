// Stand-in for the G+J EMS mobile ad SDK (ad view part, not bundled): GuJEMSAdView.
package de.qualatra.ems.mobile.sdk.views;

import android.content.Context;
import android.widget.FrameLayout;

import de.qualatra.ems.mobile.sdk.controllers.IOnAdEmptyListener;
import de.qualatra.ems.mobile.sdk.controllers.IOnAdErrorListener;
import de.qualatra.ems.mobile.sdk.controllers.IOnAdSuccessListener;

/**
 * An ad slot that never gets an ad: load() answers "empty".
 */
public class GuJEMSAdView extends FrameLayout {

	/**
	 * Stores only the ad unit id and the empty-listener; load() reports an empty slot at once
	 * instead of requesting an ad.
	 */
	private String adUnitId;
	private IOnAdEmptyListener onAdEmptyListener;

	public GuJEMSAdView(Context context, int layoutResId, boolean load) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdUnitId(String adUnitId, int position) {
		this.adUnitId = adUnitId;
	}

	public void setContentUrl(String contentUrl) {
	}

	public void setOnAdSuccessListener(IOnAdSuccessListener listener) {
	}

	public void setOnAdEmptyListener(IOnAdEmptyListener listener) {
		onAdEmptyListener = listener;
	}

	public void setOnAdErrorListener(IOnAdErrorListener listener) {
	}

	public void setNoRectangle(boolean no) {
	}

	public void setNoLeaderboard(boolean no) {
	}

	public void setNoThreeToOne(boolean no) {
	}

	public void setNoTwoToOne(boolean no) {
	}

	public void setNoBillboard(boolean no) {
	}

	public void setNoDesktopBillboard(boolean no) {
	}

	public void load() {
		if (onAdEmptyListener != null) {
			onAdEmptyListener.onAdEmpty();
		}
	}
}
