/*
 * Reloads all data off the UI thread, then posts ActivityRefreshRunnable to redraw the tabs and
 * stop the spinner.
 */
package com.callatia.app;

class RefreshThread extends Thread{
	
	final RefreshListener listener;

	RefreshThread(RefreshListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
    	MainActivity activity = (MainActivity)listener.fragment.getActivity();
    	MainActivity.refreshAll();
    	
		activity.runOnUiThread(new ActivityRefreshRunnable(this, activity));
	}

}
