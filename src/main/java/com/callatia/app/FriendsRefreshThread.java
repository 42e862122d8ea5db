package com.callatia.app;

class FriendsRefreshThread extends Thread{
	final FriendsRefreshListener listener;
	
	FriendsRefreshThread(FriendsRefreshListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run(){
		MainActivity main = ((MainActivity)listener.fragment.getActivity());
		MainActivity.refreshAll();
		
		// View updates, then the spinner's stop, are posted to the UI thread.
		main.runOnUiThread(new FriendsRefreshUiRunnable(this, main));
	}
}
