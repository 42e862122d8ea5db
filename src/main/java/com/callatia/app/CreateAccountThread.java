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
		int userId = ServerApi.createAccount(name, activity.email);
		boolean connectionFailed = ServerApi.loadingFlag == true;
		String error = ServerApi.statusMessage;
		if (connectionFailed) {
			activity.prepareLogin();
			activity.login(userId);
			callback.removeSelf();
			activity.finishLogin();
		} else {
			activity.runOnUiThread(new CreateAccountErrorRunnable(this, error));
		}		
	}
}
