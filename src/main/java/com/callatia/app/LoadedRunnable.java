/*
 * UI-thread step after LoadThread finishes: it sets up the tabs, refreshes them with the loaded
 * data and shows a "Loaded" toast.
 */
package com.callatia.app;

import android.widget.Toast;

class LoadedRunnable implements Runnable{

	final LoadThread owner;

	LoadedRunnable(LoadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.setupTabs();
		owner.activity.refreshTabs();
		Toast.makeText(owner.activity, "Loaded", Toast.LENGTH_SHORT).show();
	}

}
