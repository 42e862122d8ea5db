/*
 * Swipe-to-refresh handler for the history list. Each pull starts a new RefreshThread, so the
 * reload runs off the UI thread.
 */
package com.callatia.app;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

	final HistoryFragment fragment;
	
	RefreshListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		new RefreshThread(this).start();
	}
	
}
