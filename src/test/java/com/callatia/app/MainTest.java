/*
 * Tests MainActivity's four-tab pager after a real sign-in: friend threads, your threads, friends
 * and history. Each test seeds the stub server before signIn, because the lists load while signing
 * in, and then checks the card text and the activities that buttons start. page switches the pager
 * and waits for a view on that tab. pull drives each tab's swipe refresh. Settings and its
 * delete-account dialog are reached through the action bar.
 */
package com.callatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {

	@Test
	public void friendThreadsTabShowsCardsThatTickAndOpenTheThread() throws Exception {
		// A four-minute thread. Its timer must move below 0:04:00 to read 0:03:5x, which proves
		// the card counts down.
		int tid = newThread(friendId, "Birds", 4 * 60);
		newPost(friendId, tid);
		final MainActivity main = signIn(me);
		assertEquals("\"Birds\"", text(main, R.id.friend_thread_list_item_title));
		assertEquals(friend, text(main, R.id.friend_thread_list_item_author));
		// The friend's single post makes the count read 1.
		assertEquals("1", text(main, R.id.friend_thread_list_item_posts));
		waitFor(() -> text(main, R.id.friend_thread_list_item_time).startsWith("0:03:5"));
		assertEquals(main.getResources().getColor(R.color.accent_color),
				((TextView) main.findViewById(R.id.friend_thread_list_item_time)).getCurrentTextColor());
		// The empty-list note is hidden once a card exists.
		assertFalse(shown(main, R.id.friends_threads_note));

		main.findViewById(R.id.friend_thread_list_item_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewFriendThreadActivity.class.getName(), intent.getComponent().getClassName());
		// The extra carries the card's list position, 0, not the server thread id.
		assertEquals(0, intent.getIntExtra("thread", -1));
	}

	@Test
	public void yourThreadsTabShowsYourThreadsAndItsPlusOpensNewThread() throws Exception {
		newThread(myId, "Mine", 3600);
		MainActivity main = signIn(me);
		android.view.View card = main.findViewById(R.id.user_threads_threads);
		assertEquals("\"Mine\"", ((TextView) card.findViewById(R.id.friend_thread_list_item_title)).getText().toString());
		// The user's own thread shows "You" as author instead of the user's name.
		assertEquals("You", ((TextView) card.findViewById(R.id.friend_thread_list_item_author)).getText().toString());
		card.findViewById(R.id.friend_thread_list_item_button).performClick();
		assertEquals(ViewUserThreadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.openNewThread(null);
		assertEquals(NewThreadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	static void page(final MainActivity main, int position, final int view) throws Exception {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
		waitFor(() -> main.findViewById(view) != null);
	}

	@Test
	public void friendsTabShowsTilesThatOpenProfilesAndSearch() throws Exception {
		MainActivity main = signIn(me);
		// Position 2 is the friends tab, as the action-bar title then confirms.
		page(main, 2, R.id.list_item_friend_name);
		assertEquals("Friends", MainActivity.actionTitle.getText().toString());
		assertEquals(friend, text(main, R.id.list_item_friend_name));
		// A new user with no points has the rank Rookie.
		assertEquals("Rookie", text(main, R.id.list_item_friend_rank));

		main.findViewById(R.id.list_item_friend_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
		// The extra is the tile's list position, 0 for the only friend.
		assertEquals(0, intent.getIntExtra("friend", -1));

		main.findViewById(R.id.action_search_friends).performClick();
		assertEquals(SearchFriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyTabShowsWonThreadsAndOpensTheWinningPost() throws Exception {
		// Made before sign-in, because the history list loads while signing in. The thread has
		// ended by then.
		wonSunsets();
		MainActivity main = signIn(me);
		page(main, 3, R.id.history_list_item_title);
		assertEquals("History", MainActivity.actionTitle.getText().toString());
		assertEquals("\"Sunsets\"", text(main, R.id.history_list_item_title));
		assertEquals(friend, text(main, R.id.history_list_item_author));
		// The thread ended moments ago, so its age reads 0d.
		assertEquals("0d", text(main, R.id.history_list_item_time));
		assertTrue(shown(main, R.id.user_threads_note));

		main.findViewById(R.id.history_list_item_button).performClick();
		assertEquals(ViewHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullToRefreshReloadsTheList() throws Exception {
		final MainActivity main = signIn(me);
		// The note shows while there is no friend thread yet.
		assertTrue(shown(main, R.id.friends_threads_note));
		// The thread is created after sign-in, so only the refresh can bring it into the list.
		newThread(friendId, "Late", 3600);
		pull(FriendThreadsFragment.refreshLayout);
		waitFor(() -> main.findViewById(R.id.friend_thread_list_item_title) != null);
		assertEquals("\"Late\"", text(main, R.id.friend_thread_list_item_title));
		// Each tab's refresh layout is read from a static field, so the test moves to the tab and
		// waits for its refresh view before pulling.
		page(main, 2, R.id.friends_refresh);
		pull(FriendsFragment.refreshLayout);
		page(main, 3, R.id.history_refresh);
		pull(HistoryFragment.refreshLayout);
	}

	@Test
	public void actionBarOpensSettingsWhoseDeleteDialogAnswers() throws Exception {
		MainActivity main = signIn(me);
		main.findViewById(R.id.action_profile).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		// The profile action marks the profile as the user's own through the "you" extra.
		assertTrue(profile.getBooleanExtra("you", false));

		main.findViewById(R.id.action_settings).performClick();
		SettingsActivity settings = follow(main, SettingsActivity.class);
		// Idling lets the settings fragment attach before it is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Settings", text(settings, R.id.action_other_title));
		SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		YesNoPref pref = (YesNoPref) fragment.findPreference("delete_account");

		// Answering yes deletes the account and shows the toast.
		pref.onClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Account deleted =(", ShadowToast.getTextOfLatestToast());

		// The dialog is opened again, and answering no only closes it.
		pref.onClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
