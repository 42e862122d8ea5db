/*
 * Picks the confirmation wording from the session user's friend list: a friend gets the remove
 * question and anyone else the add one. Both go to the same dialog.
 */
package com.callatia.app;

import android.view.View;

/**
 * The profile's friend button: asks before adding or removing the shown user.
 */
class ProfileFriendClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfileFriendClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		User user = ProfileActivity.profileUser;
		if (MainActivity.session.isFriend(user.getId())) {
			activity.showFriendConfirm("Remove " + user.getName() + " from your friends?");
		} else {
			activity.showFriendConfirm("Add " + user.getName() + " as a friend?");
		}
	}
}
