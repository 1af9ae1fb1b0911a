package de.seltato.videoplayer.interfaces;

import de.seltato.videoplayer.videos.AdVideo;

import java.util.List;

/**
 * Interface definition for a callback to be invoked when an ad was requested.
 */
public interface OnVideoAdRequestCompletedListener {

	/**
	 * Triggered when a preroll was fetched successfully.
	 * @param ads current list of ads
	 */
	void onPrerollFetched(List<AdVideo> ads);

	/**
	 * Triggered when midrolls were fetched successfully.
	 * @param ads current list of ads
	 */
	void onMidrollsFetched(List<AdVideo> ads);

    /**
     * Triggered when a postroll was fetched successfully.
     * @param ads current list of ads
     */
    void onPostrollsFetched(List<AdVideo> ads);

	/**
	 * Triggered when only an inventory pixel was fetched successfully.
	 * @param count	number of fetched inventory pixel URLs
	 */
	void onInventoryPixelsOnly(int count);
}
