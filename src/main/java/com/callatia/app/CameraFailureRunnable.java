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

		// Hides the spinner and re-enables the post button so the user can try again.
		View view = this.host.activity.findViewById(R.id.camera_progress_bar);
		ProgressBar pb = (ProgressBar) view;
		pb.setVisibility(View.INVISIBLE);

		view = this.host.activity.findViewById(R.id.camera_post_button);
		Button postButton = (Button) view;
		postButton.setEnabled(true);

		// Controls are reset last, after the views above are restored.
		this.host.activity.hideProgress();
	}
}
