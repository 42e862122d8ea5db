/*
 * Taps are ignored while MainActivity.refreshing is set; otherwise the button's text is parsed as
 * an int and passed to openThread.
 */
package com.callatia.app;

import android.view.View;
import android.widget.Button;

/**
 * Opens the signed-in user's thread whose list index the card's button holds as its text.
 */
class UserThreadButtonListener implements View.OnClickListener {

	final private MainActivity activity;
	final private Button button;

	UserThreadButtonListener(MainActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (!MainActivity.refreshing) {
			activity.openThread(Integer.parseInt(button.getText().toString()));
		}
	}
}
