/*
 * UI-thread step that lays out the winning post after ViewHistoryLoadThread has filled the
 * activity's fields.
 */
package com.callatia.app;

class ViewHistoryRefreshRunnable implements Runnable {

	final ViewHistoryLoadThread thread;

	ViewHistoryRefreshRunnable(ViewHistoryLoadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		this.thread.activity.layoutPost();
	}
}
