/*
 * Background thread that JPEG-encodes CameraActivity.lastPhoto at quality 90, Base64-encodes it
 * and sends it as a post to activity.threadId or as a profile picture, depending on
 * activity.isPost. It shows progress first. On success it refreshes the session and queues the
 * result and back runnables on the UI thread; otherwise it queues the failure runnable.
 */
package com.callatia.app;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Uploads the captured photo: a post to the thread, or the user's new profile picture.
 */
class CameraHost extends Thread {

	final CameraActivity activity;

	CameraHost(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new CameraProgressShower(this));

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		CameraActivity.lastPhoto.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		String encodedBmp = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
		String userId = Integer.toString(MainActivity.session.getId());
		// The name joins the user id and the current millisecond, for example 12_1000.jpg.
		String imgName = userId + "_" + System.currentTimeMillis() + ".jpg";

		boolean done;
		// Holding AppState's lock keeps the task's run and the read of its result flag together.
		synchronized (AppState.class) {
			if (activity.isPost) {
				AppState.run(new CreatePostTask(), userId, Integer.toString(activity.threadId), imgName, encodedBmp);
				done = AppState.postCreated;
			} else {
				AppState.run(new UploadPictureTask(), userId, imgName, encodedBmp);
				done = AppState.thumbnailPostCreated;
			}
		}

		if (done) {
			MainActivity.session.refresh();
			activity.runOnUiThread(new CameraPostResultRunnable(this));
			activity.runOnUiThread(new CameraBackRunnable(this));
		} else {
			activity.runOnUiThread(new CameraFailureRunnable(this));
		}
	}
}
