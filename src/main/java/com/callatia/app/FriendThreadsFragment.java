/*
 * Lays out the friends' forum threads from ThreadRegistry.threads as a vertical stack of cards
 * inside a RelativeLayout and wires swipe-to-refresh. onActivityCreated fills the list first and
 * then calls setupRefresh, which stores the SwipeRefreshLayout in a static field that the refresh
 * runnable later uses to stop the spinner. Each card gets its own ThreadTimeUpdater thread, an
 * author picture loaded through AQuery and a button whose text carries the thread's index. Cards
 * are placed by absolute top margins, so each card's height must be known before the next card's
 * offset.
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

public class FriendThreadsFragment extends Fragment {
	
	/**
	 * Static so FriendThreadsRefreshUiRunnable can stop the spinner; it stays null until
	 * setupRefresh has run.
	 */
	static SwipeRefreshLayout refreshLayout;

	void setupRefresh(){
		refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.friends_threads_refresh);
        refreshLayout.setColorScheme(R.color.refresh_1, R.color.refresh_2,
            R.color.refresh_3, R.color.refresh_4);
        
        refreshLayout.setOnRefreshListener(new FriendThreadsRefreshListener(this));
    }
	
	public void populateThreads(MainActivity main){
	  	 
	   	 // ThreadRegistry.reload and sortThreads replace the list reference rather than editing
	   	 // it, so this loop works on one snapshot.
	   	 ArrayList <ForumThread> threads = ThreadRegistry.threads;
	   	 RelativeLayout scr = ((RelativeLayout)main.findViewById(R.id.friends_threads_threads));
	   	 // Clearing first means a repeated call rebuilds the list instead of appending to it.
	   	 scr.removeAllViews();
	   	 
		  LayoutInflater mInflater = main.getLayoutInflater();
		  int textSize = (int)main.getResources().getDimension(R.dimen.text_title);
		  int margin = (int)main.getResources().getDimension(R.dimen.rectangle_list_margin);

			 long t1 = System.currentTimeMillis();
			  int y = 0;
		  	
		  	for(int i=0; i<threads.size(); i++){
			   		ForumThread thread = threads.get(i);
	

				   View cv = mInflater.inflate(R.layout.thread_list_item_friend, null);
			   
			
		    	    TextView auth = (TextView)cv.findViewById(R.id.friend_thread_list_item_author);
		    	    // The author is looked up by user id.
		    	    auth.setText(MainActivity.session.findUser(thread.getAuthorId()).getName());
		    
		    	    TextView tv = (TextView)cv.findViewById(R.id.friend_thread_list_item_title);
					tv.setText("\""+thread.title+"\"");
	
					Rect rct = new Rect();
	 	          	  Paint pt = new Paint();
	 	          	  pt.setTextSize(textSize);
	 	          	  pt.getTextBounds(tv.getText().toString(), 0, tv.getText().toString().length(), rct);
	 	          	  
	 	          	  // Estimates how many lines the quoted title wraps to: the double quotient is
	 	          	  // truncated by the int cast, then one is added. Example: a 700px title on a
	 	          	  // 720px screen gives 700 / (720 - 190) = 1.32, truncated to 1, so 2 lines.
	 	          	  int lines = (int) (Math.ceil(rct.width()) / (AppUtils.screenWidth - 190));
	 	          	  
	 	          	  lines += 1;
					
	 	          	ThreadTimeUpdater runner = new ThreadTimeUpdater(this, main, cv, thread);
			          // Each card starts its own updater thread, which posts a TimeUpdater for
			          // this card once a second until it is interrupted or the app is paused.
			          runner.start();
					
					TextView posts = (TextView)cv.findViewById(R.id.friend_thread_list_item_posts);
		    	    posts.setText(Integer.toString(thread.getPostCount()));

		    	  ((TextView)cv.findViewById(R.id.friend_thread_list_item_author)).setTypeface(AppUtils.textTypeface);
		    	  ((TextView)cv.findViewById(R.id.friend_thread_list_item_title)).setTypeface(AppUtils.textTypeface);
		    	  ((TextView)cv.findViewById(R.id.friend_thread_list_item_time)).setTypeface(AppUtils.textTypeface);
		    	  ((TextView)cv.findViewById(R.id.friend_thread_list_item_time_icon)).setTypeface(AppUtils.iconTypeface);
		    	  ((TextView)cv.findViewById(R.id.friend_thread_list_item_posts)).setTypeface(AppUtils.textTypeface);
		    	  ((TextView)cv.findViewById(R.id.friend_thread_list_item_posts_icon)).setTypeface(AppUtils.iconTypeface);
					
		    	    ProgressBar pb = (ProgressBar)cv.findViewById(R.id.friend_thread_list_item_progress);
		    	    
			 	ImageView img = (ImageView) cv.findViewById(R.id.friend_thread_list_item_pic);
			 	
			 	
			 	new AQuery(main).id(img).progress(pb).image(MainActivity.session.findUser(thread.getAuthorId()).getPictureUrl(), true, true, 0, R.drawable.default_user_image);
				    	    
			 	img.setMinimumWidth(img.getHeight());
	    		
		    			 	Button btn = (Button)cv.findViewById(R.id.friend_thread_list_item_button);
		    			 	
		    			 	// the button text holds the list index read by the click listener
		    			 	btn.setText(Integer.toString(i));
		    			 	
		    			 btn.setOnClickListener(new ThreadButtonListener(this, main, btn));
		    			 
		    			 	View rect = cv.findViewById(R.id.friend_thread_list_rect);
		    			 	
		    		 		// Card height is the base list height plus one text line per estimated
		    		 		// line plus a card margin above and below; the same value advances y
		    		 		// for the next card.
		    		 		int height = (int) main.getResources().getDimension(R.dimen.rectangle_list_height) + (textSize * lines) + (int) main.getResources().getDimension(R.dimen.card_margin) * 2;
		    		 		
		    		 		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
		    			 	rect.setLayoutParams(lp);
		    	
		
		    		 		RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    		 		// The top margin y is the running sum of earlier card heights plus one
		    		 		// margin each, which stacks the cards without a vertical layout
		    		 		// container.
		    		 		par2.setMargins(0, y, 0, 0);
		    		 			cv.setLayoutParams(par2);
		    		 		
				  scr.addView(cv, par2);
				  
				  	y = y + height + margin;
			 }
		  	
    	   if(threads.size() > 0){
    		   ((TextView)main.findViewById(R.id.friends_threads_note)).setVisibility(View.INVISIBLE);
    	   }

    	  long t2 = System.currentTimeMillis();
    	   
    	   long tt = (t2-t1);
    	   
    	   AppUtils.log("Time, Friends Threads = " +tt);
	}

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        return inflater.inflate(R.layout.fragment_friends_threads, container, false);
	    }
	    
	    
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        
	        populateThreads((MainActivity)getActivity());
	        
	    	/* Typefaces */
	        
	        ((TextView)getActivity().findViewById(R.id.friends_threads_note)).setTypeface(AppUtils.noteTypeface);
	      
	        // Views are found through the activity here because onActivityCreated runs after
	        // onCreateView has returned the fragment's layout.
	        setupRefresh();
	    }
}
