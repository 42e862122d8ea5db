/*
 * Robolectric tests of CameraActivity, reached from the friend-thread and profile screens or built
 * directly from an intent. Two fake cameras are registered before each test. takePhoto stands in
 * for the device by calling the activity's private picture callback with a real JPEG, and upload
 * clicks post and accepts the confirm dialog. The tests check post and profile-picture uploads on
 * the stub server, a failed upload that can be retried, back and camera switching, release on
 * stop, and pinch zoom and tap focus.
 */
package com.callatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

public class CameraTest extends AppTest {

	@Before
	public void cameras() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Ids 0 and 1 share one default CameraInfo; switchCamera needs a second id to move to.
		ShadowCamera.addCameraInfo(0, info);
		ShadowCamera.addCameraInfo(1, info);
	}

	/** Plays the device: hands a real JPEG to the activity's picture callback. */
	static void takePhoto(CameraActivity camera) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Real JPEG bytes, so the activity decodes and handles the picture as it would on a
		// device.
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The callback is private and is read by reflection under the name pictureListener, so
		// renaming that field breaks these tests.
		Field callback = CameraActivity.class.getDeclaredField("pictureListener");
		callback.setAccessible(true);
		((Camera.PictureCallback) callback.get(camera)).onPictureTaken(jpeg.toByteArray(), camera.camera);
		// Idling applies whatever the callback posted to the UI thread, such as showing the
		// picture preview.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void upload(final CameraActivity camera, String question) {
		camera.findViewById(R.id.camera_post_button).performClick();
		// The dialog text shows which upload the activity chose: a post or a profile picture.
		assertEquals(question, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void photoIsPostedToTheFriendThread() throws Exception {
		// A one-hour thread, so it is still open. It is the friend's only thread, which makes it
		// position 0 in the list.
		int tid = newThread(friendId, "Dogs", 3600);
		MainActivity main = signIn(me);
		main.openFriendThread(0);
		ViewFriendThreadActivity thread = follow(main, ViewFriendThreadActivity.class);
		thread.findViewById(R.id.view_friend_thread_post).performClick();
		final CameraActivity camera = follow(thread, CameraActivity.class);
		takePhoto(camera);
		assertEquals(720, CameraActivity.lastPhoto.getWidth());
		upload(camera, "Make post?");
		// The upload runs in the background; the activity finishing marks its end.
		waitFor(() -> camera.isFinishing());
		assertEquals("Posted!", ShadowToast.getTextOfLatestToast());
		assertTrue(MainActivity.pendingRefresh);
		assertEquals(myId, AppState.getPostList(tid).get(0).getScore());

		// After the refresh is asked for and the looper idled, the thread screen must see the
		// user's new post.
		thread.refreshThread();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(thread.hasPosted());
	}

	@Test
	public void photoBecomesTheProfilePicture() throws Exception {
		MainActivity main = signIn(me);
		main.openProfile(null);
		ProfileActivity profile = follow(main, ProfileActivity.class);
		profile.findViewById(R.id.profile_pic_button).performClick();
		final CameraActivity camera = follow(profile, CameraActivity.class);
		takePhoto(camera);
		upload(camera, "Make this your new profile picture?");
		waitFor(() -> camera.isFinishing());
		assertEquals("Picture Changed!", ShadowToast.getTextOfLatestToast());
		// The session's picture URL must be a .jpg and match the server's record, so both the app
		// and the server were updated.
		assertTrue(MainActivity.session.getPictureUrl().endsWith(".jpg"));
		assertEquals(MainActivity.session.getPictureUrl(), AppState.getUser(myId).getPictureUrl());
	}

	@Test
	public void failedUploadToastsAndAllowsARetry() throws Exception {
		signIn(me);
		// Thread 999999 is one no test creates, so the server rejects the post and the failure
		// path runs.
		Intent intent = new Intent().putExtra("is_post", true).putExtra("thread", 999999).putExtra("op", friendId);
		final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		takePhoto(camera);
		upload(camera, "Make post?");
		waitFor(() -> "Post failed".equals(ShadowToast.getTextOfLatestToast()));
		// After a failure the button is enabled again and the progress bar is hidden, so the user
		// can retry without leaving.
		assertTrue(camera.findViewById(R.id.camera_post_button).isEnabled());
		assertFalse(shown(camera, R.id.camera_progress_bar));
		assertFalse(camera.isFinishing());
	}

	@Test
	public void backClosesThePreviewFirstAndSwitchReopensTheOtherCamera() throws Exception {
		signIn(me);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
		// Starting from camera 0, switching must open camera 1 with its own orientation.
		camera.switchCamera(null);
		assertEquals(1, camera.cameraId);
		assertEquals(270, camera.cameraOrientation);
		assertNotNull(camera.camera);

		takePhoto(camera);
		assertTrue(camera.isPictureFragmentShown());
		// The first back press only closes the picture preview and brings back the shutter button.
		// Only the second press finishes the activity.
		camera.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(camera.isPictureFragmentShown());
		assertTrue(shown(camera, R.id.pic_button));
		assertFalse(camera.isFinishing());
		camera.onBackPressed();
		assertTrue(camera.isFinishing());
	}

	@Test
	public void leavingReleasesTheCameraAndComingBackReopensIt() throws Exception {
		signIn(me);
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup();
		Camera open = controller.get().camera;
		// Stopping must release the camera. Restarting opens a new one, which is why the check
		// reads the camera field again instead of reusing open.
		controller.pause().stop();
		assertTrue(shadowOf(open).isReleased());
		controller.start().resume();
		assertFalse(shadowOf(controller.get().camera).isReleased());
	}

	@Test
	public void touchDuringThePreviewKeepsIt() throws Exception {
		signIn(me);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
		takePhoto(camera);
		// A one-finger tap while the preview shows must neither close the preview nor finish the
		// activity.
		camera.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		camera.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
		assertFalse(camera.isFinishing());
		assertTrue(camera.isPictureFragmentShown());
	}

	/**
	 * Builds one pointer per x value, all at y 100, with pointer ids 0, 1 and so on. For example,
	 * touch(ACTION_MOVE, 50, 250) gives two fingers 200 px apart.
	 */
	static MotionEvent touch(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pinchZoomsOneStepAtATimeAndTapFocuses() throws Exception {
		signIn(me);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
		Camera.Parameters parameters = camera.camera.getParameters();
		// The shadow parameters are set to allow zoom up to 3 steps, starting at 0, and one focus
		// area.
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", "3");
		parameters.setZoom(0);
		shadowOf(parameters).setMaxNumFocusAreas(1);
		camera.camera.setParameters(parameters);
		// The fingers start 100 px apart. Spreading to 200 px raises zoom from 0 to 1, and closing
		// back to 100 px lowers it to 0, so each move changes zoom by one step.
		camera.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 100, 200));
		camera.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 250));
		assertEquals(1, camera.camera.getParameters().getZoom());
		camera.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
		assertEquals(0, camera.camera.getParameters().getZoom());
		// A one-finger release is consumed and sets exactly one focus area.
		assertTrue(camera.onTouchEvent(touch(MotionEvent.ACTION_UP, 100)));
		assertEquals(1, camera.camera.getParameters().getFocusAreas().size());
	}
}
