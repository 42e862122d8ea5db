/*
 * Lists each post of one thread as a single column of full-width cards. Each card shows the post's
 * title, its one-based number, its picture and a button that opens the poster's profile. onCreate
 * reads the post position and thread id from the intent into static fields and sets the action-bar
 * title from the thread. It then runs layoutPosts, which needs the thread already set. openProfile
 * marks a profile as opening and hands the user id to FriendThreadProfileThread, and onResume
 * clears the mark.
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

import com.androidquery.AQuery;

import java.util.ArrayList;

public class ViewFriendThreadPostActivity extends Activity {

    /**
     * Static, so the value from the latest launch is shared by every instance; within this class
     * only onCreate writes it.
     */
    public static int postPosition = 0;
    public ArrayList posts = new ArrayList();
    /**
     * Static and looked up by the id in the "thread" extra; layoutPosts and the action-bar title
     * read it.
     */
    public static ForumThread thread;

    /**
     * True from an openProfile call until the activity next resumes.
     */
    public boolean profileOpening = false;

    public void layoutPosts(){
        LayoutInflater inflater;
        int buttonSize;
        // A fresh list on each call, so a repeat layout starts from the thread's current posts.
        this.posts = new ArrayList();

        //Copy posts over
        for(int i = 0; i < this.thread.getPostCount(); i++){
            this.posts.add(this.thread.getPost(i));
        }

        //Setup scroller
        RelativeLayout scroller = (RelativeLayout) findViewById(R.id.view_user_thread_post_scroll_view);
        // Clearing first makes a repeat call replace the cards instead of adding to them.
        scroller.removeAllViews();

        int listHeight;
        int leftMargin = 0;
        int topMargin = 0;
        float mainPadding = getResources().getDimension(R.dimen.regular_text_margin);
        // Cards span the screen less one text margin on each side. With a 1080 px screen and a 16
        // px margin, the picture is 1048 px square.
        int pictureWidth = (int)(AppUtils.screenWidth - mainPadding * 2);

        //Populate items
        inflater = this.getLayoutInflater();
        ListItem item;
        for(int i = 0; i < this.posts.size(); i++) {
            item = (ListItem)this.posts.get(i);

            //Inflate item
            View layout = inflater.inflate(R.layout.list_item_post, null);

            //Name & post number
            TextView view = (TextView) layout.findViewById(R.id.list_item_post_name);
            // The item's title fills the name slot, and the rank slot shows a one-based number, so
            // post 0 reads "Post #1".
            view.setText(item.getTitle());
            view.setTypeface(AppUtils.textFont);

            view = (TextView) layout.findViewById(R.id.list_item_post_rank);
            view.setText("Post #" + Integer.toString(i + 1));
            view.setTypeface(AppUtils.textFont);

            //Set progress bar and picture
            ProgressBar loader = (ProgressBar) layout.findViewById(R.id.post_list_progress);
            ImageView pic = (ImageView) layout.findViewById(R.id.post_list_pic);
            AQuery imgLoader = new AQuery(this);
            // The item's subtitle is used as the picture URL, loaded with memory and file caching
            // while the progress bar shows.
            imgLoader.id(pic).progress(loader).image(item.subtitle, true, true);

            //Profile Button button
            Button button = (Button) layout.findViewById(R.id.list_item_post_button_profile);
            // Each profile button gets a listener bound to its own post item.
            button.setOnClickListener(new FriendThreadPostClickListener(this, item));
            button.setText(getResources().getString(R.string.icon_user_threads));
            button.setTypeface(AppUtils.iconFont);

            //Hide winner picker
            button = (Button) layout.findViewById(R.id.list_item_post_button_winner);
            // The winner button is disabled and made invisible, which still keeps its space in the
            // card.
            button.setEnabled(false);
            button.setVisibility(View.INVISIBLE);
            button.setText(getResources().getString(R.string.icon_heart));
            button.setTypeface(AppUtils.iconFont);

            //Scale picture
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pictureWidth, pictureWidth);
            params.setMargins(0, 0, 0, 0);
            View layoutItem = layout.findViewById(R.id.post_list_pic_back);
            layoutItem.setLayoutParams(params);

            //Position item
            buttonSize = (int)getResources().getDimension(R.dimen.circle_button_size);
            // Card height is one button, the picture and four text margins. With a 56 px button, a
            // 1048 px picture and 16 px margins: 56 + 1048 + 64 = 1168, so card i starts at i *
            // 1168 px.
            listHeight = buttonSize + pictureWidth + (int)getResources().getDimension(R.dimen.regular_text_margin) * 4;

            //Position layout
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Only topMargin grows, so every card keeps a left offset of 0.
            params.setMargins(leftMargin, topMargin, 0, 0);
            layout.setLayoutParams(params);

            //Increment margins
            topMargin += listHeight;

            //Add item
            scroller.addView(layout, params);
        }
    }

    //Set action bar logo
    public void setActionBarLogo(){
        getActionBar().setLogo(AppUtils.getLogo());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_user_thread_post);

        Bundle extras = getIntent().getExtras();

        if(extras !=null)
        {
            // Written only when extras exist; without them the static values from an earlier
            // launch remain.
            this.postPosition = extras.getInt("post");
            this.thread = ThreadRegistry.findThread(extras.getInt("thread"));
        }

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
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setCustomView(R.layout.action_others);

        TextView titleView = (TextView) findViewById(R.id.action_other_title);
        // Reads the thread set just above, so it must follow the extras block.
        titleView.setText(this.thread.getTitle());
        titleView.setTypeface(AppUtils.textFont);

        //layout posts
        layoutPosts();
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
    public void onResume() {
        super.onResume();

        // Being back in front means no profile is opening any more.
        this.profileOpening = false;
    }

    public void openProfile(int uid){
        this.profileOpening = true;
        // The profile work runs on its own thread, started right away, with this activity passed
        // to both context parameters.
        FriendThreadProfileThread profileThread = new FriendThreadProfileThread(this, uid, this);
        profileThread.start();
    }
}
