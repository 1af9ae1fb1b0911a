/*
 * Fetches a JSON list of allowed placement and campaign IDs for each ad unit and turns it into a
 * custom targeting value for ad requests. setAdUnit picks a path segment and starts the HTTP
 * request when the segment changes. onTaskCompleted parses the reply into the static response,
 * which appendToAdCall later reads. The unit and the response are static, so all instances share
 * them. The listener is sent finish or failed signals under the registered tag.
 */
package de.qualatra.ems.mobile.sdk.util;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Trafficker extends HttpConnectionTask implements
		HttpOnTaskCompleted {

	private static String currentAdUnit = "";

	private static TraffickerResponse response;

	private static final String TAG = "Trafficker";

	private AdCallManagerListener adCallManagerListener = null;

	public Trafficker(AdCallManagerListener _listener) {
		this.adCallManagerListener = _listener;
		this.adCallManagerListener.registerAtAdCallManager(TAG);
		this.setHttpOnTaskCompleted(this);
	}

	public void setAdUnit(String adUnit) {
		// use the first non-empty path segment that is not the network code
		String[] split = adUnit.split("/");
		for (int i = 0; i < split.length; i++) {
			if (!split[i].equals("6032") && split[i].trim().length() > 0) {
				adUnit = split[i];
				break;
			}
		}

		// An unchanged unit sends a failed signal without a new request. A new unit clears
		// response, so appendToAdCall adds nothing until the new reply is parsed.
		if (!currentAdUnit.equals(adUnit)) {
			response = null;
			currentAdUnit = adUnit;

			try {
				setHttpRequestConfig(prepareRequest());
				execute();
			} catch (Exception e) {
				// Resetting the unit lets a later call with the same unit retry.
				currentAdUnit = "";
				SdkLog.i(TAG, e.getMessage());
				this.adCallManagerListener.sendFailedSignalToAdCallManager(TAG);
			}

		} else {
			this.adCallManagerListener.sendFailedSignalToAdCallManager(TAG);
		}
	}

	public static void appendToAdCall(PublisherAdRequest.Builder builder) {
		if (response != null) {
			String ids = "";
			// Joins placements and then campaigns with commas, for example placements [3,5] and
			// campaigns [7] give "3,5,7".
			for (int i = 0; i < response.getAllowedPlacements().length; i++) {
				ids += response.getAllowedPlacements()[i];
				if (i != response.getAllowedPlacements().length - 1) {
					ids += ",";
				}
			}

			for (int i = 0; i < response.getAllowedSeparatedCampaigns().length; i++) {
				ids += (ids.length() > 0 ? "," : "") + response.getAllowedSeparatedCampaigns()[i];
			}

			builder.addCustomTargeting("trafficker", ids);
		}
	}

	private HttpRequestConfig prepareRequest() throws Exception {
		HttpRequestConfig request = new HttpRequestConfig("traffic.adserver.example",
				"GET",
				"/" + currentAdUnit + "/top.json");

		return request;
	}

	@Override
	public void onTaskCompleted(String result) {
		try {
			JSONObject jo = new JSONObject(result);
			response = new TraffickerResponse(jo);
			this.adCallManagerListener.sendFinishSignalToAdCallManager(TAG);
		} catch (JSONException | NullPointerException e) {
			// Clearing the unit on a bad reply lets the same unit be requested again.
			currentAdUnit = "";
			SdkLog.e(TAG, "json error", e);
			this.adCallManagerListener.sendFailedSignalToAdCallManager(TAG);
		}
	}
}
