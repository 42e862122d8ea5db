/*
 * Runs on the UI thread after MainActivity.refreshAll finishes: it rebuilds the tabs, then stops
 * the friends spinner through the static FriendsFragment.refreshLayout.
 */
package com.callatia.app;

class FriendsRefreshUiRunnable implements Runnable{
	final FriendsRefreshThread thread;
	final MainActivity activity;
	
	FriendsRefreshUiRunnable(FriendsRefreshThread thread, MainActivity activity){
		this.thread = thread;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshTabs();
		FriendsFragment.refreshLayout.setRefreshing(false);
	}
}
