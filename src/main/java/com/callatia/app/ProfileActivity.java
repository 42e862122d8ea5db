/*
 * Shows a user's profile: picture, rank, progress toward the next rank, active thread count and a
 * friend add/remove button. onCreate reads the intent extras to choose the user, keeps it in the
 * static profileUser, sets up the friend button and fills the views through populateProfile, which
 * onResume runs again. Friend actions go through showFriendConfirm and sendFriendRequest; the
 * latter locks the button and starts a FriendRequestTask.
 */
package com.callatia.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;

public class ProfileActivity extends Activity {
	/**
	 * Static, so the chosen user outlives this activity instance and keeps its last value when a
	 * launch carries no extras.
	 */
	public static User profileUser;
	/**
	 * isOwnProfile comes from the "you" extra and hides the picture button when false; isHolding
	 * comes from the "holding" extra.
	 */
	public boolean isOwnProfile, isHolding;
	/**
	 * The button shows a plus by default and switches to a minus when the session already lists
	 * this user as a friend; clicks go to ProfileFriendClickListener.
	 */
	public void setupFriendButton(){
		Button b = (Button) findViewById(R.id.profile_friend_button);
		b.setTypeface(AppUtils.iconTypeface);
		b.setText(getResources().getString(R.string.icon_plus));
		b.setEnabled(true);
		b.setVisibility(View.VISIBLE);
		if(MainActivity.session.isFriend(profileUser.getId())){
			b.setText(getResources().getString(R.string.icon_minus));
		}
		b.setOnClickListener(new ProfileFriendClickListener(this));
	}

	public void showFriendConfirm(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Friend");
		builder.setMessage(text);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, new FriendConfirmListener(this));
		builder.setNegativeButton(android.R.string.no, new FriendCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * showWaiting runs first, so the friend button is disabled before the task starts.
	 */
	public void sendFriendRequest(){
		showWaiting();
		new FriendRequestTask(this).start();		
	}
	
	public void showWaiting(){
		System.out.println("Waiting.....");
		Button button = (Button) findViewById(R.id.profile_friend_button);
		button.setEnabled(false);
		ProgressBar progress = (ProgressBar) findViewById(R.id.profile_progress_bar);
		progress.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only logs; the button and spinner that showWaiting locked are left as they are.
	 */
	public void showDone(){
		System.out.println("Done!");
	}
	
	public void populateProfile(){
		ProgressBar image_progress = (ProgressBar) findViewById(R.id.profile_pic_progress);
		ImageView picture = (ImageView) findViewById(R.id.profile_pic);
		AQuery loader = new AQuery(this);
		// AQuery loads the picture with memory and file caching and default_user_image as the
		// fallback, and shows image_progress while it loads.
		loader.id(picture).progress(image_progress).image(profileUser.getPictureUrl(), true, true, 0, R.drawable.default_user_image);
		ProgressBar rank_progress = (ProgressBar) findViewById(R.id.profile_rank_progress_bar);
		// The fill is the share of the level already earned: 30 points to go with pointsForLevel
		// 120 gives 30/120*100 = 25, so the bar shows 75. The float cast keeps 30/120 from
		// truncating to 0.
		rank_progress.setProgress(100-(int)((float)profileUser.getPointsToNextRank()/LevelCalculator.pointsForLevel(profileUser.getRank())*100.0F));

		Button b = (Button) findViewById(R.id.profile_pic_button);
		b.setTypeface(AppUtils.mainTypeface);
		// Only the profile's owner keeps the picture button visible and enabled.
		if(!isOwnProfile){
			b.setVisibility(View.INVISIBLE);
			b.setEnabled(false);
		}
		
		TextView rank = (TextView) findViewById(R.id.profile_rank);
		rank.setTypeface(AppUtils.secondaryTypeface);
		rank.setText(profileUser.getRank());
		
		TextView name = (TextView) findViewById(R.id.profile_name);
		name.setTypeface(AppUtils.secondaryTypeface);
		name.setText(profileUser.getName());
		
		TextView progress = (TextView) findViewById(R.id.profile_rank_progress);
		progress.setTypeface(AppUtils.mainTypeface);
		progress.setText(profileUser.getPointsToNextRank() + " points until next rank!");
		
		TextView active_count = (TextView) findViewById(R.id.profile_active_count);
		active_count.setTypeface(AppUtils.secondaryTypeface);
		active_count.setText("Active Threads: " + profileUser.getActiveThreadCount());
	}
	
	public void applyLogo(){
		ActionBar actionBar = getActionBar();
		actionBar.setLogo(AppUtils.getLogo());
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Bundle extras = getIntent().getExtras();
                
        //Selects whose profile is shown: your own, a friend's or the held user's.
        if (extras != null){
            isOwnProfile = extras.getBoolean("you");
            isHolding = extras.getBoolean("holding");
            // "you" takes priority over "holding"; a friend is looked up by the "friend" int only
            // when both are false.
            if(isOwnProfile){
            	profileUser = MainActivity.session;
            }else if(!isHolding){
            	profileUser = MainActivity.session.getFriend(extras.getInt("friend"));
            }else{
            	profileUser = AppUtils.heldUser;
            }
        }
        
		// The check compares ids rather than objects, so reaching your own profile by any path
		// still hides the friend button.
		if(MainActivity.session.getId() != profileUser.getId()){
			setupFriendButton();
		}else{
			Button b = (Button) findViewById(R.id.profile_friend_button);
			b.setTypeface(AppUtils.iconTypeface);
			b.setText(getResources().getString(R.string.icon_plus));
			b.setEnabled(false);
			b.setVisibility(View.INVISIBLE);
		}
		
		if(AppUtils.showLogo){
			applyLogo();
		}
		
        // populateProfile runs here and again in onResume, which follows onCreate, so it runs
        // twice on first display.
        populateProfile();
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setCustomView(R.layout.action_others);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		TextView title = (TextView) findViewById(R.id.action_other_title);
		title.setText(profileUser.getName());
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
	
	@Override
	public void onResume(){
		super.onResume();
		// Running again on resume redraws the profile when the user comes back, for example from
		// CameraActivity.
		populateProfile();
	}
	
	//Opens the camera
    public void openCamera(View v){
        System.out.println("Going to camera...");
		Intent i = new Intent(this, CameraActivity.class);
		i.putExtra("is_post", false);
		startActivity(i);
    }
}
