package com.callatia.app;

class ViewHistoryLoadThread extends Thread {

	final ViewHistoryActivity activity;

	ViewHistoryLoadThread(ViewHistoryActivity act) {
		this.activity = act;
	}

	@Override
	public void run() {
		// count holds the winner id, which the user lookup then uses.
		this.activity.count = this.activity.thread.getWinnerId();
		this.activity.user = AppState.getUser(this.activity.count);
		this.activity.post = this.activity.thread.getWinnerPost();

		// Layout is posted only after all three fields are filled.
		this.activity.runOnUiThread(new ViewHistoryRefreshRunnable(this));
	}
}
