/*
 * Turns a pull on the your-threads list into work on a new worker thread. It keeps the fragment so
 * that the worker can reach the activity.
 */
package com.callatia.app;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Starts a worker so the swipe refresh of your threads does not block the UI thread.
 */
class UserThreadsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final UserThreadsFragment fragment;

	UserThreadsRefreshListener(UserThreadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		new UserThreadsRefreshThread(this).start();
	}
}
