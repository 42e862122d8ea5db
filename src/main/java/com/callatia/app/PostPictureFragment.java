/*
 * Fragment that holds the camera screen's post button. It inflates the post-picture layout, sets
 * the action bar logo in onCreate when AppUtils.showLogo is true, and applies the shared typeface
 * to the post button once the activity has been created.
 */
package com.callatia.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class PostPictureFragment extends Fragment {

	// Get rid of the post fragment.
	public void removeSelf() {
		getFragmentManager().beginTransaction().remove(this).commit();
	}

	// Apply a custom font.
	public void applyTypeface() {
		// The button is found through the activity's views, so this is called from
		// onActivityCreated and not from onCreate.
		Button b = (Button) getActivity().findViewById(R.id.camera_post_button);
		b.setTypeface(AppUtils.typeface);
	}

	// Apply the logo to the action bar.
	public void applyLogo() {
		this.getActivity().getActionBar().setLogo(AppUtils.getLogo());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		applyTypeface();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppUtils.showLogo) {
			applyLogo();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, no layout params from the container are applied to the inflated
		// root.
		return inflater.inflate(R.layout.fragment_post_picture, null);
	}
}
