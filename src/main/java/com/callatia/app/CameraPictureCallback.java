/*
 * Turns a captured JPEG frame into a square 720 by 720 bitmap stored in CameraActivity.lastPhoto,
 * then releases the camera and shows the picture screen.
 */
package com.callatia.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

class CameraPictureCallback implements Camera.PictureCallback {
	final private CameraActivity activity;

	CameraPictureCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {				
		/// create a bitmap and crop it to the center so it is a square
		Bitmap realImage = BitmapFactory.decodeByteArray(data, 0, data.length);

		/// rotates the bitmap to the expected orientation
		Matrix matrix = new Matrix();
		// createBitmap below crops first and then applies this rotation. The crop is a centred
		// square of side height, starting at x = (width - height) / 2. For example, a 1920 by 1080
		// frame gives x = 420 and a 1080 square.
		matrix.postRotate(activity.cameraOrientation); 

		/// crops the image to retain only the central square portion of the photo 
		realImage = Bitmap.createBitmap(realImage, 
				(realImage.getWidth()-realImage.getHeight())/2,
				0, 
				realImage.getHeight(), 
				realImage.getHeight(), 
				matrix, true); 

		/// scales the bitmap to the output image resolution
		CameraActivity.lastPhoto = Bitmap.createScaledBitmap(realImage, 720, 720, false);

		System.out.println("Image byte count: "+realImage.getByteCount());

		/// recycle the cropped image
		realImage.recycle();

		// lastPhoto is already set at this point, so the picture fragment shown next has the
		// finished image to read.
		activity.releaseCamera();
		activity.showPictureFragment();
	}
}
