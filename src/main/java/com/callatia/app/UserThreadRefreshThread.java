package com.callatia.app;

class UserThreadRefreshThread extends Thread {

	final UserThreadRefreshListener listener;

	UserThreadRefreshThread(UserThreadRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The posted setup stops the spinner on the UI thread once it has redrawn.
		this.listener.activity.refreshThread();
	}
}
