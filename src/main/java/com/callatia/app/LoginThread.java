/*
 * Worker thread that makes up to three attempts to read the device's Google email and check
 * whether an account exists for it. It then posts a success or failure runnable to the UI thread.
 */
package com.callatia.app;

class LoginThread extends Thread {

	final LoginActivity activity;

	LoginThread(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean emailExists = false;
		int id = 0;
		for (int attempts = 0; attempts < 3; attempts++) {
			activity.email = activity.findGoogleEmail(); // set the email field in login activity
			emailExists = AppState.emailExists(activity.email);
			id = AppState.emailMatchId;
			if (emailExists){ 
				// Setting attempts to 3 ends the loop after the first hit. id is read on every
				// attempt, so it holds the value from the last lookup.
				attempts = 3;
			}
		}
		// A cancel wins even when the email was found, so the failure path runs.
		if (!LoginActivity.cancelled && emailExists) {
			activity.runOnUiThread(new LoginSuccessRunnable(this, id));
		}else {
			activity.runOnUiThread(new LoginFailRunnable(this)); 
		}
	}
}
