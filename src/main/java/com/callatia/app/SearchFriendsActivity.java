/*
 * Searches for a user by text and shows the result as a single styled row. search locks the form
 * and starts a SearchTask with the field's text, and a SearchTextWatcher is also attached to the
 * field. addFriendRow replaces any earlier row with one for the given user, records that user and
 * sizes the row from the screen width. showDone unlocks the form, and openProfile opens
 * ProfileActivity in held-user mode.
 */
package com.callatia.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.androidquery.AQuery;

public class SearchFriendsActivity extends Activity {
	/**
	 * Holds the last user passed to addFriendRow.
	 */
	public User selectedUser;
	/**
	 * Disables the go button, hides the keyboard and shows the spinner; showDone reverses the
	 * button and spinner but not the keyboard.
	 */
	public void showWaiting(){
		System.out.println("Waiting.....");
		Button button = (Button) findViewById(R.id.find_friends_go);
		button.setEnabled(false);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(R.id.find_friends_text_search).getWindowToken(), 0);
		ProgressBar progress = (ProgressBar) findViewById(R.id.find_friends_progress_bar);
		progress.setVisibility(View.VISIBLE);
	}
	
	public void openProfile(int position){
		Intent i = new Intent(this, ProfileActivity.class);
		// With "you" false, ProfileActivity treats this as another user's profile and hides its
		// picture button.
		i.putExtra("you", false);
		// holding true makes ProfileActivity take AppUtils.heldUser.
		i.putExtra("holding", true);
		startActivity(i);
	}
		
	public void addFriendRow(User user){
		selectedUser = user;
		// The user is stored both in this activity and through AppUtils.setCurrentProfile.
		AppUtils.setCurrentProfile(selectedUser);
		int titleHeight = (int) getResources().getDimension(R.dimen.text_title);
		int marginSide = (int) getResources().getDimension(R.dimen.main_padding_sides);
		// The picture fills the screen width less both side margins; for example 1080 - 2*24 =
		// 1032 px.
		int imageSize = AppUtils.screenWidth - marginSide*2;
		int totalRows = 0;
		RelativeLayout content = (RelativeLayout) findViewById(R.id.view_find_friends);
		// Clearing the container first keeps at most one result row on screen.
		content.removeAllViews();
		View rowHolder = this.getLayoutInflater().inflate(R.layout.list_item_friend, null);
		TextView friendLabel = (TextView) rowHolder.findViewById(R.id.list_item_friend_name);
		friendLabel.setText(selectedUser.getName());
		friendLabel.setTypeface(AppUtils.mainTypeface);
		Rect bounds = new Rect();
		Paint textPaint = new Paint();
		textPaint.setTextSize(titleHeight);
		textPaint.getTextBounds(friendLabel.getText().toString(), 0, friendLabel.getText().toString().length(), bounds);
		// Rows needed for the name: its measured pixel width divided by imageSize in integer math,
		// plus 2. A name 900 px wide in 1032 px gives 0 + 2 = 2, and one 2100 px wide gives 2 + 2
		// = 4.
		totalRows = bounds.width()/imageSize+2;
		
		TextView rankLabel = (TextView)rowHolder.findViewById(R.id.list_item_friend_rank);
		rankLabel.setText(selectedUser.getRank());
		rankLabel.setTypeface(AppUtils.mainTypeface);
		
		ProgressBar imageProgress = (ProgressBar) rowHolder.findViewById(R.id.friend_list_progress);
		ImageView userImage = (ImageView) rowHolder.findViewById(R.id.friend_list_pic);
		AQuery loader = new AQuery(this);
		loader.id(userImage).progress(imageProgress).image(selectedUser.getPictureUrl(), true, true, 0, R.drawable.default_user_image);
		
		Button button = (Button) rowHolder.findViewById(R.id.list_item_friend_button);
		// The button starts at "0", and FriendButtonListener receives the button itself.
		button.setText(Integer.toString(0));
		button.setOnClickListener(new FriendButtonListener(this, button));
		
		LayoutParams params = new LayoutParams(imageSize, imageSize);
		params.setMargins(0, 0, 0, 0);
		
		// The picture's backing view is a square of imageSize by imageSize.
		View rect = rowHolder.findViewById(R.id.friend_list_pic_back);
		rect.setLayoutParams(params);
		
		// The name box grows with totalRows: titleHeight 40, 2 rows and a margin of 8 give 40*2 +
		// 8*2 + 32 = 128 px, anchored to the row's bottom.
		LayoutParams titleParams = new LayoutParams(imageSize, (titleHeight*totalRows)+((int) getResources().getDimension(R.dimen.regular_text_margin)*2)+32);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rect = rowHolder.findViewById(R.id.friend_list_name_rect);
		rect.setLayoutParams(titleParams);
		
		params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The row spans the container's width with a 64 px gap above it.
		params.setMargins(0, 64, 0, 0);
		
		rowHolder.setLayoutParams(params);

		content.addView(rowHolder, params);
	}
	
	public void showDone(){
		System.out.println("Done!");
		Button button = (Button) findViewById(R.id.find_friends_go);
		button.setEnabled(true);
		ProgressBar progress = (ProgressBar) findViewById(R.id.find_friends_progress_bar);
		progress.setVisibility(View.INVISIBLE);
	}

	//Make the buttons etc. work/do the right thing.
	public void setupViews(){
		TextView label = (TextView) findViewById(R.id.find_friends_text_search);
		label.setTypeface(AppUtils.secondaryTypeface);
		
		TextView search = (TextView) findViewById(R.id.find_friends_search);
		search.setTypeface(AppUtils.secondaryTypeface);
		
		Button go = (Button) findViewById(R.id.find_friends_go);
		go.setText(getResources().getString(R.string.icon_search));
		go.setTypeface(AppUtils.iconTypeface);
		
		// The same find_friends_search view that was read as a TextView above is cast to EditText
		// here so the watcher can be attached.
		EditText searchField = (EditText) findViewById(R.id.find_friends_search);
		searchField.setTypeface(AppUtils.secondaryTypeface);
		searchField.addTextChangedListener(new SearchTextWatcher(this, searchField));
	}
		
	public void applyLogo(){
		ActionBar actionBar = getActionBar();
		actionBar.setLogo(AppUtils.getLogo());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_friends);
		
		if(AppUtils.showLogo){
			applyLogo();
		}
		
		setupViews();

		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setCustomView(R.layout.action_others);
		actionBar.setDisplayUseLogoEnabled(true);
		TextView title = (TextView) findViewById(R.id.action_other_title);
		title.setText("Find Friends");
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
		case android.R.id.home:
			onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	public void search(View v){
		// The query is taken as typed, with no trimming or empty check, so an empty field still
		// starts a SearchTask.
		String search = ((TextView) findViewById(R.id.find_friends_search)).getText().toString();
		showWaiting();		
		new SearchTask(this, search).start();
	}
}
