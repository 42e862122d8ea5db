/*
 * Autofocus callback bound to a CameraActivity; onAutoFocus leaves the focus result and the camera
 * untouched.
 */
package com.callatia.app;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback
{
	final CameraActivity activity;
	
	AutoFocusListener(CameraActivity act){
		activity = act;
	}
	
    @Override
    public void onAutoFocus(boolean success, Camera camera)
    {

    }
}
