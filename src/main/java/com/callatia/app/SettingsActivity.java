/*
 * Shows the app settings by putting a SettingsFragment in place of the activity content, then
 * gives the action bar the same custom title layout and up navigation that the other screens use.
 */
package com.callatia.app;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.TextView;

public class SettingsActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Replacing android.R.id.content puts the fragment into the activity's root view, so no
		// layout file is set.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();

		ActionBar actionBar = getActionBar();
		assert actionBar != null;
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setCustomView(R.layout.action_others);
		actionBar.setDisplayUseLogoEnabled(true);
		TextView title = (TextView) findViewById(R.id.action_other_title);
		title.setText("Settings");
		title.setTypeface(AppUtils.mainTypeface);
	}
}
