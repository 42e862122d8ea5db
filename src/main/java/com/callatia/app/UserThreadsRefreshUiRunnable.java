/*
 * Runs on the UI thread after the reload: redraws MainActivity's tabs, then stops the your-threads
 * spinner, which ends the pull.
 */
package com.callatia.app;

class UserThreadsRefreshUiRunnable implements Runnable {

	final MainActivity activity;

	UserThreadsRefreshUiRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshTabs();
		UserThreadsFragment.refreshLayout.setRefreshing(false);
	}
}
