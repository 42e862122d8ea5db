package com.callatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ThreadsTest extends AppTest {

	static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void newThreadIsConfirmedPostedAndListedOnResume() throws Exception {
		final MainActivity main = signIn(me);
		main.openNewThread(null);
		final NewThreadActivity create = follow(main, NewThreadActivity.class);
		assertEquals("1:00", text(create, R.id.new_thread_time_limit));
		for (int i = 0; i < 30; i++) {
			create.findViewById(R.id.new_thread_time_up).performClick();
		}
		assertEquals("6:00", text(create, R.id.new_thread_time_limit));
		create.findViewById(R.id.new_thread_time_down).performClick();
		assertEquals("5:45", text(create, R.id.new_thread_time_limit));

		// an empty topic is refused by the server: the retry dialog comes back
		create.findViewById(R.id.new_thread_submit).performClick();
		assertEquals("Post Thread?", dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> dialogMessage().startsWith("Error creating thread"));
		assertTrue(create.findViewById(R.id.new_thread_submit).isEnabled());

		create.findViewById(R.id.new_thread_randomize).performClick();
		String topic = text(create, R.id.new_thread_description);
		assertTrue(topic.startsWith("Pics of "));
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "Thread Posted!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(create.isFinishing());

		mainController.pause().resume();
		View card = main.findViewById(R.id.user_threads_threads);
		assertEquals("\"" + topic + "\"", ((TextView) card.findViewById(R.id.friend_thread_list_item_title)).getText().toString());
		int secondsLeft = UserThreadRegistry.threads.get(0).getSecondsLeft();
		assertTrue(secondsLeft > 5 * 3600 + 44 * 60 && secondsLeft <= 5 * 3600 + 45 * 60);
	}

	static ViewFriendThreadActivity openFriendThread(MainActivity main) {
		main.findViewById(R.id.friend_thread_list_item_button).performClick();
		return follow(main, ViewFriendThreadActivity.class);
	}

	@Test
	public void friendThreadShowsPostsRefreshesAndOpensPostsAndProfiles() throws Exception {
		String poster = unique("pat");
		int posterId = newUser(poster);
		int tid = newThread(friendId, "Cats", 3600);
		newPost(posterId, tid);
		final ViewFriendThreadActivity thread = openFriendThread(signIn(me));
		assertEquals("Cats", text(thread, R.id.view_friend_thread_title));
		assertEquals("1", text(thread, R.id.view_friend_thread_post_count));
		assertEquals(friend, text(thread, R.id.action_view_thread_title));
		waitFor(() -> text(thread, R.id.view_friend_thread_time_left).startsWith("0:59:"));
		assertEquals(poster, text(thread, R.id.user_list_name));
		assertEquals("Rookie", text(thread, R.id.user_list_rank));

		newPost(friendId, tid);
		pull(ViewFriendThreadActivity.refreshLayout);
		waitFor(() -> text(thread, R.id.view_friend_thread_post_count).equals("2"));

		thread.findViewById(R.id.action_view_thread_profile_pic).performClick();
		Intent owner = shadowOf(thread).getNextStartedActivity();
		assertEquals(0, owner.getIntExtra("friend", -1));

		thread.findViewById(R.id.view_thread_button).performClick();
		final ViewFriendThreadPostActivity posts = follow(thread, ViewFriendThreadPostActivity.class);
		assertEquals("Post #1", text(posts, R.id.list_item_post_rank));
		assertEquals(poster, text(posts, R.id.list_item_post_name));
		posts.findViewById(R.id.list_item_post_button_profile).performClick();
		waitFor(() -> shadowOf(posts).peekNextStartedActivity() != null);
		assertTrue(shadowOf(posts).getNextStartedActivity().getBooleanExtra("holding", false));
		assertEquals(posterId, AppUtils.heldUser.getId());

		thread.findViewById(R.id.view_friend_thread_post).performClick();
		Intent camera = shadowOf(thread).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(tid, camera.getIntExtra("thread", 0));
		assertEquals(friendId, camera.getIntExtra("op", 0));
		assertTrue(camera.getBooleanExtra("is_post", false));
	}

	@Test
	public void cameraIsRefusedWhenTimeIsUpTheLimitIsReachedOrYouPosted() throws Exception {
		int full = newThread(friendId, "Full", 3600);
		for (int i = 0; i <= ForumThread.postLimit; i++) {
			newPost(friendId, full);
		}
		int posted = newThread(friendId, "Posted", 3600);
		newPost(myId, posted);
		final int ending = newThread(friendId, "Ending", 8);
		MainActivity main = signIn(me);
		String[] refusals = new String[3];
		for (int i = 0; i < 3; i++) {
			int tid = ThreadRegistry.getThreadIdAt(i);
			main.openFriendThread(i);
			ViewFriendThreadActivity thread = follow(main, ViewFriendThreadActivity.class);
			if (tid == ending) {
				waitFor(() -> ThreadRegistry.findThread(ending).getSecondsLeft() <= 0);
			}
			thread.findViewById(R.id.view_friend_thread_post).performClick();
			assertEquals(null, shadowOf(thread).getNextStartedActivity());
			refusals[tid == ending ? 0 : tid == full ? 1 : 2] = ShadowToast.getTextOfLatestToast();
		}
		assertEquals("Time is up! Refresh the thread!", refusals[0]);
		assertEquals("Sorry, post limit has been reached!", refusals[1]);
		assertEquals("You have already posted!", refusals[2]);
	}

	@Test
	public void ownerPicksAWinnerWhoEarnsThePostCount() throws Exception {
		int tid = newThread(myId, "Mine", 3);
		newPost(friendId, tid);
		String other = unique("oli");
		newPost(newUser(other), tid);
		Thread.sleep(3100);
		MainActivity main = signIn(me);
		main.findViewById(R.id.user_threads_threads).findViewById(R.id.friend_thread_list_item_button).performClick();
		final ViewUserThreadActivity thread = follow(main, ViewUserThreadActivity.class);
		waitFor(() -> text(thread, R.id.view_user_thread_time_left).equals("Voting"));
		assertEquals("2", text(thread, R.id.view_user_thread_post_count));
		pull(ViewUserThreadActivity.refreshLayout);

		thread.findViewById(R.id.view_thread_button).performClick();
		final ViewUserThreadPostActivity posts = follow(thread, ViewUserThreadPostActivity.class);
		assertTrue(shown(posts, R.id.list_item_post_button_winner));
		posts.findViewById(R.id.list_item_post_button_winner).performClick();
		assertEquals("Winner picked!", ShadowToast.getTextOfLatestToast());
		waitFor(() -> posts.isFinishing());
		assertTrue(MainActivity.pendingRefresh);
		assertTrue(ViewUserThreadActivity.pendingBack);

		AppState.getUser(friendId);
		assertEquals(2, AppState.getPoints());
		assertEquals(friendId, UserThreadRegistry.findThread(tid).getWinnerId());
		main.openThread(UserThreadRegistry.threads.indexOf(UserThreadRegistry.findThread(tid)));
		final ViewUserThreadActivity again = follow(main, ViewUserThreadActivity.class);
		waitFor(() -> text(again, R.id.view_user_thread_time_left).equals("Winner Chosen"));
	}

	@Test
	public void historyPostShowsTheWinnerAndOpensTheirProfile() throws Exception {
		int tid = wonSunsets();
		MainActivity main = signIn(me);
		main.openHistory(0);
		final ViewHistoryActivity history = follow(main, ViewHistoryActivity.class);
		assertEquals("Sunsets", text(history, R.id.action_other_title));
		waitFor(() -> history.findViewById(R.id.list_item_post_name) != null);
		assertEquals(me, text(history, R.id.list_item_post_name));
		assertEquals("Rookie", text(history, R.id.list_item_post_rank));
		assertEquals(AppState.getPostList(tid).get(0).subtitle, history.post.subtitle);

		history.findViewById(R.id.list_item_post_button_profile).performClick();
		assertTrue(shadowOf(history).getNextStartedActivity().getBooleanExtra("holding", false));
		assertEquals(myId, AppUtils.heldUser.getId());
	}
}
