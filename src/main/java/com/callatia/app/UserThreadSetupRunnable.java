/*
 * UI-thread step that redraws the thread header and its posts, then stops the shared refresh
 * spinner.
 */
package com.callatia.app;

class UserThreadSetupRunnable implements Runnable {

	final ViewUserThreadActivity activity;

	UserThreadSetupRunnable(ViewUserThreadActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.populateHeader();
		this.activity.layoutPosts();
		ViewUserThreadActivity.refreshLayout.setRefreshing(false);
	}
}
