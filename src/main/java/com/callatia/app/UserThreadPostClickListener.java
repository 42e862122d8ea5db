/*
 * Click handler for a post in the user's own thread. It calls openProfile with the post's getScore
 * value unless the activity's profileOpen flag is set.
 */
package com.callatia.app;

import android.view.View;

class UserThreadPostClickListener implements View.OnClickListener {

	final ViewUserThreadPostActivity activity;
	final ListItem post;

	UserThreadPostClickListener(ViewUserThreadPostActivity act, ListItem post) {
		this.activity = act;
		this.post = post;
	}

	@Override
	public void onClick(View view) {
		if (!this.activity.profileOpen) {
			this.activity.openProfile(this.post.getScore());
		}
	}
}
