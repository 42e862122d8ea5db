/*
 * Worker thread that creates an account from the typed name and the activity's email. On success
 * it logs in and moves to the main screen; on failure it posts an error runnable to the UI thread.
 */
package com.callatia.app;

import android.widget.TextView;

class CreateAccountThread extends Thread {

	final LoginActivity activity;
	final private TextView view;
	final private LoginFragment callback;

	CreateAccountThread(LoginActivity activity, TextView view, LoginFragment callback) {
		this.activity = activity;
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void run() {
		String name = view.getText().toString();
		int userId = AppState.createAccount(name, activity.email);
		// The status message is read straight after createAccount, before any later AppState call
		// can replace the shared static value.
		String error = AppState.statusMessage;
		if (AppState.accountCreated) {
			activity.prepareLogin();
			activity.loginWithName(userId);
			callback.removeSelf();
			activity.goToMain();
		} else {
			activity.runOnUiThread(new CreateAccountErrorRunnable(this, error));
		}		
	}
}
