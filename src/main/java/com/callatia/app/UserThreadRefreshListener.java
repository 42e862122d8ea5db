/*
 * Swipe-to-refresh handler for the user's own thread. Each swipe starts a new
 * UserThreadRefreshThread, so the refresh work runs off the UI thread.
 */
package com.callatia.app;

import android.support.v4.widget.SwipeRefreshLayout;

class UserThreadRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final ViewUserThreadActivity activity;

	UserThreadRefreshListener(ViewUserThreadActivity act) {
		this.activity = act;
	}

	@Override
	public void onRefresh() {
		UserThreadRefreshThread t = new UserThreadRefreshThread(this);
		t.start();
	}

}
