/*
 * Swipe-to-refresh handler for a friend's thread. Each swipe starts a new
 * FriendThreadRefreshThread, so the refresh work runs off the UI thread.
 */
package com.callatia.app;

import android.support.v4.widget.SwipeRefreshLayout;

class FriendThreadRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final ViewFriendThreadActivity activity;

	FriendThreadRefreshListener(ViewFriendThreadActivity act) {
		this.activity = act;
	}

	@Override
	public void onRefresh() {
		FriendThreadRefreshThread t = new FriendThreadRefreshThread(this);
		t.start();
	}

}
