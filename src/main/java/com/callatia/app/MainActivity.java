/*
 * Main screen with a ViewPager of four tabs: friend threads, user threads, friends and history.
 * onCreate shows the loading bar and starts a LoadThread; setupTabs swaps the layout for the pager
 * and builds the tabs through TabPagerAdapter. Static state (session, tabs, flags) is shared with
 * other screens and threads, and the static refresh methods reload the session and the thread
 * registries on the caller's thread. refreshTabs redraws each tab whose view is on screen, and
 * onResume runs it once when pendingRefresh was set.
 */
package com.callatia.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MainActivity extends Activity {

	private static ViewPager pager;
	/**
	 * Passed as is to TabPagerAdapter; setupTabs adds four tabs.
	 */
	public int tabCount = 13;
	public static boolean active = true;
	/**
	 * Consumed and cleared by onResume, which then redraws the tabs.
	 */
	public static boolean pendingRefresh = false;

	/**
	 * Replaced whole on each setSession call; refreshSession needs it set first.
	 */
	public static User session;

	public static TabPagerAdapter tabs;

	public static boolean refreshing;

	/** Stop the per-second timers of the thread cards and the thread screens. */
	public static boolean paused, finishing;
	
	public static TextView actionTitle;

	public static void setSession(int id, String username, int points, String level, String photo, boolean online){
		session = new User(id, username, points, level, photo, online);
	}

	public static void refreshAll(){
		System.out.println("Refreshing...");
		refreshing = true;
		// Runs in order on the calling thread: session, history, user threads, then friend
		// threads.
		refreshSession();
		refreshHistory();
		refreshUserThreads();
		refreshFriendThreads();
		refreshing = false;

		System.out.println("Refreshing Done");
	}

	public static void refreshUserThreads(){
		UserThreadRegistry.reload();
	}

	public static void refreshFriendThreads(){
		ThreadRegistry.reload();
	}

	public static void refreshSession(){
		MainActivity.session.refresh();
	}

	public static void refreshHistory(){
		ThreadCache.reload();
	}

	
	public void showLoading(){
		System.out.println("Waiting.....");
		ProgressBar pb = (ProgressBar)findViewById(R.id.main_progress_bar);
		pb.setVisibility(View.VISIBLE);
	}

	public void openThread(int pos){
		System.out.println("Thread Position: " + pos);
		Intent i = new Intent(this, ViewUserThreadActivity.class);
		i.putExtra("thread", pos);
		startActivity(i);
	}
	
	public void setupActionBar(Menu m){
		ActionBar bar = getActionBar();

		// Shows both the home logo and the custom view set next.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_CUSTOM);

		bar.setCustomView(R.layout.action_main);
		bar.setDisplayUseLogoEnabled(true);

		// Static, so other code can change the title after this setup.
		actionTitle = (TextView)findViewById(R.id.action_title);
		actionTitle.setText("Friend Threads");
		actionTitle.setTypeface(AppUtils.titleFont);

		Button settings =(Button) findViewById(R.id.action_settings);
		settings.setText(this.getResources().getString(R.string.icon_settings));	
		settings.setTypeface(AppUtils.iconFont);
		
		Button profile =(Button) findViewById(R.id.action_profile);
		profile.setText(this.getResources().getString(R.string.icon_user_threads));	
		profile.setTypeface(AppUtils.iconFont);
	}

	public void hideLoading(){
		System.out.println("Done!");
		ProgressBar pb = (ProgressBar) this.findViewById(R.id.main_progress_bar);
		pb.setVisibility(View.INVISIBLE);
		
	}
	
	public void openFriendThread(int pos){
		System.out.println("Thread Position: " + pos);
		Intent i = new Intent(this, ViewFriendThreadActivity.class);
		i.putExtra("thread", pos);
		startActivity(i);
	}

	public void openHistory(int pos){
		System.out.println("Thread Position: " + pos);
		Intent i = new Intent(this, ViewHistoryActivity.class);
		i.putExtra("thread", pos);
		startActivity(i);
	}

	public void openProfileFor(int friendIndex){

		System.out.println("Opening Profile");
		Intent i = new Intent(this, ProfileActivity.class);
		// "you" false with the friend's list index. openProfile sends true with 0.
		i.putExtra("you", false);
		i.putExtra("friend", friendIndex);
		startActivity(i);

	}

	public void refreshTabs(){
		try {
			// Waits 50 ms on the calling thread before redrawing the tabs.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Each tab is redrawn only when its view is in the layout; indexes 0 to 3 follow the
		// addTab order in setupTabs.
		if (findViewById(R.id.friends_threads_threads) != null){
			((FriendThreadsFragment)tabs.getFragment(0)).populateThreads(this);
		}

		if (findViewById(R.id.user_threads_refresh) != null){
			((UserThreadsFragment)tabs.getFragment(1)).populateThreads(this);
		}

		if (findViewById(R.id.friends_scroll_view) != null){
			((FriendsFragment)tabs.getFragment(2)).populateFriends(this);
		}

		if (findViewById(R.id.history_threads) != null){
			((HistoryFragment)tabs.getFragment(3)).loadThreads(this);
		}
	}

	public void setupTabs(){

		pager = new ViewPager(this);
		pager.setId(R.id.pager);
		// Replaces activity_main with the pager, so views from that layout are gone afterwards.
		this.setContentView(pager);
		final ActionBar bar = getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		int btnColor = getResources().getColor(R.color.action_text_color);

		tabs = new TabPagerAdapter(this, pager, tabCount);

		tabs.addTab(bar.newTab(), FriendThreadsFragment.class, null, R.string.icon_friend_threads, btnColor);
		tabs.addTab(bar.newTab(), UserThreadsFragment.class, null, R.string.icon_user_threads, btnColor);
		tabs.addTab(bar.newTab(), FriendsFragment.class, null, R.string.icon_friends, btnColor);
		tabs.addTab(bar.newTab(), HistoryFragment.class, null, R.string.icon_history, btnColor);

	}

	public void showLogo(){
		ActionBar ab = getActionBar();
		ab.setLogo(AppUtils.getLogo());
	}


	@Override
	public void onBackPressed(){
		// Back finishes this screen instead of using the default handling.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// third-party SDK initialization with the app key
		com.b.a.b.a(this, "YOUR_APP_KEY");
		setContentView(R.layout.activity_main);

		if (AppUtils.showLogo){
			showLogo();	
		}
		AppUtils.showMessage("Loading Threads...");

		
		// The LoadThread below runs off the UI thread while the loading bar shows.
		showLoading();

		
		LoadThread lthread = new LoadThread(this);
		lthread.start();

		

		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		setupActionBar(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	public void openNewThread(View v){

		System.out.println("Opening New Thread");
		Intent i = new Intent(this, NewThreadActivity.class);
		startActivity(i);

	}

	public void openProfile(View v){

		System.out.println("Opening Profile");
		Intent i = new Intent(this, ProfileActivity.class);
		// true with index 0 opens the user's own profile.
		i.putExtra("you", true);
		i.putExtra("friend", 0);
		startActivity(i);

	}
	
	public void openSettings(View v){

		Intent i = new Intent(this, SettingsActivity.class);
		startActivity(i);

	}
	
	public void openSearchFriends(View v){
		
		Intent i = new Intent(this, SearchFriendsActivity.class);
		startActivity(i);

	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (pendingRefresh){
			refreshTabs();
			// Cleared after the redraw, so one pending request gives one redraw.
			pendingRefresh = false;
		}

	}

	@Override
	public void onStart(){
		super.onStart();

	}


}
