/*
 * Holds the two integer ID lists parsed from a trafficker JSON reply; the constructor throws
 * JSONException if either array key is missing.
 */
package de.qualatra.ems.mobile.sdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraffickerResponse {

	private int[] allowedPlacements;

	private int[] allowedSeparatedCampaigns;

	public TraffickerResponse(JSONObject jo) throws JSONException {
		allowedPlacements = this.JSonArray2IntArray(jo
				.getJSONArray("allowed_placements"));
		allowedSeparatedCampaigns = this.JSonArray2IntArray(jo
				.getJSONArray("allowed_separated_campaigns"));
	}

	public int[] getAllowedPlacements() {
		return allowedPlacements;
	}

	public int[] getAllowedSeparatedCampaigns() {
		return allowedSeparatedCampaigns;
	}

	/**
	 * optInt yields 0 for an entry that is not a number, so the result always has the JSON array's
	 * length.
	 */
	private int[] JSonArray2IntArray(JSONArray jsonArray) {
		int[] ret = new int[jsonArray.length()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = jsonArray.optInt(i);
		}
		return ret;
	}
}
