/*
 * UI-thread step that stores the loaded user as the current profile, then starts ProfileActivity
 * with the extra "you" set to false and "holding" set to true.
 */
package com.callatia.app;

import android.content.Intent;

class UserThreadProfileRunnable implements Runnable {

	final UserThreadProfileThread thread;
	final User profile;

	UserThreadProfileRunnable(UserThreadProfileThread thread, User profile) {
		this.thread = thread;
		this.profile = profile;
	}

	@Override
	public void run() {
		Intent i = new Intent(this.thread.context, ProfileActivity.class);
		AppUtils.setCurrentProfile(this.profile);
		i.putExtra("you", false);
		i.putExtra("holding", true);
		this.thread.activity.startActivity(i);
	}
}
