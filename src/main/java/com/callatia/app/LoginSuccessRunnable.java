/*
 * UI-thread step after the email lookup finds an account. It hides the progress bar, logs in with
 * the matched id, shows a toast and moves to the main screen.
 */
package com.callatia.app;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

class LoginSuccessRunnable implements Runnable {

	final LoginThread owner;
	final int result;

	LoginSuccessRunnable(LoginThread owner, int result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		((ProgressBar) owner.activity.findViewById(R.id.login_progress_bar))
				.setVisibility(View.INVISIBLE);
		// result is AppState.emailMatchId as LoginThread read it.
		owner.activity.login(result, true);
		Toast.makeText(owner.activity, "Login Successful", Toast.LENGTH_SHORT).show();
		owner.activity.goToMain();
	}
}
