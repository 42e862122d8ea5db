/*
 * Background loop that posts a UserThreadTimeUpdater to the UI thread, then sleeps one second. It
 * stops when interrupted or when MainActivity.finishing is true.
 */
package com.callatia.app;

class UserThreadTimerThread extends Thread {

	final ViewUserThreadActivity activity;

	UserThreadTimerThread(ViewUserThreadActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (!this.isInterrupted() && !MainActivity.finishing) {
				this.activity.runOnUiThread(new UserThreadTimeUpdater(this));
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
