package com.callatia.app;

class FriendThreadRefreshThread extends Thread {

	final FriendThreadRefreshListener listener;

	FriendThreadRefreshThread(FriendThreadRefreshListener listener2) {
		this.listener = listener2;
	}

	@Override
	public void run() {
		this.listener.activity.refreshThread();
		// The spinner stops only after refreshThread has returned.
		ViewFriendThreadActivity.refreshLayout.setRefreshing(false);
	}
}
