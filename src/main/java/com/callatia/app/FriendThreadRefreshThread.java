package com.callatia.app;

class FriendThreadRefreshThread extends Thread {

	final FriendThreadRefreshListener listener;

	FriendThreadRefreshThread(FriendThreadRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The posted setup stops the spinner on the UI thread once it has redrawn.
		this.listener.activity.refreshThread();
	}
}
