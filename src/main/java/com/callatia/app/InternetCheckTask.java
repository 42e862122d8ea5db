/*
 * Background task that resolves the host of AppState.server and sets LoginActivity.isOnline from
 * the result. It then calls onInternetChecked from the worker thread, not the UI thread.
 */
package com.callatia.app;

import android.os.AsyncTask;

import android.net.Uri;

import java.net.InetAddress;

class InternetCheckTask extends AsyncTask {
	final private LoginActivity activity;

	InternetCheckTask(LoginActivity activity) {
		this.activity = activity;
	}

	protected String checkInternet(String... urls) {
		try {
			InetAddress ipAddress = InetAddress.getByName(Uri.parse(AppState.server).getHost());
			if (ipAddress.equals("")) {
				LoginActivity.isOnline = false;
			} else {
				LoginActivity.isOnline = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoginActivity.isOnline = false;
		}
		activity.onInternetChecked();
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return checkInternet();
	}
}
