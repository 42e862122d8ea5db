/*
 * Tests ProfileActivity for the user's own profile and a friend's, plus friend search and adding
 * or removing a friend from a profile. Rank text and progress follow the points stored on the stub
 * server. search fills SearchFriendsActivity and waits for its Go button to be enabled again,
 * which marks the end of the search. confirm presses the friend button, checks the dialog text,
 * accepts, and waits for the button to be enabled again after the server call.
 */
package com.callatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileTest extends AppTest {

	@Test
	public void ownProfileShowsRankActiveThreadsAndChangesPicture() throws Exception {
		newThread(myId, "Open", 3600);
		MainActivity main = signIn(me);
		main.openProfile(null);
		ProfileActivity profile = follow(main, ProfileActivity.class);
		assertEquals(me, text(profile, R.id.profile_name));
		assertEquals("Rookie", text(profile, R.id.profile_rank));
		// A new user with 0 points is a Rookie, 10 points short of the next rank.
		assertEquals("10 points until next rank!", text(profile, R.id.profile_rank_progress));
		assertEquals("Active Threads: 1", text(profile, R.id.profile_active_count));
		assertFalse(shown(profile, R.id.profile_friend_button));

		profile.findViewById(R.id.profile_pic_button).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertFalse(camera.getBooleanExtra("is_post", true));
	}

	@Test
	public void friendProfileShowsTheirRankProgress() throws Exception {
		// Points and the thread are set on the server before sign-in, so the friend's record loads
		// with them.
		AppState.addUserPoints(friendId, 25);
		newThread(friendId, "Theirs", 3600);
		MainActivity main = signIn(me);
		// Position 0 is the only friend.
		main.openProfileFor(0);
		ProfileActivity profile = follow(main, ProfileActivity.class);
		assertEquals(friend, text(profile, R.id.profile_name));
		assertEquals("Snapper", text(profile, R.id.profile_rank));
		assertEquals("5 points until next rank!", text(profile, R.id.profile_rank_progress));
		assertEquals(75, ((ProgressBar) profile.findViewById(R.id.profile_rank_progress_bar)).getProgress());
		assertEquals("Active Threads: 1", text(profile, R.id.profile_active_count));
		// The friend button shows "-" for an existing friend and "+" for a stranger.
		assertEquals("-", text(profile, R.id.profile_friend_button));
	}

	static SearchFriendsActivity search(final SearchFriendsActivity find, String name) throws Exception {
		((EditText) find.findViewById(R.id.find_friends_search)).setText(name);
		find.findViewById(R.id.find_friends_go).performClick();
		// Go is disabled while the search runs. Checking it right after the click shows the search
		// has started, and waiting for it to be enabled again marks the end.
		assertFalse(find.findViewById(R.id.find_friends_go).isEnabled());
		waitFor(() -> find.findViewById(R.id.find_friends_go).isEnabled());
		return find;
	}

	@Test
	public void findFriendsShowsOneRowForAKnownNameAndNoneForAnUnknown() throws Exception {
		MainActivity main = signIn(me);
		main.openSearchFriends(null);
		SearchFriendsActivity find = follow(main, SearchFriendsActivity.class);
		// An unknown name leaves the result list with no rows.
		search(find, unique("ghost"));
		assertNull(find.findViewById(R.id.list_item_friend_name));

		String stranger = unique("sue");
		int strangerId = newUser(stranger);
		// Spaces typed into the name must be removed from the search field, just as on the login
		// form.
		search(find, " " + stranger.substring(0, 2) + " " + stranger.substring(2));
		assertEquals(stranger, text(find, R.id.find_friends_search));
		assertEquals(stranger, text(find, R.id.list_item_friend_name));
		assertEquals("Rookie", text(find, R.id.list_item_friend_rank));

		find.findViewById(R.id.list_item_friend_button).performClick();
		Intent intent = shadowOf(find).getNextStartedActivity();
		// A search result hands its user over through AppUtils.heldUser and the "holding" flag
		// rather than a list position.
		assertTrue(intent.getBooleanExtra("holding", false));
		assertEquals(strangerId, AppUtils.heldUser.getId());
	}

	static void confirm(final ProfileActivity profile, String message) throws Exception {
		profile.findViewById(R.id.profile_friend_button).performClick();
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> profile.findViewById(R.id.profile_friend_button).isEnabled());
	}

	@Test
	public void heldUserIsAddedThenRemovedAsAFriend() throws Exception {
		String stranger = unique("sam");
		int strangerId = newUser(stranger);
		signIn(me);
		// With the "holding" extra, the profile reads this current profile, so it is set before
		// the activity is built.
		AppUtils.setCurrentProfile(AppState.getUser(strangerId));
		Intent intent = new Intent().putExtra("you", false).putExtra("holding", true);
		ProfileActivity profile = org.robolectric.Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		assertEquals("+", text(profile, R.id.profile_friend_button));

		confirm(profile, "Add " + stranger + " as a friend?");
		assertEquals("-", text(profile, R.id.profile_friend_button));
		// The progress bar is hidden again once the add has finished.
		assertFalse(shown(profile, R.id.profile_progress_bar));
		assertTrue(new User(strangerId, stranger, 0, "Rookie", "", true).isFriend(myId));

		confirm(profile, "Remove " + stranger + " from your friends?");
		assertEquals("+", text(profile, R.id.profile_friend_button));
		// Removing the friend also drops the stranger from the session's own friend list.
		assertFalse(MainActivity.session.isFriend(strangerId));
		assertFalse(new User(strangerId, stranger, 0, "Rookie", "", true).isFriend(myId));

		profile.findViewById(R.id.profile_friend_button).performClick();
		// Answering no closes the dialog and leaves the button enabled.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(((Button) profile.findViewById(R.id.profile_friend_button)).isEnabled());
	}

	@Test
	public void removedFriendsThreadLeavesFriendThreadsOnResume() throws Exception {
		newThread(friendId, "Cats", 3600);
		MainActivity main = signIn(me);
		main.openProfileFor(0);
		confirm(follow(main, ProfileActivity.class), "Remove " + friend + " from your friends?");
		// Pausing and resuming makes MainActivity redraw the friend threads, and the thread of the
		// removed friend must be gone.
		mainController.pause().resume();
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.friends_threads_threads)).getChildCount());
	}
}
