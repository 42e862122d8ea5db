/*
 * Click handler for a post in a friend's thread. It calls openProfile with the post's getScore
 * value, but skips the call while the activity's profileOpening flag is set.
 */
package com.callatia.app;

import android.view.View;

class FriendThreadPostClickListener implements View.OnClickListener {

	final ViewFriendThreadPostActivity activity;
	final ListItem post;

	FriendThreadPostClickListener(ViewFriendThreadPostActivity act,
			ListItem post) {
		this.activity = act;
		this.post = post;
	}

	@Override
	public void onClick(View view) {
		if (!this.activity.profileOpening) {
			this.activity.openProfile(this.post.getScore());
		}
	}
}
