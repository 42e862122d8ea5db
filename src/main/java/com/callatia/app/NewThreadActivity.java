/*
 * Lets the user write a thread description, pick a time limit on a seek bar and post the thread.
 * onCreate inflates the layout, styles the views and wires the seek bar to a TimeSeekListener. The
 * plus and minus buttons move the bar one notch at a time. postThread first asks for confirmation
 * in a dialog whose OK listener receives the tapped view. submitThread turns hours and minutes
 * into seconds, locks the form and hands the post to a PostThreadThread that it starts.
 */
package com.callatia.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class NewThreadActivity extends Activity {
	public int timeStep = 0;
	/**
	 * hours and minutes start at 1 and 0 to agree with the "1:00" label set in initTimeSeekBar;
	 * submitThread reads them, so they must stay in step with that label.
	 */
	public int hours = 1;
	public int minutes = 0;
	/**
	 * Input to the seek bar range computed in initTimeSeekBar.
	 */
	public int seekScale = 5;
		
	public void initTimeSeekBar(){
		TextView timeText = (TextView) findViewById(R.id.new_thread_time_limit);
		// The label starts at "1:00" so it matches the default hours and minutes before the
		// listener first runs.
		timeText.setText("1:00");
	
		SeekBar seekBar = (SeekBar) findViewById(R.id.new_thread_seek);
		// With seekScale 5 the max is 5 * 60 / 15 = 20 in integer math, and progress runs from 0
		// to that max.
		seekBar.setMax(seekScale * 60 / 15);
		// The listener is given both the activity and the label, so it can reach each of them as
		// the bar moves.
		seekBar.setOnSeekBarChangeListener(new TimeSeekListener(this, timeText));
	}
	
	//Called when user submits a new thread
	void submitThread(View view){
		TextView description = (TextView) findViewById(R.id.new_thread_description);
		String threadDescription = description.getText().toString();
		// Only hours and minutes count, e.g. 1 hour 30 minutes gives 5400.
		int seconds = (minutes*60) + (hours*60*60);
		// Threads posted from this screen are always marked as not public.
		boolean isPublic = false;
		// showWaiting runs before the worker starts, so the submit button is already disabled when
		// the request begins.
		showWaiting();
		// Arguments are the description, isPublic, seconds, a literal 0 and the view; the defaults
		// of hours 1 and minutes 0 give 3600 seconds.
		new PostThreadThread(this, threadDescription, isPublic, seconds, 0, view).start();
	}
	
	/**
	 * Builds a cancelable dialog with the given text. OK goes to RetryDialogListener along with
	 * the original view, and No goes to DialogCancelListener.
	 */
	void showPostConfirm(String text, View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Thread");
		builder.setMessage(text);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, new RetryDialogListener(this, v));
		builder.setNegativeButton(android.R.string.no, new DialogCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Moves the time bar one notch up and stops at the max; setProgress reports the change to the
	 * registered TimeSeekListener.
	 */
	public void addThreadTime(View v){
		SeekBar seek = (SeekBar) findViewById(R.id.new_thread_seek);
		if (seek.getProgress() < seek.getMax()) {
			seek.setProgress(seek.getProgress() + 1);
		}
	}
	
	/**
	 * Disables the submit button, hides the keyboard using the description field's window token
	 * and shows the spinner; showDone only logs and leaves these changes in place.
	 */
	void showWaiting(){
		System.out.println("Waiting.....");
		Button button = (Button) findViewById(R.id.new_thread_submit);
		button.setEnabled(false);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(R.id.new_thread_description).getWindowToken(), 0);
		ProgressBar progress = (ProgressBar) findViewById(R.id.new_thread_progress_bar);
		progress.setVisibility(View.VISIBLE);
	}
	
	void showDone(){
		System.out.println("Done!");
	}
	
	
	/**
	 * Each action button gets an icon string resource as its text, drawn in AppUtils.iconTypeface,
	 * while the labels and the description use the main or secondary typeface.
	 */
	void applyTypefaces(){
		TextView headerText = (TextView) findViewById(R.id.new_thread_text_enter_description);
		headerText.setTypeface(AppUtils.mainTypeface);

		TextView timeHeaderText = (TextView) findViewById(R.id.new_thread_text_time_limit);
		timeHeaderText.setTypeface(AppUtils.mainTypeface);

		TextView timeText = (TextView) findViewById(R.id.new_thread_time_limit);
		timeText.setTypeface(AppUtils.secondaryTypeface);

		TextView description = (TextView) findViewById(R.id.new_thread_description);
		description.setTypeface(AppUtils.mainTypeface);

		TextView submit = (TextView) findViewById(R.id.new_thread_submit);
		submit.setText(getResources().getString(R.string.icon_check));
		submit.setTypeface(AppUtils.iconTypeface);

		TextView randomize = (TextView) findViewById(R.id.new_thread_randomize);
		randomize.setText(getResources().getString(R.string.icon_random));
		randomize.setTypeface(AppUtils.iconTypeface);

		TextView timePlus = (TextView) findViewById(R.id.new_thread_time_up);
		timePlus.setText(getResources().getString(R.string.icon_plus));
		timePlus.setTypeface(AppUtils.iconTypeface);

		TextView timeMinus = (TextView) findViewById(R.id.new_thread_time_down);
		timeMinus.setText(getResources().getString(R.string.icon_minus));
		timeMinus.setTypeface(AppUtils.iconTypeface);
	}
	
	void applyLogo(){
		ActionBar actionBar = getActionBar();
		actionBar.setLogo(AppUtils.getLogo());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come first, because applyTypefaces and initTimeSeekBar look views up
		// by id and would get null without the inflated layout.
		setContentView(R.layout.activity_new_thread);
		
		if(AppUtils.showLogo){
			applyLogo();
		}
		applyTypefaces();
		initTimeSeekBar();

		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The custom action bar layout has to be set before its title view can be found by id.
		actionBar.setCustomView(R.layout.action_others);
		actionBar.setDisplayUseLogoEnabled(true);
		TextView title = (TextView) findViewById(R.id.action_other_title);
		title.setText("New Thread");
		title.setTypeface(AppUtils.mainTypeface);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_thread, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The action bar's up arrow behaves like the back button; every other item falls through
		// to the default handling.
		case android.R.id.home:
			onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Counterpart of addThreadTime: moves one notch down and never goes below 0.
	 */
	public void subtractThreadTime(View v){
		SeekBar seek = (SeekBar) findViewById(R.id.new_thread_seek);
		if (seek.getProgress() > 0) {
			seek.setProgress(seek.getProgress() - 1);
		}
	}
	
	/**
	 * Picks one entry uniformly with Random.nextInt over the array length and writes "Pics of "
	 * plus that entry into the description, switching the field to the secondary typeface.
	 */
	public void randomizeTopic(View v){
		Random r = new Random();
		String[] list = {"Birds", "Pets", "Cats", "Fruit", "Incredibly Dangerous Stunts", "Mildly Dangerous Stunts", "Neat Tricks",
			"Funny Things", "Bad Jokes", "Heartwarming Friendship", "Something Yellow", "Something Brown", "Something Red", "Something Blue",
			"Something Green", "Something Beautiful", "Something Ugly", "Frank", "People at Terrible Moments", "Something Weird",
			"Something Interesting", "Something Mildly Interesting", "Something Foreign", "Great Dancing", "Bad Dancing",
			"Something Colorful", "Charming Comradery", "Exciting Moments", "Chilling Horrors", "Happy People", "Less Than Happy People",
			"Innocent Addictions", "Something Avante-garde", "Great Minds", "Terrible Minds", "Irony", "Terrible Splelling",
			"Vigilante Justice", "Love", "Good Food", "Terrible Food", "'Murica", "Artistry", "Bridges", "Sunsets", "Adventurous Escapades",
			"Something Hipster-y"};
		String topic = "Pics of " +list[r.nextInt(list.length)];
		TextView t = (TextView) findViewById(R.id.new_thread_description);
		t.setTypeface(AppUtils.secondaryTypeface);
		t.setText(topic);
	}
	
	public void postThread(View v){
		// Posting goes through the confirmation dialog first instead of calling submitThread
		// directly.
		showPostConfirm("Post Thread?", v);
	}

}
