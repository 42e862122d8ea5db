package com.callatia.app;

import android.os.AsyncTask;

import java.net.InetAddress;

class InternetCheckTask extends AsyncTask {
	final private LoginActivity activity;

	InternetCheckTask(LoginActivity activity) {
		this.activity = activity;
	}

	protected String checkInternet(String... urls) {
		try {
			InetAddress ipAddress = InetAddress.getByName("www.google.com");
			if (ipAddress.equals("")) {
				LoginActivity.online = false;
			} else {
				LoginActivity.online = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoginActivity.online = false;
		}
		activity.onInternetChecked();
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return checkInternet((String[]) params);
	}
}
