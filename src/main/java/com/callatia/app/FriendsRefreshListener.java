/*
 * Starts a FriendsRefreshThread on each pull-to-refresh of the friends grid, keeping the reload
 * off the UI thread.
 */
package com.callatia.app;

import android.support.v4.widget.SwipeRefreshLayout;

class FriendsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final FriendsFragment fragment;
	
	FriendsRefreshListener(FriendsFragment frag){
		fragment = frag;
	}
     @Override
     public void onRefresh() {
    	 new FriendsRefreshThread(this).start();
     }
}
