package com.callatia.app;

class LoadThread extends Thread{
	
	final MainActivity activity;

	LoadThread(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		new ThreadCache();
		new ThreadRepository(MainActivity.currentUser.getId());
		new ThreadRegistry();
	    
		activity.runOnUiThread(new LoadedRunnable(this));
	}
}
