/*
 * Shows the signed-in user's own thread. A header holds the title, the post count and a countdown,
 * and the posts follow as a three-column grid of poster cards, backed by UserThreadRegistry.
 * onCreate turns the intent's index into a thread id, updates the thread and fills the header,
 * which sets the thread field. It then lays out the posts and wires pull-to-refresh, and the
 * action bar shows the session's picture and "You". A static pendingBack flag, when set at resume
 * time, makes the screen close itself. Otherwise each resume updates the thread and drops post
 * images without laying the posts out again.
 */
package com.callatia.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

import java.util.ArrayList;

public class ViewUserThreadActivity extends Activity {

	//Swipe Refresh
	public static SwipeRefreshLayout refreshLayout;
	/**
	 * Static, so one value is shared by every instance; when onResume finds it true, it clears it
	 * and goes back.
	 */
	public static boolean pendingBack = false;

	/**
	 * Registry id of the thread, not the list index from the intent.
	 */
	public int threadId;
	public ForumThread thread;
	public ArrayList posts = new ArrayList();

	public void populateHeader(){
		// Fills the thread field, which layoutPosts, refreshThread and onResume all read.
		this.thread = UserThreadRegistry.findThread(this.threadId);

		TextView titleView = (TextView) findViewById(R.id.view_user_thread_title);
		titleView.setText(this.thread.getTitle());
		titleView.setTypeface(AppUtils.textFont);

		TextView postCountView = (TextView) findViewById(R.id.view_user_thread_post_count);
		postCountView.setText(Integer.toString(this.thread.getPostCount()));
		postCountView.setTypeface(AppUtils.numberFont);

		TextView timeLeftView = (TextView) findViewById(R.id.view_user_thread_time_left);
		timeLeftView.setTypeface(AppUtils.numberFont);
		// A new timer thread starts on every call of this method.
		UserThreadTimerThread timer = new UserThreadTimerThread(this);
		timer.start();

		TextView timeLeftIcon = (TextView) findViewById(R.id.view_user_thread_time_left_icon);
		timeLeftIcon.setTypeface(AppUtils.iconFont);

		TextView postCountIcon = (TextView) findViewById(R.id.view_user_thread_post_count_icon);
		postCountIcon.setTypeface(AppUtils.iconFont);
	}

	public void openPost(int position, int voteCount){
		System.out.println("Post Position: " + position);

		// Same extras as the friend-thread screen, but aimed at ViewUserThreadPostActivity.
		Intent intent = new Intent(this, ViewUserThreadPostActivity.class);
		intent.putExtra("count", voteCount);
		intent.putExtra("post", position);
		intent.putExtra("thread", this.threadId);
		startActivity(intent);
	}

	public void layoutPosts(){
		LayoutInflater inflater;
		int textMargin = (int)getResources().getDimension(R.dimen.regular_text_margin);
		int nameWidth;
		// A fresh list on each call, so no posts from an earlier layout remain.
		this.posts = new ArrayList();

		//Copy posts over
		for(int i = 0; i < this.thread.getPostCount(); i++){
			this.posts.add(this.thread.getPost(i));
		}

		//Setup scroller
		RelativeLayout scroller = (RelativeLayout) findViewById(R.id.view_user_thread_scroll_view);
		// Clearing first makes a repeat call replace the grid rather than add to it.
		scroller.removeAllViews();

		float mainPadding = getResources().getDimension(R.dimen.activity_horizontal_margin);
		float cardMargin = getResources().getDimension(R.dimen.card_margin);
		// The cast covers the whole difference, and the int division by 3 comes after it. With a
		// 1080 px screen, a 16 px horizontal margin and a 12 px card margin: 1080 - 32 - 24 =
		// 1024, and 1024 / 3 = 341.
		int pictureWidth = (int)(AppUtils.screenWidth - mainPadding * 2 - cardMargin * 2) / 3;
		ListItem item;

		int rankLines;
		// Never raised in this method, so it adds nothing to the offsets below.
		int listHeight = 0;

		//Fetch item positions
		int leftMargin = 0;
		int topMargin = 0;

		//Rank text size
		int rankTextSize = (int)getResources().getDimension(R.dimen.text_subhead);

		//Populate items
		inflater = getLayoutInflater();
		for(int i = 0; i < this.posts.size(); i++) {
			item = (ListItem)this.posts.get(i);

			int rankRectangleHeight;

			//Get user
			View layout = inflater.inflate(R.layout.list_item_name, null);
			// The post's score is used as the poster's user id.
			User poster = AppState.getUser(item.getScore());

			//Set progress bar and picture
			ProgressBar loader = (ProgressBar) layout.findViewById(R.id.user_list_progress);
			ImageView pic = (ImageView) layout.findViewById(R.id.user_list_pic);
			AQuery imgLoader = new AQuery(this);
			// Loads with memory and file caching and no target width, showing the progress bar
			// meanwhile and the default user image if loading fails.
			imgLoader.id(pic).progress(loader).image(poster.getPictureUrl(), true, true, 0, R.drawable.default_user_image);

			//Name
			TextView view = (TextView) layout.findViewById(R.id.user_list_name);
			view.setText(poster.getName());
			view.setTypeface(AppUtils.textFont);

			//Rank
			view = (TextView) layout.findViewById(R.id.user_list_rank);
			view.setText(poster.getRank());
			view.setTypeface(AppUtils.textFont);

			//Calculate height of rank name
			Rect bounds = new Rect();
			Paint rankPaint = new Paint();
			rankPaint.setTextSize(rankTextSize);
			rankPaint.getTextBounds(view.getText().toString(), 0, view.getText().toString().length(), bounds);
			// A part line counts as a whole one. For example, 250 / 100 rounds up to 3, plus 2
			// makes 5 lines.
			rankLines = (int) Math.ceil(bounds.width() / (double) pictureWidth) + 2;

			//Post button
			Button postButton = (Button) layout.findViewById(R.id.view_thread_button);
			// The label carries the post's index i, and the listener is handed the button itself.
			postButton.setText(Integer.toString(i));
			postButton.setOnClickListener(new UserThreadVoteClickListener(this, postButton));

			//Scale picture
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pictureWidth, pictureWidth);
			params.setMargins(0, 0, 0, 0);
			View layoutItem = layout.findViewById(R.id.user_list_pic_back);
			layoutItem.setLayoutParams(params);

			//Scale name
			nameWidth = pictureWidth;
			// For example, 3 lines at text size 40 with a 16 px margin give 120 + 32 + 32 = 184
			// px.
			rankRectangleHeight = rankLines * rankTextSize + textMargin * 2 + 32;
			params = new RelativeLayout.LayoutParams(nameWidth, rankRectangleHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.findViewById(R.id.user_list_name_rect).setLayoutParams(params);
			//Position item
			if (i % 3 == 0){ topMargin += listHeight; }
			if (i % 3 > 0){ leftMargin += pictureWidth + listHeight; }

			//Position layout
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(leftMargin, topMargin, 0, 0);
			layout.setLayoutParams(params);

			//Increment margins
			if (i % 3 == 2){
				topMargin += pictureWidth;
				leftMargin = 0;
			}

			//Add item
			scroller.addView(layout, params);
		}
	}

	public void setupRefresh(){
		//Setup swipe
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_user_thread_refresh);
		refreshLayout.setColorScheme(R.color.refresh_1, R.color.refresh_2, R.color.refresh_3, R.color.refresh_4);
		refreshLayout.setOnRefreshListener(new UserThreadRefreshListener(this));
	}

	public void refreshThread(){
		System.out.println("Refreshing...");
		// Updates the registry entry before the setup runnable is handed to runOnUiThread, which
		// runs it at once on the UI thread and otherwise posts it.
		UserThreadRegistry.updateThread(this.thread.getId());
		runOnUiThread(new UserThreadSetupRunnable(this));
		System.out.println("Refreshing Done");
	}

	//Set action bar logo
	public void setActionBarLogo(){
		getActionBar().setLogo(AppUtils.getLogo());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_user_thread);

		Bundle extras = getIntent().getExtras();

		if(extras !=null)
		{
			// The intent carries a list position, which getThreadIdAt turns into a registry id.
			this.threadId = UserThreadRegistry.getThreadIdAt(extras.getInt("thread"));
			UserThreadRegistry.updateThread(this.threadId);

			//Populate header
			populateHeader();
		}

		//layout posts
		layoutPosts();

		// Wires pull-to-refresh to this instance and stores the layout in the shared static field.
		setupRefresh();

		//Set action bar logo
		if (AppUtils.showLogo){ setActionBarLogo(); }

		//Create action bar
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(R.layout.action_view_thread);
		actionBar.setDisplayUseLogoEnabled(true);

		//Set user profile pic
		ImageView friendPic = (ImageView) findViewById(R.id.action_view_thread_profile_pic);
		AQuery imgLoader = new AQuery(this);
		// Uses the session's own picture rather than a thread author's.
		imgLoader.id(friendPic).image(MainActivity.session.getPictureUrl(), true, true, 0, R.drawable.default_user_image);

		//Set title
		TextView titleView = (TextView) findViewById(R.id.action_view_thread_title);
		titleView.setText("You");
		titleView.setTypeface(AppUtils.textFont);
	}


	// =================== Options Menu ===========================

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_thread, menu);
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
    public void onResume(){
        // When the flag is set, the screen clears it and leaves at once, skipping the thread
        // update.
        if (this.pendingBack) {
            this.pendingBack = false;
            // super.onResume runs on both paths, since Android throws SuperNotCalledException if
            // an onResume override skips it.
            super.onResume();
            onBackPressed();
        }
        else {
            // This path neither fills the header nor lays the posts out again after the update.
            UserThreadRegistry.updateThread(this.threadId);
            //Clear all bitmaps
            for (int i = 0; i < thread.getPostCount(); i++) {
                // Releases the image held by every post of the current thread.
                thread.getPost(i).image = null;
            }

            super.onResume();
        }
	}

	public void openUserThreadProfile(View view)
    {
        System.out.println("Opening Profile");
        Intent intent = new Intent(this, ProfileActivity.class);
        // Opens the profile as the user's own, with "you" true and a friend index of 0.
        intent.putExtra("you", true);
        intent.putExtra("friend", 0);

        //Open intent
        startActivity(intent);
    }
}
