package com.callatia.app;

class UserThreadRefreshThread extends Thread {

	final UserThreadRefreshListener listener;

	UserThreadRefreshThread(UserThreadRefreshListener listener2) {
		this.listener = listener2;
	}

	@Override
	public void run() {
		this.listener.activity.refreshThread();
		// The spinner stops only after refreshThread has returned.
		ViewUserThreadActivity.refreshLayout.setRefreshing(false);
	}
}
