/*
 * Handles a pull-to-refresh on the friends' threads list by starting a FriendThreadsRefreshThread,
 * which keeps the reload off the UI thread.
 */
package com.callatia.app;

import android.support.v4.widget.SwipeRefreshLayout;

class FriendThreadsRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
	final FriendThreadsFragment fragment;
	
	FriendThreadsRefreshListener(FriendThreadsFragment frag){
		fragment = frag;
	}
	
     @Override
     public void onRefresh() {
    	 new FriendThreadsRefreshThread(this).start();
     }
}
