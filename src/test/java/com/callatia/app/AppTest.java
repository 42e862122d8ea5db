/*
 * Base for the app's Robolectric tests. The stub API server starts once per class on the port
 * taken from AppState.server. Before each test, two fresh users are made and befriended through
 * the app's own AppState calls. Helpers seed server data such as threads, posts and a won thread,
 * drive the real login flow into MainActivity, and step through started intents with follow.
 * waitFor is the sync point for all asynchronous work: it drains the main looper and polls,
 * because app work runs on other threads and posts its results back.
 */
package com.callatia.app;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.ApiServer;

/** Shared set-up: the stub server, users made on it, and signing in from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	/**
	 * Static so that tests can pause and resume the last signed-in MainActivity; each signIn
	 * overwrites it.
	 */
	static ActivityController<MainActivity> mainController;

	/**
	 * Seeded from the clock so names from different runs are unlikely to match. For example, a
	 * value of 12345 gives "me12345" and then "fr12346".
	 */
	static int serial = (int) (System.nanoTime() % 100000);

	@BeforeClass
	public static void startServer() throws Exception {
		ApiServer.start(URI.create(AppState.server).getPort());
	}

	/** Two users who are friends, made fresh for each test. */
	String me, friend;
	int myId, friendId;

	@Before
	public void friends() {
		// Robolectric's native graphics fill their JNI class cache on first use; fill it here, on
		// the main thread, before pictures are decoded on image-loading threads.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		me = unique("me");
		friend = unique("fr");
		myId = newUser(me);
		friendId = newUser(friend);
		befriend(myId, friendId);
	}

	/** Polls the main looper until the condition holds, for up to 20 seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 1000 rounds of about 20 ms make the 20-second cap. The looper is idled before each check
		// so that work posted to the UI thread is applied first.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The sleep gives background threads time to make progress between checks.
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	static String unique(String name) {
		return name + (serial++);
	}

	/** A user made on the server through the app's own call. */
	static int newUser(String name) {
		return AppState.createAccount(name, name + "@example.com");
	}

	static void befriend(int a, int b) {
		AppState.run(new AddFriendTask(), Integer.toString(a), Integer.toString(b));
	}

	static int newThread(int author, String title, int seconds) throws Exception {
		AppState.createThread(author, title, false, seconds, 0);
		// The id is not taken from createThread but found by title among the author's threads.
		// With duplicate titles, the first one listed is returned.
		for (ForumThread thread : AppState.fetchThreads(new FetchThreadsTask(), author)) {
			if (thread.getTitle().equals(title)) {
				return thread.getId();
			}
		}
		throw new AssertionError("no thread " + title);
	}

	/** The friend's thread "Sunsets", ended, which the first user's post won. */
	int wonSunsets() throws Exception {
		int tid = newThread(friendId, "Sunsets", 3);
		newPost(myId, tid);
		// The thread lasts 3 seconds, so a 3.1-second sleep lets it end before the winner is set.
		Thread.sleep(3100);
		AppState.setPostWinner(tid, myId);
		return tid;
	}

	static String jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An 8x8 bitmap gives a small but real JPEG. NO_WRAP keeps the Base64 text on one line.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	static void newPost(int author, int tid) {
		AppState.run(new CreatePostTask(), Integer.toString(author), Integer.toString(tid), "p.jpg", jpeg());
	}

	/** Puts the user's Google account on the device and starts LoginActivity, the launcher. */
	static LoginActivity launch(String email) {
		AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
		// Clearing every account stops an email from one test leaking into the next. A null email
		// leaves the device with no account at all.
		for (Account account : manager.getAccounts()) {
			manager.removeAccountExplicitly(account);
		}
		if (email != null) {
			shadowOf(manager).addAccount(new Account(email, "com.google"));
		}
		// setup runs create, start and resume, so the login check begins at once.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Signs the user in from LoginActivity and opens the main screen it starts. */
	static MainActivity signIn(String name) throws Exception {
		final LoginActivity login = launch(name + "@example.com");
		// Peek rather than get, so the intent stays queued for the next line to take.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent intent = shadowOf(login).getNextStartedActivity();
		mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
		final MainActivity main = mainController.get();
		// Waiting for this list view means the main screen has inflated its first tab before the
		// test uses it.
		waitFor(() -> main.findViewById(R.id.friends_threads_threads) != null);
		return main;
	}

	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the activity started something other than the expected type.
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Pulls to refresh as a finger does: the spinner shows, then the listener that the screen gave
	 * its SwipeRefreshLayout runs. Waits until the spinner stops, and fails if a thread died.
	 */
	static void pull(final SwipeRefreshLayout layout) throws Exception {
		final List<Throwable> deaths = new CopyOnWriteArrayList<Throwable>();
		// The default handler is swapped so that an exception on the refresh worker is recorded
		// instead of lost. The finally block restores it even if the wait times out.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> deaths.add(e));
		try {
			// There is no public getter for the listener, so it is read from SwipeRefreshLayout's
			// private mListener field. Renaming that field in the support library breaks this
			// helper.
			Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
			listener.setAccessible(true);
			// The spinner is turned on first, as a real swipe does, so the wait below sees the app
			// turn it off.
			layout.setRefreshing(true);
			((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
			waitFor(() -> !layout.isRefreshing());
			// A short extra pause lets a worker that fails after the spinner stops still report
			// into deaths.
			Thread.sleep(100);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Comparing against "[]" puts any recorded exceptions into the failure message.
		org.junit.Assert.assertEquals("[]", deaths.toString());
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		// A missing view counts as not shown.
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
