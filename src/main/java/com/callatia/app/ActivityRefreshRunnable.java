/*
 * Runs on the UI thread after a background refresh: it redraws the main activity's tabs and then
 * stops the spinner on the history list's pull-to-refresh.
 */
package com.callatia.app;

class ActivityRefreshRunnable implements Runnable{

	final RefreshThread owner;
	final MainActivity activity;

	ActivityRefreshRunnable(RefreshThread owner, MainActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshTabs();
		HistoryFragment.refreshLayout.setRefreshing(false);
	}
}
