package com.callatia.app;

import android.widget.Toast;

class CameraPostResultRunnable implements Runnable {

	final CameraHost host;

	CameraPostResultRunnable(CameraHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		// Both outcomes request a refresh; isPost only chooses the message.
		if (this.host.activity.isPost) {
			Toast.makeText(this.host.activity, "Posted!", Toast.LENGTH_SHORT)
					.show();
			// Request a refresh.
			MainActivity.pendingRefresh = true;
		} else {
			Toast.makeText(this.host.activity, "Picture Changed!",
					Toast.LENGTH_SHORT).show();
			MainActivity.pendingRefresh = true;
		}

		// Recycle the picture bitmap.
		CameraActivity.lastPhoto.recycle();

		// The bitmap is already recycled here, so it must not be drawn after this point.
		this.host.activity.hideProgress();
		this.host.activity.finishCapture();
	}
}
