package com.callatia.app;

class ViewHistoryRefreshRunnable implements Runnable {

	final ViewHistoryLoadThread thread;

	ViewHistoryRefreshRunnable(ViewHistoryLoadThread thread2) {
		this.thread = thread2;
	}

	@Override
	public void run() {
		// Runs on the UI thread once the load thread has filled user and post.
		this.thread.activity.layoutPost();
	}
}
