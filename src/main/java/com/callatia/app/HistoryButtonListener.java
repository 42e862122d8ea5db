/*
 * Opens a history thread when its list button is clicked. The button's text holds the thread's
 * list index, which HistoryFragment sets. Clicks are ignored while MainActivity.refreshing is
 * true.
 */
package com.callatia.app;

import android.view.View;
import android.widget.Button;

class HistoryButtonListener implements View.OnClickListener {

	final private HistoryFragment owner;
	final private MainActivity activity;
	final private Button button;

	HistoryButtonListener(HistoryFragment owner, MainActivity activity,
			Button button) {
		this.owner = owner;
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if(!MainActivity.refreshing){
			int index = Integer.parseInt(button.getText().toString());
			activity.openHistory(index);
		}
	}
}
