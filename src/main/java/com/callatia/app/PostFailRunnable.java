/*
 * UI-thread step after creating a thread fails. It shows an error in the post-confirm dialog for
 * the same view, re-enables submit and hides the progress bar so the user can retry.
 */
package com.callatia.app;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

class PostFailRunnable implements Runnable {
	final PostThreadThread owner;

	PostFailRunnable(PostThreadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.showPostConfirm("Error creating thread - Please try again", owner.view);
		((Button) owner.activity.findViewById(R.id.new_thread_submit))
				.setEnabled(true);
		((ProgressBar) owner.activity.findViewById(R.id.new_thread_progress_bar))
				.setVisibility(View.INVISIBLE);
	}
}
