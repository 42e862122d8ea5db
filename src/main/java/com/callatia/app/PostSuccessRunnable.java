/*
 * UI-thread step after a thread is posted. It sets MainActivity.pendingRefresh, marks the form
 * done, goes back and shows a confirmation toast.
 */
package com.callatia.app;

import android.widget.Toast;

class PostSuccessRunnable implements Runnable {

	final PostThreadThread owner;

	PostSuccessRunnable(PostThreadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MainActivity.pendingRefresh = true;
		owner.activity.showDone();
		owner.activity.onBackPressed();
		Toast.makeText(owner.activity, "Thread Posted!", Toast.LENGTH_SHORT).show();
		
		
	}
}
