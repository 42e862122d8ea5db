/*
 * Worker thread that sends a new thread for the session user, with its text, visibility, duration
 * in seconds and winner id. On success it runs MainActivity.refreshAll on this worker thread and
 * then posts PostSuccessRunnable. On failure it posts PostFailRunnable.
 */
package com.callatia.app;

import android.view.View;

class PostThreadThread extends Thread {

	final NewThreadActivity activity;
	final private String text;
	final private Boolean isPublic;
	final private int seconds;
	final private Integer winnerId;
	/**
	 * Kept so that PostFailRunnable can reopen the confirm dialog with the same view.
	 */
	final View view;


	PostThreadThread(NewThreadActivity activity, String text,
			Boolean isPublic, int seconds, Integer winnerId, View view) {
		this.activity = activity;
		this.text = text;
		this.isPublic = isPublic;
		this.seconds = seconds;
		this.winnerId = winnerId;
		this.view = view;
	}

	@Override
	public void run() {
		boolean success = AppState.createThread(
				MainActivity.session.getId(), text, isPublic, seconds, winnerId);
		if (success) {
			// This runs before the success runnable, so the data has already been reloaded when
			// the screen goes back.
			MainActivity.refreshAll();
			activity.runOnUiThread(new PostSuccessRunnable(this));
		} else {
			activity.runOnUiThread(new PostFailRunnable(this));
		}
	}
}
