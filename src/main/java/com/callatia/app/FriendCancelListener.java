/*
 * Negative button of the profile's friend dialog: it cancels the dialog and changes nothing else.
 */
package com.callatia.app;

import android.content.DialogInterface;

class FriendCancelListener implements DialogInterface.OnClickListener {

	final ProfileActivity activity;

	FriendCancelListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
