/*
 * Worker thread that builds the archived-thread cache and the registries for the session user,
 * then posts LoadedRunnable to draw the tabs.
 */
package com.callatia.app;

class LoadThread extends Thread{
	
	final MainActivity activity;

	LoadThread(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The instance is discarded; its constructor fills the static ThreadCache.threads.
		new ThreadCache();
		new UserThreadRegistry(MainActivity.session.getId());
		new ThreadRegistry();
	    
		activity.runOnUiThread(new LoadedRunnable(this));
	}
}
