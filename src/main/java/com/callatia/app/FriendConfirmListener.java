/*
 * Positive button of the profile's friend dialog: it asks ProfileActivity to send the friend
 * request.
 */
package com.callatia.app;

import android.content.DialogInterface;

class FriendConfirmListener implements DialogInterface.OnClickListener {

	final ProfileActivity activity;

	FriendConfirmListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.sendFriendRequest();
	}
}
