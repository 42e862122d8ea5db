/*
 * Background thread that runs MainActivity.refreshAll off the UI thread, then posts
 * UserThreadFinishRunnable to show completion and go back.
 */
package com.callatia.app;

class UserThreadFinishThread extends Thread {

	final ViewUserThreadPostActivity activity;

	UserThreadFinishThread(ViewUserThreadPostActivity act) {
		this.activity = act;
	}

	@Override
	public void run() {
		MainActivity.refreshAll();
		this.activity.runOnUiThread(new UserThreadFinishRunnable(this));
	}
}
