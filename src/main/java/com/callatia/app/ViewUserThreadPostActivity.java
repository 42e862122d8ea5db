/*
 * Shows every post of one thread, found in UserThreadRegistry by the id passed in the intent, as a
 * vertical stack of cards, and lets the viewer open a poster's profile or pick a winning post.
 * onCreate reads the extras into static fields, then populatePosts builds the cards, then the
 * action bar is set up with the thread title. pickWinner stores the winner, grants points, flags
 * ViewUserThreadActivity for a back step and starts a finishing thread; openProfile and onResume
 * toggle profileOpen around the profile thread.
 */
package com.callatia.app;

import android.app.ActionBar;
import android.app.Activity;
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
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class ViewUserThreadPostActivity extends Activity {
	
	/**
	 * Static, so it keeps the last thread opened when the activity is started without extras.
	 */
	public static ForumThread thread;
	private static int postCount = 5;
	public ArrayList posts = new ArrayList();
	public static int postId;
	
	public boolean profileOpen = false;
	
	public boolean winnerPicked = false;
	
	public void populatePosts(){
		
		// A fresh list is built on each call so repeated calls do not duplicate posts.
		posts = new ArrayList();
			
			for(int i=0; i<thread.getPostCount(); i++){
				posts.add(thread.getPost(i));
			}

		RelativeLayout scr = ((RelativeLayout)findViewById(R.id.view_user_thread_post_scroll_view));
		
    	scr.removeAllViews();
		
		// Each post picture is a square as wide as the screen less one text margin on each side.
		// Example: 1080px width and 16px margins give 1048px.
		int imgSize = (int)((AppUtils.screenWidth) - (getResources().getDimension(R.dimen.regular_text_margin) * 2));
		int circleSize = (int)getResources().getDimension(R.dimen.circle_button_size);
		int textMargin = (int)getResources().getDimension(R.dimen.regular_text_margin);
		
		int prevHeight = 0;
		
		LayoutInflater mInflater = getLayoutInflater();
		
		 for(int i=0; i<posts.size(); i++){
			 int height = 0;
	   		 final ListItem li = (ListItem)posts.get(i);
		 
		   	 View cv = mInflater.inflate(R.layout.list_item_post, null);
		   	   	 
       	  TextView tv = (TextView)cv.findViewById(R.id.list_item_post_name);
    	  tv.setText(li.getTitle());
    	  tv.setTypeface(AppUtils.textTypeface);
    	  
      	  TextView postNumber = (TextView)cv.findViewById(R.id.list_item_post_rank);
      	  // Numbering is 1-based for display while i stays 0-based.
      	  postNumber.setText("Post #" +(i+1));
      	  postNumber.setTypeface(AppUtils.textTypeface);

      	  ProgressBar pb = (ProgressBar)cv.findViewById(R.id.post_list_progress);

		 	ImageView img = (ImageView) cv.findViewById(R.id.post_list_pic);
		 	
		 	
		 	// The post's subtitle field is used as the picture URL.
		 	new AQuery(this).id(img).progress(pb).image(li.subtitle, true, true);
       	  
    	  Button profileButton = (Button)cv.findViewById(R.id.list_item_post_button_profile);
    	  profileButton.setOnClickListener(new UserThreadPostClickListener(this, li));
    	  
    	  profileButton.setText(getResources().getString(R.string.icon_user_threads));
    	  profileButton.setTypeface(AppUtils.iconTypeface);
    	  
    	  Button winButton = (Button)cv.findViewById(R.id.list_item_post_button_winner);
    	  
    	  // a winner can only be picked while the thread has none
    	  if(thread.getWinnerId() < 0){
    	  	  winButton.setOnClickListener(new UserThreadPickWinnerClickListener(this, li, pb));
    	  }else{
    		  winButton.setEnabled(false);
    		  winButton.setVisibility(View.INVISIBLE);
    	  }
    	  
    	  winButton.setText(getResources().getString(R.string.icon_heart));
    	  winButton.setTypeface(AppUtils.iconTypeface);
      	  
		 	RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(imgSize, imgSize);
		 					par.setMargins(0, 0, 0, 0);
		 	
  	  View imgRect = cv.findViewById(R.id.post_list_pic_back);
	 imgRect.setLayoutParams(par);
			 
			 // Card height is the picture plus one circle button row plus four text margins; with
			 // the example above and a 56px button that is 1048 + 56 + 64 = 1168px, which becomes
			 // part of the next card's top offset.
			 height += imgSize;
			 	height += circleSize; 
			 	height += (textMargin*4);

		 	RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	  	 				// prevHeight is the sum of all earlier card heights, so cards stack
    	  	 				// with no gap between them.
    	  	 				cardParams.setMargins(0, prevHeight, 0, 0);
    	  	 				
		 	cv.setLayoutParams(cardParams);
		 		 	

		 	
   	  scr.addView(cv, cardParams);
   	      		
   	  		prevHeight += height;
		 } 
	}
	
	/**
	 * Records the winner and awards thread.getPostCount() points for winnerId. It then sets
	 * ViewUserThreadActivity.pendingBack and starts the finishing thread.
	 */
	public void pickWinner(int winnerId){
		winnerPicked = true;
		
		AppState.setPostWinner(thread.getId(), winnerId);
		AppState.addUserPoints(winnerId, thread.getPostCount());
		
		Toast.makeText(this, "Winner picked!", Toast.LENGTH_SHORT).show();
		
		ViewUserThreadActivity.pendingBack = true;
		
		showWaiting();
		new UserThreadFinishThread(this).start();
	}
	
	public void showWaiting(){
		System.out.println("Waiting.....");
	}
	
	public void showDone(){
		System.out.println("Done!");
	}
	
	public void setActionBarLogo(){
		getActionBar().setLogo(AppUtils.getLogo());
	}
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_view_user_thread_post);
	        
	    	Bundle extras = getIntent().getExtras();
			if(extras != null){
				// Bundle.getInt returns 0 for a missing key, so an absent extra yields 0 rather
				// than an error.
				postId = extras.getInt("post");
				postCount = extras.getInt("count");
				thread = UserThreadRegistry.findThread(extras.getInt("thread"));
			}
	        
	        if(AppUtils.showLogo)
	        	setActionBarLogo();
	      
	        // populatePosts reads thread, so it must follow the extras lookup.
	        populatePosts();   
	        
	        ActionBar actionBar = getActionBar();
	        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	    	actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
	    	actionBar.setDisplayHomeAsUpEnabled(true);
	    	actionBar.setCustomView(R.layout.action_others);
	    	actionBar.setDisplayUseLogoEnabled(true);

	    	
	    	TextView text = (TextView)findViewById(R.id.action_other_title);
	    	// The title view lives in the custom action bar layout set just above, so this lookup
	    	// must come after setCustomView.
	    	text.setText(thread.getTitle());
	    	text.setTypeface(AppUtils.textTypeface);
	    }
	   
	 
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.new_thread, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch(item.getItemId()) {
				case android.R.id.home:
					// The up arrow behaves the same as the back key.
					onBackPressed();
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
		}
		
		
	 @Override
	    public void onResume()
	    { 
	      super.onResume();
	      
	      // Cleared on every resume, so it is true only between openProfile and the next time this
	      // activity resumes.
	      profileOpen = false;
	    }
	 
		public void openProfile(int uid){
			profileOpen = true;
			new UserThreadProfileThread(this, uid, this).start();
		}
}
