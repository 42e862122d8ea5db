/*
 * Shows one friend's forum thread. The top holds a header with the title, the post count, a
 * countdown and a post button, and below it each post appears as a card in a three-column grid of
 * posters. onCreate turns the launching list index into a thread id and refreshes that thread in
 * ThreadRegistry. It then fills the header, which also sets the thread and author fields that
 * layoutPosts and the action bar read, so it must run first. openPost launches
 * ViewFriendThreadPostActivity at a given post, and goToCamera opens the camera only if the thread
 * still takes posts. Each resume drops the post images and refreshes the thread again.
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
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class ViewFriendThreadActivity extends Activity {

    //Swipe Refresh
    static SwipeRefreshLayout refreshLayout;

    /**
     * Set by populateHeader from ThreadRegistry; layoutPosts, hasPosted, goToCamera, refreshThread
     * and onResume all read it, so none of them may run before it is set.
     */
    ForumThread thread;
    /**
     * The thread's author, looked up in populateHeader; onCreate reads it for the action-bar
     * picture and openUserThreadProfile for the friend index.
     */
    public User user;
    /**
     * Registry id of the thread, not the list index carried in the intent; this id is what goes
     * into the extras for the post and camera screens.
     */
    private int threadId;
    /**
     * Snapshot of the thread's posts in order, rebuilt on each layoutPosts call.
     */
    ArrayList posts = new ArrayList();

    void populateHeader(){
        // Looking the thread up again here picks up what the preceding updateThread call stored
        // for this id.
        this.thread = ThreadRegistry.findThread(this.threadId);
        this.user = AppState.getUser(this.thread.getAuthorId());

        TextView titleView = (TextView) findViewById(R.id.view_friend_thread_title);
        titleView.setText(this.thread.getTitle());
        titleView.setTypeface(AppUtils.textFont);

        TextView postCountView = (TextView) findViewById(R.id.view_friend_thread_post_count);
        postCountView.setText(Integer.toString(this.thread.getPostCount()));
        postCountView.setTypeface(AppUtils.numberFont);

        TextView timeLeftView = (TextView) findViewById(R.id.view_friend_thread_time_left);
        timeLeftView.setTypeface(AppUtils.numberFont);
        // The timer thread is started on every call, so each refresh starts another one.
        FriendThreadTimerThread timer = new FriendThreadTimerThread(this);
        timer.start();

        TextView timeLeftIcon = (TextView) findViewById(R.id.view_friend_thread_time_left_icon);
        timeLeftIcon.setTypeface(AppUtils.iconFont);

        TextView postCountIcon = (TextView) findViewById(R.id.view_friend_thread_post_count_icon);
        postCountIcon.setTypeface(AppUtils.iconFont);

        Button plusButton = (Button) findViewById(R.id.view_friend_thread_post);
        plusButton.setText(getResources().getString(R.string.icon_plus));
        plusButton.setTypeface(AppUtils.iconFont);
    }

    void openPost(int position, int voteCount){
        System.out.println("Post Position: " + position);

        Intent intent = new Intent(this, ViewFriendThreadPostActivity.class);
        // Passes the vote count and the post's position; the thread goes by id, which the post
        // screen passes straight to findThread.
        intent.putExtra("count", voteCount);
        intent.putExtra("post", position);
        intent.putExtra("thread", this.threadId);
        startActivity(intent);
    }

    void layoutPosts(){
        LayoutInflater inflater;
        int textMargin = (int)getResources().getDimension(R.dimen.regular_text_margin);
        int nameWidth;
        // A fresh list on each call, so posts from an earlier layout never linger.
        this.posts = new ArrayList();

        //Copy posts over
        for(int i = 0; i < this.thread.getPostCount(); i++){
            this.posts.add(this.thread.getPost(i));
        }

        //Setup scroller
        RelativeLayout scroller = (RelativeLayout) findViewById(R.id.view_friend_thread_scroll_view);
        // Clearing first makes a repeat call replace the grid rather than stack new cards on the
        // old ones.
        scroller.removeAllViews();

        float mainPadding = getResources().getDimension(R.dimen.main_padding_sides);
        int cardMargin = (int)getResources().getDimension(R.dimen.card_margin);
        // Width of one of three columns: the screen less side padding on both sides and two card
        // margins, split three ways. With a 1080 px screen, 24 px padding and 12 px margins: 1080
        // - 48 = 1032, less 24 is 1008, and 1008 / 3 = 336.
        int pictureWidth = ((int)(AppUtils.screenWidth - mainPadding * 2) - cardMargin * 2) / 3;
        ListItem item;

        int rankLines;
        // Never raised in this method, so it adds nothing to the offsets computed below.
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
            // The post's score is used as the poster's user id, the same field hasPosted compares
            // with the session id.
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
            // Measures the rank text's width in pixels at the subhead size; the line count below
            // divides that width by the column width.
            rankPaint.getTextBounds(view.getText().toString(), 0, view.getText().toString().length(), bounds);
            // A part line counts as a whole one. For example, 250 / 100 rounds up to 3, plus 2 makes
            // 5 text lines.
            rankLines = (int) Math.ceil(bounds.width() / (double) pictureWidth) + 2;

            //Post button
            Button postButton = (Button) layout.findViewById(R.id.view_thread_button);
            // The label carries the post's index i, and the listener is handed the button itself
            // rather than the index.
            postButton.setText(Integer.toString(i));
            postButton.setOnClickListener(new FriendThreadVoteClickListener(this, postButton));

            //Scale picture
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pictureWidth, pictureWidth);
            params.setMargins(0, 0, 0, 0);
            View layoutItem = layout.findViewById(R.id.user_list_pic_back);
            layoutItem.setLayoutParams(params);

            //Scale name
            nameWidth = pictureWidth;
            // The name box is tall enough for `rankLines` lines of subhead text, plus top and bottom
            // margins, plus 32 px.
            rankRectangleHeight = rankLines * rankTextSize + textMargin * 2 + 32;
            // For example, 3 lines at text size 40 with a 16 px margin give 3*40 + 2*16 + 32 = 184
            // px, and the box is pinned to the bottom of the card.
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

    boolean hasPosted(){
        // Returns true at the first post whose score equals the session user's id, and false when
        // none match or the thread has no posts.
        boolean hasPosted = false;

        for(int i = 0; i < this.thread.getPostCount(); i++){
            System.out.println(this.thread.getPost(i).getScore());
            if (this.thread.getPost(i).getScore() == MainActivity.session.getId()){
                hasPosted = true;
                break;
            }
        }

        return hasPosted;
    }

    void setupRefresh(){
        //Setup swipe
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_friend_thread_refresh);
        // setColorScheme takes color resource ids, and the spinner cycles through these four.
        this.refreshLayout.setColorScheme(R.color.refresh_1, R.color.refresh_2, R.color.refresh_3, R.color.refresh_4);
        // A pull on the layout hands control to FriendThreadRefreshListener, which holds this
        // activity.
        this.refreshLayout.setOnRefreshListener(new FriendThreadRefreshListener(this));
    }

    void refreshThread(){
        System.out.println("Refreshing...");
        // The registry entry is updated before the setup runnable is handed over. runOnUiThread
        // runs the runnable at once when already on the UI thread, as from onResume, and otherwise
        // posts it.
        ThreadRegistry.updateThread(this.thread.getId());
        runOnUiThread(new FriendThreadSetupRunnable(this));
        System.out.println("Refreshing Done");
    }

    //Set action bar logo
    void setActionBarLogo(){
        getActionBar().setLogo(AppUtils.getLogo());
    }


    //============== EVENTS==========================

    /*
	 * Go to camera if posting is still allowed
	 */
    public void goToCamera(View view){
        // Checks run in this order, and the first failing one shows a toast: time left must be
        // above 0, the post count must not exceed ForumThread.postLimit, and the user must not
        // have posted yet. A count equal to the limit still passes.
        if (!(this.thread.getSecondsLeft() > 0)){
            Toast.makeText(this, "Time is up! Refresh the thread!", Toast.LENGTH_SHORT).show();
        }
        else if (this.thread.getPostCount() > ForumThread.postLimit){
            Toast.makeText(this, "Sorry, post limit has been reached!", Toast.LENGTH_SHORT).show();
        }
        else if (hasPosted()){
            Toast.makeText(this, "You have already posted!", Toast.LENGTH_SHORT).show();
        }
        else {
            System.out.println("Going to camera...");
            Intent intent = new Intent(this, CameraActivity.class);
            // The camera screen gets the thread id, the author's id and a flag marking this as a
            // post in a thread.
            intent.putExtra("thread", this.threadId);
            intent.putExtra("op", this.thread.getAuthorId());
            intent.putExtra("is_post", true);
            startActivity(intent);
        }
    }


    //============== END EVENTS======================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_friend_thread);

        Bundle extras = getIntent().getExtras();

        if(extras !=null)
        {
            // The intent carries a list position, which getThreadIdAt turns into a registry id.
            threadId = ThreadRegistry.getThreadIdAt(extras.getInt("thread"));
            // Updating before populateHeader means the header reads the updated entry.
            ThreadRegistry.updateThread(this.threadId);

            //Populate header
            populateHeader();
        }

        //layout posts
        layoutPosts();

        //Set action bar logo
        if (AppUtils.showLogo){
            setActionBarLogo();
        }

        //Create action bar
        ActionBar actionBar = getActionBar();
        // Shows a custom view with home-as-up; onOptionsItemSelected turns a press on it into a
        // back press.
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
        // Uses the author set in populateHeader, so the picture is the friend's, with the default
        // image as fallback.
        imgLoader.id(friendPic).image(this.user.getPictureUrl(), true, true, 0, R.drawable.default_user_image);

        //Set friend name
        TextView titleView = (TextView) findViewById(R.id.action_view_thread_title);
        titleView.setText(this.thread.getAuthorName());
        titleView.setTypeface(AppUtils.textFont);

        setupRefresh();
    }


    // =================== Options Menu ===========================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_thread, menu);
        // Returning true shows the inflated new_thread menu.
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
                // The up arrow acts like the system back button; any other item gets the default
                // handling.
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
        super.onResume();

        //Clear all bitmaps
        for(int i = 0; i < this.thread.getPostCount(); i++){
            // Releases the image held by every post of the current thread before the refresh
            // rebuilds the screen.
            this.thread.getPost(i).image = null;
        }

        //Refresh the thread
        refreshThread();
    }

    public void openUserThreadProfile(View view)
    {
        System.out.println("Opening Profile");
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("you", false);

        //Add friend index
        int friend = MainActivity.session.getFriendIndex(this.user.getId());
        intent.putExtra("friend", friend);

        //Open intent
        startActivity(intent);
    }
}
