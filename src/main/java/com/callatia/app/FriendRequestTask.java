/*
 * Thread that runs the add-friend task for the session user and ProfileActivity.profileUser. It
 * then refreshes MainActivity's data, sets the pending-refresh flag and queues the done runnable
 * on the UI thread.
 */
package com.callatia.app;

/**
 * Adds the shown user as a friend, or removes a friend, then reloads the session and the tabs' lists.
 */
class FriendRequestTask extends Thread {

	final ProfileActivity activity;

	FriendRequestTask(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppState.run(new AddFriendTask(), Integer.toString(MainActivity.session.getId()),
				Integer.toString(ProfileActivity.profileUser.getId()));
		MainActivity.refreshAll();
		MainActivity.pendingRefresh = true;
		activity.runOnUiThread(new FriendRequestDoneRunnable(this));
	}
}
