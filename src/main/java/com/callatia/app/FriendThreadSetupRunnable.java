/*
 * UI-thread step that redraws the thread header and its posts, then stops the shared refresh
 * spinner.
 */
package com.callatia.app;

class FriendThreadSetupRunnable implements Runnable {

	final ViewFriendThreadActivity activity;

	FriendThreadSetupRunnable(ViewFriendThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.populateHeader();
		this.activity.layoutPosts();
		ViewFriendThreadActivity.refreshLayout.setRefreshing(false);
	}
}
