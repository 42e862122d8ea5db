/*
 * Background thread that loads a user by id through AppState.getUser off the UI thread. It then
 * posts a UserThreadProfileRunnable carrying that user onto the activity's UI thread.
 */
package com.callatia.app;

import android.content.Context;

class UserThreadProfileThread extends Thread {

	final ViewUserThreadPostActivity activity;
	final int userId;
	final Context context;

	UserThreadProfileThread(ViewUserThreadPostActivity act, int uid,
			Context context) {
		this.activity = act;
		this.userId = uid;
		this.context = context;
	}

	@Override
	public void run() {
		User profile = AppState.getUser(this.userId);

		this.activity
				.runOnUiThread(new UserThreadProfileRunnable(this, profile));
	}
}
