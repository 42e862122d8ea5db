/*
 * Opens a friend thread when its list button is clicked. The button's text is parsed as the thread
 * index, and clicks do nothing while MainActivity.refreshing is true.
 */
package com.callatia.app;

import android.view.View;
import android.widget.Button;

class ThreadButtonListener implements View.OnClickListener {

	final private FriendThreadsFragment owner;
	final private MainActivity activity;
	final private Button button;

	ThreadButtonListener(FriendThreadsFragment owner, MainActivity activity,
			Button button) {
		this.owner = owner;
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if(!MainActivity.refreshing){
			int index = Integer.parseInt(button.getText().toString());
			activity.openFriendThread(index);
		}
	}
}
