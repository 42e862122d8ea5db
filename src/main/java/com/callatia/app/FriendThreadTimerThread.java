/*
 * The loop stops when the thread is interrupted or once MainActivity.finishing is set. An
 * interrupt during sleep ends it through the catch; an interrupt between checks ends it at the
 * next test.
 */
package com.callatia.app;

/**
 * Per-second timer of the friend thread screen: posts a FriendThreadTimeUpdater to the UI thread
 * once a second.
 */
class FriendThreadTimerThread extends Thread {

	final ViewFriendThreadActivity activity;

	FriendThreadTimerThread(ViewFriendThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (!this.isInterrupted() && !MainActivity.finishing) {
				this.activity.runOnUiThread(new FriendThreadTimeUpdater(this));
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
