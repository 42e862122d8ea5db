/*
 * Shows a single past post as one full-width card, in the same layout the thread-post screen uses.
 * The card holds the poster's name and rank, the picture and a profile button. onCreate finds the
 * thread through ThreadCache from the intent's index, starts ViewHistoryLoadThread with this
 * activity and sets the action-bar title. layoutPost reads post and user, so both must be set
 * before it runs. openProfile stores the user as the current profile and opens ProfileActivity.
 */
package com.callatia.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

public class ViewHistoryActivity extends Activity {
	/**
	 * True from openProfile until the next onResume.
	 */
	public boolean profileOpening = false;
	public int winnerId;
	/**
	 * The post on show; its subtitle is used as the picture URL.
	 */
	public ListItem post;
	/**
	 * The poster whose name, rank and profile the card shows.
	 */
	public User user;
	public int threadId;
	public ForumThread thread;

	//Set action bar logo
	public void setActionBarLogo(){
		getActionBar().setLogo(AppUtils.getLogo());
	}

	public void layoutPost(){
		LayoutInflater inflater;
		
		//Setup scroller
		RelativeLayout scroller = (RelativeLayout) findViewById(R.id.view_user_thread_post_scroll_view);
		// Clearing first means a repeat call still shows one card, not two.
		scroller.removeAllViews();

		int listHeight;
		int leftMargin = 0;
		int topMargin = 0;
		float mainPadding = getResources().getDimension(R.dimen.regular_text_margin);
		// The card spans the screen less a text margin on each side; a 1080 px screen with a 16 px
		// margin gives a 1048 px square picture.
		int pictureWidth = (int)(AppUtils.screenWidth - mainPadding * 2);

		//Populate item
		inflater = this.getLayoutInflater();

		//Inflate item
		View layout = inflater.inflate(R.layout.list_item_post, null);

		//Name & rank
		TextView view = (TextView) layout.findViewById(R.id.list_item_post_name);
		view.setText(this.user.getName());
		view.setTypeface(AppUtils.textFont);

		view = (TextView) layout.findViewById(R.id.list_item_post_rank);
		// Unlike the thread-post screen, the rank slot shows the user's rank instead of a post
		// number.
		view.setText(this.user.getRank());
		view.setTypeface(AppUtils.textFont);

		//Set progress bar and picture
		ProgressBar loader = (ProgressBar) layout.findViewById(R.id.post_list_progress);
		ImageView pic = (ImageView) layout.findViewById(R.id.post_list_pic);
		AQuery imgLoader = new AQuery(this);
		imgLoader.id(pic).progress(loader).image(this.post.subtitle, true, true);

		//Profile Button button
		Button button = (Button) layout.findViewById(R.id.list_item_post_button_profile);
		// The listener is given the whole activity, not a post item.
		button.setOnClickListener(new ViewHistoryClickListener(this));
		button.setText(getResources().getString(R.string.icon_user_threads));
		button.setTypeface(AppUtils.iconFont);

		//Hide winner picker
		button = (Button) layout.findViewById(R.id.list_item_post_button_winner);
		button.setEnabled(false);
		button.setVisibility(View.INVISIBLE);

		//Scale picture
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pictureWidth, pictureWidth);
		params.setMargins(0, 0, 0, 0);
		View layoutItem = layout.findViewById(R.id.post_list_pic_back);
		layoutItem.setLayoutParams(params);

		//Position item
		int buttonSize = (int)getResources().getDimension(R.dimen.circle_button_size);
		// With a 56 px button, a 1048 px picture and 16 px margins, the card is 56 + 1048 + 64 =
		// 1168 px tall.
		listHeight = buttonSize + pictureWidth + (int)getResources().getDimension(R.dimen.regular_text_margin) * 4;

		//Position layout
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(leftMargin, topMargin, 0, 0);
		layout.setLayoutParams(params);

		//Increment margins
		topMargin += listHeight;

		//Add item
		scroller.addView(layout, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_user_thread_post);

        //Set action bar logo
        if (AppUtils.showLogo){ setActionBarLogo(); }

		Bundle extras = getIntent().getExtras();

        if(extras !=null) {
            // The intent's "thread" value is a position, mapped to an id through ThreadCache
            // rather than ThreadRegistry.
            threadId = ThreadCache.getThreadIdAt(extras.getInt("thread"));
            thread = ThreadCache.findThread(threadId);

            // Loading runs on a separate thread, and onCreate continues without waiting for it.
            ViewHistoryLoadThread loadThread = new ViewHistoryLoadThread(this);
            loadThread.start();
        }
		
		//Create action bar
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(R.layout.action_others);
		actionBar.setDisplayUseLogoEnabled(true);

		TextView titleView = (TextView) findViewById(R.id.action_other_title);
		// Reads the thread looked up from the extras above.
		titleView.setText(this.thread.getTitle());
		titleView.setTypeface(AppUtils.textFont);
	}


	// =================== Options Menu ===========================

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the menu empty.
		return true;
	}

	//Back button listener
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean b = false;
		switch (item.getItemId()) {
		//Get home button and pass to previous activity
		case android.R.id.home:
			onBackPressed();
			b = true;
			break;
		default:
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

    @Override
    public void onResume() {
        super.onResume();

        this.profileOpening = false;
    }

    public void openProfile(){
        this.profileOpening = true;
        Intent intent = new Intent(this, ProfileActivity.class);
        // The profile is handed over through AppUtils.setCurrentProfile rather than as an id
        // extra, and "holding" is set to true alongside it.
        AppUtils.setCurrentProfile(this.user);
        intent.putExtra("you", false);
        intent.putExtra("holding", true);
        startActivity(intent);
    }
}
