/*
 * Fragment for the login screen that holds the name entry, the submit button and the terms views.
 * It applies the main typeface to all of them and strips spaces from the typed name.
 * CreateAccountThread removes it through removeSelf once an account exists.
 */
package com.callatia.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class LoginFragment extends Fragment {

	/**
	 * The framework needs this empty public constructor to re-create the fragment, for example
	 * after a configuration change.
	 */
	public LoginFragment() {}

	public void removeSelf(){
		// commit() schedules the removal to run later on the main thread rather than removing the
		// fragment at once.
		getFragmentManager().beginTransaction().remove(this).commit();
	}

	/**
	 * getView() must already return the inflated layout here. Calling this from onActivityCreated
	 * ensures that, because onCreateView has run by then.
	 */
	void setupViews() {
		TextView textView = (TextView) getView().findViewById(
				R.id.login_enter_name);
		textView.setTypeface(AppUtils.mainTypeface);

		EditText editText = (EditText) getView().findViewById(
				R.id.login_name);
		editText.setTypeface(AppUtils.mainTypeface);
		// Each edit passes through SpaceStrippingWatcher, so the name field never keeps a space.
		editText.addTextChangedListener(new SpaceStrippingWatcher(this, editText));

		textView = (TextView) getView().findViewById(
				R.id.login_submit);
		textView.setTypeface(AppUtils.mainTypeface);
		
		textView = (TextView) getView().findViewById(
				R.id.login_button_tc);
		textView.setTypeface(AppUtils.mainTypeface);
		
		textView = (TextView) getView().findViewById(
				R.id.login_tc);
		textView.setTypeface(AppUtils.mainTypeface);

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fragment_login, container, false);
		return rootView;
	}

}
