/*
 * UI-thread step after the email login fails or is cancelled. It hides the progress bar, clears
 * LoginActivity.loggingIn and shows the login fragment instead.
 */
package com.callatia.app;

import android.view.View;
import android.widget.ProgressBar;

class LoginFailRunnable implements Runnable {

	private final LoginThread owner;

	LoginFailRunnable(LoginThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		((ProgressBar) owner.activity.findViewById(R.id.login_progress_bar))
				.setVisibility(View.INVISIBLE);
		LoginActivity.loggingIn = false;
		owner.activity.showLoginFragment();
	}

}
