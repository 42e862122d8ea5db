package com.callatia.app;

class FriendThreadsRefreshUiRunnable implements Runnable{
	final FriendThreadsRefreshThread thread;
	final MainActivity activity;
	
	FriendThreadsRefreshUiRunnable(FriendThreadsRefreshThread thread, MainActivity activity){
		this.thread = thread;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Runs on the UI thread after refreshAll has finished.
		activity.refreshTabs();
		FriendThreadsFragment.refreshLayout.setRefreshing(false);
	}
}
