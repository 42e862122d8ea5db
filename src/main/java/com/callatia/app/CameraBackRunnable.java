/*
 * Runnable that sends a back press to the camera host's activity when it runs.
 */
package com.callatia.app;

class CameraBackRunnable implements Runnable {

	final CameraHost host;

	CameraBackRunnable(CameraHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		this.host.activity.onBackPressed();
	}
}
