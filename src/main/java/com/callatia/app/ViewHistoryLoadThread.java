/*
 * Background thread that fills the activity's winner id, winning user and winning post, in that
 * order. It then posts ViewHistoryRefreshRunnable to lay them out on the UI thread.
 */
package com.callatia.app;

class ViewHistoryLoadThread extends Thread {

	final ViewHistoryActivity activity;

	ViewHistoryLoadThread(ViewHistoryActivity act) {
		this.activity = act;
	}

	@Override
	public void run() {
		this.activity.winnerId = this.activity.thread.getWinnerId();
		this.activity.user = AppState.getUser(this.activity.winnerId);
		this.activity.post = this.activity.thread.getWinnerPost();

		this.activity.runOnUiThread(new ViewHistoryRefreshRunnable(this));
	}
}
