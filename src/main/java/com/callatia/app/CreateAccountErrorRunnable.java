/*
 * Runs on the UI thread when account creation fails. It shows the server's status message as an
 * error, re-enables the submit button and hides the progress bar so the user can try again.
 */
package com.callatia.app;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

class CreateAccountErrorRunnable implements Runnable {

	final CreateAccountThread owner;
	final String message;

	CreateAccountErrorRunnable(CreateAccountThread owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.activity.showError("Error creating account:  "+message);
		((Button) owner.activity.findViewById(R.id.login_submit))
		.setEnabled(true);
		((ProgressBar) owner.activity.findViewById(R.id.login_progress_bar))
		.setVisibility(View.INVISIBLE);
	}
}
