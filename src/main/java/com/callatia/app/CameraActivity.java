/*
 * Runs a full-screen camera preview for taking a photo to post or to use as a profile picture.
 * startCamera opens the device camera from onCreate, onResume, switchCamera and showCaptureButton,
 * and releaseCamera frees it on pause, on switching and on leaving. While no device camera is
 * held, the camera field is null. Touch events drive pinch zoom and tap-to-focus on that object. A
 * PostPictureFragment in picture_layout marks that a taken photo is on screen: while it exists,
 * onResume and surfaceChanged leave the preview off, and back closes it before leaving. Capture
 * hands the JPEG to CameraPictureCallback; posting goes through a confirm dialog and a CameraHost
 * thread.
 */
package com.callatia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Null while no device camera is held, or after a release; switchCamera, CaptureImage and
	 * onResume test it before acting.
	 */
	Camera camera;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * Finger distance at the previous pinch step; each move event is compared with it to zoom one
	 * step in or out.
	 */
	float lastSpacing;
	/**
	 * Passed to Camera.open; switchCamera flips it between 0 and 1.
	 */
	public int cameraId;
	/**
	 * opId and threadId are read from the extras only when is_post is true; otherwise they stay 0.
	 */
	public int opId;
	public int threadId;
	private final String logTag = "VideoServer";

	Camera.AutoFocusCallback autoFocusListener = new AutoFocusListener(this);
	/**
	 * Static, so it outlives this screen; onBackPressed recycles it when leaving.
	 */
	public static Bitmap lastPhoto;

	Button captureButton;

	/**
	 * Comes from the "is_post" extra and is false when no extras are sent; it picks the dialog
	 * title and question.
	 */
	boolean isPost;
	/**
	 * switchCamera sets 90 for camera 0 and 270 for camera 1; startCamera itself always sets
	 * display orientation 90.
	 */
	public int cameraOrientation = 90;

	/* Override Methods */

	/**
	 *  Get the Preview SurfaceView*/
	private SurfaceView getPreviewView() {
		return (SurfaceView) findViewById(R.id.pic_surfaceView);
	}

	/**
	 *  When Touch Screen touched
	 *  Pinch zooms the camera, a tap focuses on the touched area */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The masked action drops the pointer index, so a second finger going down compares equal
		// to 5 whatever its index.
		int action = event.getActionMasked();
		try {
			// With no camera this throws NullPointerException, which the catch below logs before
			// returning false.
			Camera.Parameters parameters = camera.getParameters();
			// Two or more pointers means a pinch. The values 5 and 2 are the masked
			// ACTION_POINTER_DOWN and ACTION_MOVE codes, whichever pointer moved.
			if (event.getPointerCount() > 1) {
				// handle multi-touch events
				if (action == 5) {
					// Records the starting distance when the second finger lands, so the first
					// move has a baseline.
					lastSpacing = getSpacing(event);
				}
				if (action == 2 && parameters.isZoomSupported()) //pinch
				{
					camera.cancelAutoFocus();

					int maxZoom = parameters.getMaxZoom(); //max zoom level available
					int currentZoom = parameters.getZoom(); //current zoom level
					
					float newSpacing = getSpacing(event);
					// One step per move event, whatever the distance changed: at zoom 3 of max 30,
					// spacing going from 200 to 210 px gives zoom 4.
					if (newSpacing > lastSpacing) { 
						//zooming in
						if (currentZoom < maxZoom) {
							currentZoom++;
						}
					} 
					
					else if (newSpacing < lastSpacing) {
						//zooming out
						if (currentZoom > 0) {
							currentZoom--;
						}
					}
					// Updating the baseline makes the next move compare against this event, not
					// the first touch.
					lastSpacing = newSpacing;
					parameters.setZoom(currentZoom);
					camera.setParameters(parameters);
				}
			} else {
				// handle single touch events
				if (event.getAction() == MotionEvent.ACTION_UP
						) {
					
	                 // A maximum of 0 focus areas means the camera can't focus on a region; the
	                 // tap is then consumed without focusing.
	                 if (camera != null
	                         && camera.getParameters().getMaxNumFocusAreas() > 0) {
	                	 //focus on the touched area
	                     camera.cancelAutoFocus();
	     				int x = (int) event.getX();
						int y = (int) event.getY();
	     				int touchMajor = (int) event.getTouchMajor();
	     				int touchMinor = (int) event.getTouchMinor();
	     				
	     				// Builds a box around the touch sized by the touch ellipse axes: x 540
	     				// with touchMajor 40 gives left 520 and right 560.
	     				int left =   x - touchMajor / 2;
	     				int right =  x + touchMajor / 2;
	     				int top =  y - touchMinor / 2;
	     				int bottom =  y + touchMinor / 2;
	     				

	     				Rect touchRect = new Rect(
	     					    left, top, 
	     					    right, bottom);

	     				// Maps view pixels to the camera's -1000..1000 area space, multiplying
	     				// before the integer divide: on a 1080 px wide view, left 520 becomes
	     				// 520*2000/1080 = 962, minus 1000 = -38, and right 560 becomes 37.
	     				final Rect targetFocusRect = new Rect(
	     				    touchRect.left * 2000/getPreviewView().getWidth() - 1000,
	     				    touchRect.top * 2000/getPreviewView().getHeight() - 1000,
	     				    touchRect.right * 2000/getPreviewView().getWidth() - 1000,
	     				    touchRect.bottom * 2000/getPreviewView().getHeight() - 1000);
	     				// A touch near an edge gives a box past that space; it is cut back to it.
	     				targetFocusRect.intersect(-1000, -1000, 1000, 1000);

	     				List<Camera.Area> focusList = new ArrayList<Camera.Area>();
	     				// 1000 is the highest weight a Camera.Area accepts; with one area it only
	     				// needs to be in range.
	     				Camera.Area focusArea = new Camera.Area(targetFocusRect, 1000);
	     				focusList.add(focusArea);

	     				// Auto mode is set so that autoFocus below runs a single focus pass on the
	     				// given area.
	     				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
	     				parameters.setFocusAreas(focusList);
	     				 
	     				camera.setParameters(parameters);
	                     camera.autoFocus(autoFocusListener);
	                 }
	                 // A lifted single finger is always consumed, even when the camera can't focus
	                 // on areas.
	                 return true;
				}
			}
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Reached for pinch events, for single-finger down and move events, and after any caught
		// error.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_picture);
		
		getActionBar().hide();

		//Check For New Thread/Reply
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			isPost = extras.getBoolean("is_post");
			if (isPost){
				threadId = extras.getInt("thread");
				opId = extras.getInt("op");
			}
			
		}

		//Init SurfaceView
		surfaceView = (SurfaceView) findViewById(R.id.pic_surfaceView);
		surfaceHolder = surfaceView.getHolder();
		// Registering the callback makes surfaceChanged restart the preview once the surface has
		// its size.
		surfaceHolder.addCallback(this);
		
		//Start With Rear Camera
		cameraId = 0;
		
		//Open Camera
		startCamera();

		//Format Post Page View
		ImageView bottomImage = (ImageView) findViewById(R.id.pic_bottom);
		// Both image bars take half the surface width as read here, during onCreate.
		bottomImage.setMinimumHeight(surfaceView.getWidth()/2);

		ImageView topImage = (ImageView) findViewById(R.id.pic_top);
		topImage.setMinimumHeight(surfaceView.getWidth()/2);

		//Setup Fonts
		captureButton = (Button) findViewById(R.id.pic_button);
		captureButton.setTypeface(AppUtils.iconFont);
		
		Button swapButton = (Button) findViewById(R.id.pic_swap_camera);
		swapButton.setTypeface(AppUtils.iconFont);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_thread, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back works in two stages: with a photo fragment shown it closes the fragment and reopens
		// the camera; otherwise it frees the camera and bitmap and leaves.
		PostPictureFragment fragment = (PostPictureFragment)getFragmentManager().findFragmentById( R.id.picture_layout );
		if (fragment != null){
			System.out.println("Closing Fragment - onbackpressed");
			fragment.removeSelf();
			showCaptureButton();

		}else{

			releaseCamera();
			if (lastPhoto != null){
				lastPhoto.recycle();
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// Opens again the camera that onPause released, unless the taken photo is shown.
		if (camera == null && !isPictureFragmentShown()) {
			startCamera();
		}
	}

	@Override
	public void onPause(){
		// The camera is released before super.onPause so another app can open it while this screen
		// is paused.
		releaseCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			// Uses the field holder, which is the one from surfaceView; with no camera the call
			// throws and the error message is shown.
			if (!isPictureFragmentShown()) {
				camera.stopPreview();
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			}
		} catch (Exception e) {
			AppUtils.showMessage("Error restarting camera...");
			Log.e(logTag, "init_camera: " + e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

	}

	/*Styling Helpers */

	public void showCaptureButton(){

		captureButton = (Button) findViewById(R.id.pic_button);
		captureButton.setEnabled(true);
		captureButton.setVisibility(View.VISIBLE);

		// Called after the photo fragment closes, so the preview starts again on a fresh camera.
		startCamera();

	}

	/** Camera Operations */

	public void switchCamera(View v) {
		// Does nothing when no camera is held, for example after a failed open.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			if (cameraId == 0){
				cameraId = 1;
			}else{
				cameraId = 0;
			}
			cameraOrientation = 90;
			if (cameraId == 1){
				cameraOrientation = 270;
			}
			startCamera();
		}
	}

	private void startCamera() {
		try {
			// On failure the message is shown and the camera field keeps its previous value, which
			// is null after a release.
			camera = Camera.open(cameraId);
		} catch (RuntimeException ex) {
			AppUtils.showMessage("Error opening camera...");
			return;
		}

		Camera.Parameters parameters = camera.getParameters();


		//Set autofocus
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

		camera.setDisplayOrientation(90);

		// The auto-focus parameters are applied only to camera 0; camera 1 keeps its default
		// parameters.
		if (cameraId == 0){
			camera.setParameters(parameters);
		}

		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();

		} catch (Exception ex) {
			AppUtils.showMessage("Error starting display camera...");
			return;
		}
	}

	/**
	 * The null check makes repeated calls harmless, as when onPause follows a back press; nulling
	 * the field lets onResume open again.
	 */
	final void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/*Helpers */

	private float getSpacing(MotionEvent event) {
		//getting distance between two fingers
		float x = event.getX(0) - event.getX(1);
		// Straight-line distance between pointers 0 and 1: offsets of 3 and 4 px give 5; only
		// called with two or more pointers.
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public boolean isPictureFragmentShown(){
		// Any fragment in picture_layout counts as the taken photo being shown.
		PostPictureFragment fragment = (PostPictureFragment)getFragmentManager().findFragmentById( R.id.picture_layout );

		if (fragment != null){
			return true;
		}

		else {
			return false;
		}
	}

	/* Button Click Methods */	

	public void CaptureImage(View v) {
		if (camera != null) {
			// The null shutter and raw callbacks leave only the JPEG callback, pictureListener.
			camera.takePicture(null, null, pictureListener);
		}
	}

	private Camera.PictureCallback pictureListener = new CameraPictureCallback(this);

	/** Closes the preview for good, so that back leaves the screen. */
	public void finishCapture(){
		closePictureFragment();
		// Applies the removal now, so the next findFragmentById returns null and back leaves the
		// screen at once.
		getFragmentManager().executePendingTransactions();
	}

	public void showPostDialog(String str){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (isPost){
			builder.setTitle("Post");
		}

		else{
			builder.setTitle("Change Picture");
		}

		builder.setMessage(str);
		builder.setCancelable(true);
		// Confirming goes to CameraPostConfirmListener, declining to CameraCancelListener.
		builder.setPositiveButton(android.R.string.ok,
				new CameraPostConfirmListener(this));

		builder.setNegativeButton(android.R.string.no,
				new CameraCancelListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	public void makePost(View v){
		if (isPost){
			showPostDialog("Make post?");
		}else{
			showPostDialog("Make this your new profile picture?");	
		}
	}

	public void makePost(){
		// Disables the post button and shows the spinner before CameraHost starts on its own
		// thread.
		showProgress();
		CameraHost host = new CameraHost(this);
		host.start();

	}

	public void showProgress(){
		System.out.println("Waiting.....");
		Button b = (Button) findViewById(R.id.camera_post_button);
		b.setEnabled(false);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.camera_progress_bar);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress(){ 
		// Only prints; the spinner and disabled post button set by showProgress are left as they
		// are.
		System.out.println("Done!");
	}

	public void showPictureFragment(){
		captureButton = (Button) findViewById(R.id.pic_button);
		// The capture button is hidden and disabled while the photo is shown, so a second capture
		// can't start.
		captureButton.setEnabled(false);
		captureButton.setVisibility(View.GONE);

		PostPictureFragment fragment = new PostPictureFragment();

		getFragmentManager().beginTransaction().add(R.id.picture_layout, fragment)
		.commit();

	}

	public void closePictureFragment(){
		PostPictureFragment fragment = (PostPictureFragment)getFragmentManager().findFragmentById( R.id.picture_layout );

		if (fragment != null){
			System.out.println("Closing Fragment - closefragment");
			// The commit runs asynchronously; finishCapture flushes it when the removal must take
			// effect at once.
			getFragmentManager().beginTransaction().remove(fragment).commit();
			fragment.removeSelf();
		}
	}

}
