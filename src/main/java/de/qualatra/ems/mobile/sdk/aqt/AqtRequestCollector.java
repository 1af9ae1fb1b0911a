/*
 * Batches tracking requests. Each addRequest queues an entry and restarts a 2-second timer, so the
 * flush runs only after 2 seconds pass with no new request. The flush merges all queued entries
 * into one creativeId-to-code map and sends it with the ad unit and location of the first entry.
 */
package de.qualatra.ems.mobile.sdk.aqt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AqtRequestCollector {
	private static AqtRequestCollector instance;
	private Timer sendReqTimer;
	private ArrayList<AqtRequestObject> sendQueue;

	public static AqtRequestCollector getInstance() {
		if (instance == null) {
			instance = new AqtRequestCollector();
		}
		return instance;
	}

	private AqtRequestCollector() {
		sendQueue = new ArrayList<AqtRequestObject>();
	}

	public synchronized void addRequest(String creativeId, String code,
			String adUnitId, String location) {
		AqtRequestObject aqro = new AqtRequestObject(creativeId, code,
				adUnitId, location);
		sendQueue.add(aqro);
		if (sendReqTimer != null) {
			// Replacing the pending timer is what delays the send until requests stop arriving.
			sendReqTimer.cancel();
		}
		startTimer();
	}

	private void startTimer() {
		sendReqTimer = new Timer();
		sendReqTimer.schedule(new SendRequest(), 2000);
	}

	class SendRequest extends TimerTask {

		@Override
		public void run() {
			HashMap<String, String> creatives = new HashMap<String, String>();
			String adUnitId;
			String location;
			synchronized (AqtRequestCollector.this) {
				if (sendQueue.isEmpty()) {
					return;
				}
				for (AqtRequestObject aqro : sendQueue) {
					// A repeated creativeId keeps the code of its last queued entry.
					creatives.put(aqro.getCreativeId(), aqro.getCode());
				}

				// Ad unit and location of every entry after the first are dropped.
				adUnitId = sendQueue.get(0).getAdUnitId();
				location = sendQueue.get(0).getLocation();

				sendQueue.clear();
			}

			// Sending happens outside the lock, so addRequest is not blocked while the task
			// starts.
			new AqtSendTask(adUnitId, location, creatives).execute();
		}

	}
}
