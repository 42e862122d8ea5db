/*
 * Builds the friends screen as a two-column grid of cards, one per User from
 * MainActivity.session.getFriends(), placed by absolute margins inside a RelativeLayout.
 * populateFriends computes a square picture size from the screen width, then for each friend sets
 * name and rank, loads the picture through AQuery, stores the list index in a button for
 * FriendClickListener and offsets the card by per-column running heights. onActivityCreated fills
 * the grid, styles the search button and note, then calls setupRefresh, which publishes the
 * SwipeRefreshLayout through a static field read by FriendsRefreshUiRunnable.
 */
package com.callatia.app;

import android.app.Fragment;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class FriendsFragment extends Fragment {
	
	/**
	 * Static so the refresh runnable can stop the spinner without holding the fragment; null until
	 * setupRefresh runs.
	 */
	public static SwipeRefreshLayout refreshLayout;
	
    public FriendsFragment() {
    }

    public void setupRefresh(){
   	 refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.friends_refresh);
        refreshLayout.setColorScheme(R.color.refresh_1, R.color.refresh_2,
            R.color.refresh_3, R.color.refresh_4);
        
        refreshLayout.setOnRefreshListener(new FriendsRefreshListener(this));
   }
    
    public void populateFriends(MainActivity main){
    	 
    	 ArrayList friends = MainActivity.session.getFriends();
    	 RelativeLayout scr = ((RelativeLayout)main.findViewById(R.id.friends_scroll_view));
    	 scr.removeAllViews();
    	 
    	 int imgSize;
    	 
    	 int frame;
    	 
    	 long t1 = System.currentTimeMillis();
    	 
    	 int smallMargin = (int) main.getResources().getDimension(R.dimen.main_padding_sides);
    
    	 int mg = (int) main.getResources().getDimension(R.dimen.regular_item_margin);
    	 
    	 int px = AppUtils.screenWidth;
    	 
    	 // two friends per row
    	 imgSize = (px - (smallMargin*2) - mg);
    	 // Example: a 1080px screen with 32px side margins and a 16px gap gives (1080 - 64 - 16) /
    	 // 2 = 500px per picture, and frame = 516 is the vertical step between cards in one
    	 // column.
    	 imgSize /= 2;
    	  
    	frame = imgSize + mg;
    	  
    	  // Index 0 is the left column and 1 the right; heights holds each column's next top
    	  // offset and widths its left offset.
    	  int[] heights = {0,0};
    	  int[] widths = {0,0};
    	  
    	  int textSize = (int)main.getResources().getDimension(R.dimen.text_subhead);
    	  
    	  LayoutInflater mInflater = main.getLayoutInflater();
    	  
    	   for(int i=0; i<friends.size(); i++){
    		   User friend = (User)friends.get(i);
    		   
    		   View cv = mInflater.inflate(R.layout.list_item_friend, null);
    	   	   
    	   	 TextView tv = (TextView)cv.findViewById(R.id.list_item_friend_name);
        	  tv.setText(friend.getName());
        	  tv.setTypeface(AppUtils.textTypeface);
        	  
          	  TextView rank = (TextView)cv.findViewById(R.id.list_item_friend_rank);
          	  rank.setText(friend.getRank());
          	  rank.setTypeface(AppUtils.textTypeface);
          	  
          	  Rect rct = new Rect();
          	  Paint pt = new Paint();
          	  pt.setTextSize(textSize);
          	  pt.getTextBounds(rank.getText().toString(), 0, rank.getText().toString().length(), rct);
          	  
          	  // The double quotient is truncated by the cast, so lines is floor(textWidth / imgSize).
          	  // Example: 700 / 520 gives 1.
          	  int lines = (int) ((Math.ceil(rct.width()) / imgSize));
            	  
          	  lines += 2;
          	  
        	  ProgressBar pb = (ProgressBar)cv.findViewById(R.id.friend_list_progress);
        	  
    		 	ImageView img = (ImageView) cv.findViewById(R.id.friend_list_pic);
    		 	
    		 	
    		 	new AQuery(main).id(img).progress(pb).image(friend.getPictureUrl(), true, true, 0, R.drawable.default_user_image);
    		
    		 	Button btn = (Button)cv.findViewById(R.id.list_item_friend_button);
    		 	
    		 	// the button text holds the list index read by the click listener
    		 	btn.setText(Integer.toString(i));
    		 	
    			 btn.setOnClickListener(new FriendClickListener(this, main, btn));
    			 
    		 	// The picture backdrop is forced square at imgSize so every card in the grid has
    		 	// the same width.
    		 	RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(imgSize, imgSize);
    		 					par.setMargins(0, 0, 0, 0);
    		 			
    	  View imgRect = cv.findViewById(R.id.friend_list_pic_back);
    		 imgRect.setLayoutParams(par);
    			
    			// Continuing the example, 1 wrapped line plus 2 gives 3, so with 40px text and 8px
    			// text margins the name strip is 3*40 + 16 + 32 = 168px tall.
    			RelativeLayout.LayoutParams nameRectParams = new RelativeLayout.LayoutParams(imgSize, (textSize*lines) + (int)main.getResources().getDimension(R.dimen.regular_text_margin)*2 + 32);
    			nameRectParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		 	
    		 	View nameRect = cv.findViewById(R.id.friend_list_name_rect);
    		 	nameRect.setLayoutParams(nameRectParams);
    		 	
    		 	if((i % 2) == 0){
    		 		heights[i % 2] += 0;
    		 	}
    		 	
    		 	// Only odd indices go to the right column, shifted by one picture plus the gap;
    		 	// even indices keep a left offset of 0.
    		 	if((i % 2) > 0){
        		 	widths[i % 2] += imgSize + mg;
    		 	}
    		 	
    		 	RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				par2.setMargins(widths[i % 2], heights[i % 2], 0, 0);
    		 	cv.setLayoutParams(par2);
    		 	
    		 	// Each column grows independently by one frame. Example: i=0 sits at (0,0), i=1 at
    		 	// (516,0), i=2 at (0,516), i=3 at (516,516).
    		 	heights[i % 2] += frame;
    		 	
    	  	  // widths is reset after use, so the right-column offset is rebuilt from 0 for every
    	  	  // odd card instead of accumulating.
    	  	  widths[i % 2] = 0;
    		 	
    	  scr.addView(cv, par2);
    	  }
    	  
    	   if(friends.size() > 0){
    		   ((TextView)main.findViewById(R.id.friends_note)).setVisibility(View.INVISIBLE);
    	   }

    	   long t2 = System.currentTimeMillis();
    	   
    	   long tt = (t2-t1);
    	   
    	   AppUtils.log("Time, Friends = " +tt);
    }
    
    public void setActionBarLogo(){
  	  	getActivity().getActionBar().setLogo(AppUtils.getLogo());
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        populateFriends((MainActivity)getActivity());
      
        ((Button)getActivity().findViewById(R.id.action_search_friends)).setText(getResources().getString(R.string.icon_search));
        ((Button)getActivity().findViewById(R.id.action_search_friends)).setTypeface(AppUtils.iconTypeface);
        ((TextView)getActivity().findViewById(R.id.friends_note)).setTypeface(AppUtils.noteTypeface);

        setupRefresh();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       if(AppUtils.showLogo)
        setActionBarLogo();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friends, null);
    }

}
