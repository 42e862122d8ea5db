/*
 * Runnable that makes the camera screen's progress bar visible; view changes like this must run on
 * the UI thread.
 */
package com.callatia.app;

import android.view.View;
import android.widget.ProgressBar;

class CameraProgressShower implements Runnable {

	final CameraHost host;

	CameraProgressShower(CameraHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		ProgressBar pb = (ProgressBar) this.host.activity
				.findViewById(R.id.camera_progress_bar);
		pb.setVisibility(View.VISIBLE);
	}
}
