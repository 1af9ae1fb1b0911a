/*
 * Declares one callback, onRequestFinished, for objects awaiting a request's completion.
 */
package de.qualatra.ems.mobile.sdk.util;

interface AndroidIdRetrieverRequester {
	public void onRequestFinished();
}
