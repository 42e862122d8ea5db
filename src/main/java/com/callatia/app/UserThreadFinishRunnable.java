package com.callatia.app;

class UserThreadFinishRunnable implements Runnable {

	final UserThreadFinishThread thread;

	UserThreadFinishRunnable(UserThreadFinishThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// pendingRefresh is set first, so it stays set even if a later step throws
		// IllegalStateException.
		try {
			MainActivity.pendingRefresh = true;
			this.thread.activity.showDone();
			this.thread.activity.onBackPressed();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
