/*
 * Gates ad loading on named clients. Each source registers, then removes itself with a finish or
 * failure signal. proceedIfReady starts a background task that polls until no clients remain;
 * then, on the main thread, it sets the content url and ad unit on every collected view and loads
 * it. resetClients cancels a pending task and forgets the views and clients.
 */
package de.qualatra.ems.mobile.sdk.util;

import android.os.AsyncTask;

import de.qualatra.ems.mobile.sdk.views.GuJEMSAdView;

import java.util.ArrayList;

class AdCallManagerWaiter implements AdCallManagerListener {
	
	/**
	 * Pending source names. Duplicates are ignored, so one signal clears a source.
	 */
	private ArrayList<String> currentClients = new ArrayList<String>();
	
	private AsyncTask<AdCallManagerWaiter, Void, AdCallManagerWaiter> asyncWorker = null;
	private ArrayList<GuJEMSAdView> adViews = null;
	private String currentAdUnit = "";
	private String currentContentUrl = "";
	
	public synchronized void resetClients() {
		adViews = null;
		currentClients.clear();
		if (asyncWorker != null) {
			asyncWorker.cancel(true);
			asyncWorker = null;
		}
	}
	
	public void proceedIfReady(ArrayList<GuJEMSAdView> allAdViews, String adUnit, String contentUrl) {
		// These are stored before the task starts, since call reads them from the fields after the
		// wait.
		adViews = allAdViews;
		currentAdUnit = adUnit;
		currentContentUrl = contentUrl;
		asyncWorker = new AsyncTask<AdCallManagerWaiter, Void, AdCallManagerWaiter>() {
			@Override
			protected AdCallManagerWaiter doInBackground(AdCallManagerWaiter... waiter) {
				// wait until all registered clients have signalled
				while (!waiter[0].isFinished()) {};
				return waiter[0];
			}
			
			@Override
			protected void onPostExecute(AdCallManagerWaiter result) {
				result.call();
			}
		}.execute(this);
	}
	
	public void call() {
		if (adViews.size() > 0) {
			for (GuJEMSAdView actView: adViews) {
				actView.setContentUrl(currentContentUrl);
				actView.setAdUnitId(currentAdUnit);
				actView.load();
			}
		}
	}

	@Override
	public synchronized void registerAtAdCallManager(String source) {
		if (!currentClients.contains(source)) currentClients.add(source);
	}

	@Override
	public synchronized void sendFinishSignalToAdCallManager(String source) {
		currentClients.remove(source);
	}

	@Override
	public synchronized void sendFailedSignalToAdCallManager(String source) {
		// Treated like a finish, so a failed source does not hold up loading.
		currentClients.remove(source);
	}
	
	private synchronized boolean isFinished() {
		return currentClients.size() == 0;
	}
}
