/*
 * Click handler for a vote button. It parses the button's label as an integer and opens that post,
 * passing the current post count; a label that is not a whole number makes parseInt throw
 * NumberFormatException.
 */
package com.callatia.app;

import android.view.View;
import android.widget.Button;

class FriendThreadVoteClickListener implements View.OnClickListener {

	final ViewFriendThreadActivity activity;
	final Button button;

	FriendThreadVoteClickListener(ViewFriendThreadActivity activity, Button b) {
		this.activity = activity;
		this.button = b;
	}

	@Override
	public void onClick(View v) {
		this.activity.openPost(
				Integer.parseInt(this.button.getText().toString()),
				this.activity.posts.size());
	}
}
