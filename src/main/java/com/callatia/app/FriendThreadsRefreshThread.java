package com.callatia.app;

class FriendThreadsRefreshThread extends Thread{
	final FriendThreadsRefreshListener listener;
	
	FriendThreadsRefreshThread(FriendThreadsRefreshListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run(){
		// The activity is taken before refreshAll.
		MainActivity main = ((MainActivity)listener.fragment.getActivity());
		MainActivity.refreshAll();

		// View updates, then the spinner's stop, are posted to the UI thread.
		main.runOnUiThread(new FriendThreadsRefreshUiRunnable(this, main));
	}
}
