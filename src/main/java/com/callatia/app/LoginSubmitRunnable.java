/*
 * Runnable that only calls submitLogin on the given LoginActivity.
 */
package com.callatia.app;

class LoginSubmitRunnable implements Runnable {

	final LoginActivity activity;

	LoginSubmitRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.submitLogin();
	}
}
