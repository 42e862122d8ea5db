package com.callatia.app;

import android.content.Context;

class UserThreadProfileThread extends Thread {

	final ViewUserThreadPostActivity activity;
	final int threadId;
	final Context context;

	UserThreadProfileThread(ViewUserThreadPostActivity act, int tid,
			Context context2) {
		this.activity = act;
		this.threadId = tid;
		this.context = context2;
	}

	@Override
	public void run() {
		// The lookup runs on this background thread; opening the profile is posted back to the UI
		// thread.
		User profile = AppState.getUser(this.threadId);

		this.activity
				.runOnUiThread(new UserThreadProfileRunnable(this, profile));
	}
}
