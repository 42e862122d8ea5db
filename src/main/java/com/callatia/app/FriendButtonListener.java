/*
 * Parses the row button's own text as a user id and asks SearchFriendsActivity to open that
 * profile; text that isn't an integer throws NumberFormatException.
 */
package com.callatia.app;

import android.view.View;
import android.widget.Button;

/**
 * Opens the profile of the search result whose row holds this button.
 */
class FriendButtonListener implements View.OnClickListener {

	final SearchFriendsActivity activity;
	final Button button;

	FriendButtonListener(SearchFriendsActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		activity.openProfile(Integer.parseInt(button.getText().toString()));
	}
}
