/*
 * Dialog button handler for the post confirmation; a click calls makePost on the camera activity.
 */
package com.callatia.app;

import android.content.DialogInterface;

class CameraPostConfirmListener implements DialogInterface.OnClickListener {

	final CameraActivity activity;

	CameraPostConfirmListener(CameraActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.activity.makePost();
	}
}
