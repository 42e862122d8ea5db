/*
 * Runs on the UI thread after a friend request: hides the profile progress bar, shows done and
 * redraws the friend button.
 */
package com.callatia.app;

import android.view.View;

class FriendRequestDoneRunnable implements Runnable {

	final FriendRequestTask task;

	FriendRequestDoneRunnable(FriendRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.findViewById(R.id.profile_progress_bar).setVisibility(View.INVISIBLE);
		task.activity.showDone();
		task.activity.setupFriendButton();
	}
}
