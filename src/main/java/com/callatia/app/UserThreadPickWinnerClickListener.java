/*
 * Click handler for picking a winning post. If the thread's getWinnerId is -1 and the activity's
 * winnerPicked flag is not set, it stores the post's score as pickedWinnerId, shows the progress
 * bar and calls pickWinner. Otherwise it shows a "Winner already picked!" toast.
 */
package com.callatia.app;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

class UserThreadPickWinnerClickListener implements View.OnClickListener {

	final ViewUserThreadPostActivity activity;
	final ListItem post;
	final ProgressBar progressBar;

	UserThreadPickWinnerClickListener(ViewUserThreadPostActivity act,
			ListItem post, ProgressBar progBar) {
		this.activity = act;
		this.post = post;
		this.progressBar = progBar;
	}

	@Override
	public void onClick(View view) {
		if ((ViewUserThreadPostActivity.thread.getWinnerId() == -1)
				&& !this.activity.winnerPicked) {
			ViewUserThreadPostActivity.thread.pickedWinnerId = this.post
					.getScore();

			// The progress bar may be null, so it is shown only when one was given.
			if (this.progressBar != null) {
				this.progressBar.setVisibility(View.VISIBLE);
			}

			this.activity.pickWinner(this.post.getScore());

		} else {
			Toast.makeText(this.activity, "Winner already picked!",
					Toast.LENGTH_SHORT).show();
		}
	}
}
