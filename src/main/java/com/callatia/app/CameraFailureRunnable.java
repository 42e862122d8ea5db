/*
 * Runnable that resets the camera screen after an upload fails. It shows a toast whose text
 * depends on whether a post or a picture change failed, hides the camera progress bar and calls
 * hideProgress on the activity.
 */
package com.callatia.app;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

class CameraFailureRunnable implements Runnable {

	final CameraHost host;

	CameraFailureRunnable(CameraHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		// isPost only chooses which failure message is shown.
		if (this.host.activity.isPost) {
			Toast.makeText(this.host.activity, "Post failed", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this.host.activity, "Picture change failed",
					Toast.LENGTH_SHORT).show();
		}

		ProgressBar pb = (ProgressBar) this.host.activity.findViewById(R.id.camera_progress_bar);
		pb.setVisibility(View.INVISIBLE);

		// Re-enabling the post button lets the user try the upload again.
		Button postButton = (Button) this.host.activity.findViewById(R.id.camera_post_button);
		postButton.setEnabled(true);

		this.host.activity.hideProgress();
	}
}
