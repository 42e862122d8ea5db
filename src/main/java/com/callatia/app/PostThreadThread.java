package com.callatia.app;

import android.view.View;

class PostThreadThread extends Thread {

	final NewThreadActivity activity;
	final private String text;
	final private Boolean isPublic;
	final private int tag;
	final private Integer id;
	final View view;


	PostThreadThread(NewThreadActivity activity, String text,
			Boolean isPublic, int tag, Integer id, View view) {
		this.activity = activity;
		this.text = text;
		this.isPublic = isPublic;
		this.tag = tag;
		this.id = id;
		this.view = view;
	}

	@Override
	public void run() {
		boolean success = AppState.createThread(
				MainActivity.session.getId(), text, isPublic, tag, id);
		if (success == true) {
			MainActivity.refreshAll();
			activity.runOnUiThread(new PostSuccessRunnable(this));
		} else {
			activity.runOnUiThread(new PostFailRunnable(this));
		}
	}
}
