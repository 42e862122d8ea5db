/*
 * Holds the API endpoints, the shared client and the static fields that the AsyncTask subclasses
 * fill. Its blocking calls start a task, wait on get() and then read the fields the task wrote.
 * The synchronized static methods lock AppState.class, the same lock that CameraHost, SearchTask
 * and User take around their own run-then-read sequences, so another task cannot overwrite one
 * task's results between the run and the read. Direct POSTs go through post(), which wraps a
 * PostRequest in a FutureTask on the same pool.
 */
package com.callatia.app;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web API: its URLs, its client, the tasks' results, and the calls the screens make. Each call
 * runs its task or request on the pool and waits for it, so it must not run on the UI thread's
 * only path to the task.
 */
public class AppState {

	/** The one server setting: the API's base address, on this machine unless set otherwise. */
	public static String server = System.getProperty("callatia.server", "http://127.0.0.1:8093/");

	/**
	 * Each URL is concatenated once when the class initialises, so changing server afterwards does
	 * not change them; the callatia.server property has to be set before AppState is first used.
	 */
	public static final String createUserUrl = server + "createUser";
	public static final String emailExistsUrl = server + "emailExists";
	public static final String userDetailsUrl = server + "userDetails";
	public static final String userIdUrl = server + "userId";
	public static final String userFriendsUrl = server + "userFriends";
	public static final String friendUrl = server + "friend";
	public static final String userThreadsUrl = server + "userThreads";
	public static final String friendThreadsUrl = server + "friendThreads";
	public static final String inactiveUserThreadsUrl = server + "inactiveUserThreads";
	public static final String archivedFriendThreadsUrl = server + "archivedFriendThreads";
	public static final String threadPostsUrl = server + "threadPosts";
	public static final String createThreadUrl = server + "createThread";
	public static final String createPostUrl = server + "createPost";
	public static final String profilePictureUrl = server + "profilePicture";
	public static final String setPostWinnerUrl = server + "setPostWinner";
	public static final String addUserPointsUrl = server + "addUserPoints";

	public static ApiClient apiClient = new ApiClient();

	// Results the tasks leave behind.
	public static int accountId, emailMatchId, foundUserId, userPoints;
	public static String statusMessage, userName, profilePic;
	public static boolean accountCreated, userFound, friendAdded, threadCreated, postCreated, thumbnailPostCreated;
	public static boolean accountBusy, userBusy, friendBusy, friendsBusy, threadsBusy, threadBusy, postBusy, postListBusy, thumbnailBusy;
	public static JSONArray threadsJson, friendsJson, postsJson;
	/**
	 * Rows are string maps keyed by the server's JSON field names; tasks may replace the list
	 * object, so read the field again after each run instead of keeping an old reference.
	 */
	public static ArrayList<HashMap<String, String>> threadRows = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> friendRows = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> postRows = new ArrayList<HashMap<String, String>>();

	/** Runs a task on the pool and waits until it is done, whichever path it ends on. */
	public static void run(AsyncTask<String, ?, String> task, String... args) {
		try {
			// get() blocks the caller until doInBackground returns; an exception or interruption
			// is only printed, and callers then read whatever the fields already held.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Runs a thread-list task for a user and turns its rows into threads. */
	public static synchronized ArrayList<ForumThread> fetchThreads(AsyncTask<String, ?, String> task, int uid) {
		// The uid is the task's only argument; the rows are read after run returns and while the
		// lock is held, since the task refills threadRows.
		run(task, Integer.toString(uid));
		ArrayList<ForumThread> threads = new ArrayList<ForumThread>();
		for (HashMap<String, String> row : threadRows) {
			// ForumThread parses tid, author_id and end_time itself, so a row that lacks one of
			// them throws NumberFormatException here.
			threads.add(new ForumThread(row));
		}
		return threads;
	}

	public static synchronized int createAccount(String name, String email) {
		run(new CreateUserTask(), name, email);
		return accountId;
	}

	public static synchronized boolean emailExists(String email) {
		// emailMatchId is written even on failure, as 0 when the response has no uid. A true
		// result needs success 1 and a positive uid, so {"success":1} alone gives false.
		JSONObject json = post(emailExistsUrl, "user_email", email);
		emailMatchId = json.optInt("uid", 0);
		return json.optInt("success") == 1 && emailMatchId > 0;
	}

	public static synchronized void fetchUserById(int id, String reason) {
		AppUtils.log("Fetching user " + id + " for " + reason);
		run(new FetchUserTask(), Integer.toString(id));
	}

	public static int getPoints() {
		return userPoints;
	}

	public static String getProfilePic() {
		return profilePic;
	}

	/**
	 * The fetch and the read of userName both happen under the lock, so no other fetch can swap
	 * the name in between.
	 */
	public static synchronized String getUserName(int id) {
		fetchUserById(id, "name");
		return userName;
	}

	public static synchronized User getUser(int id) {
		fetchUserById(id, "user");
		// Points and rank come from the same fetch; false means this User does not load a friend
		// list.
		return new User(id, userName, userPoints, LevelCalculator.getLevel(userPoints), profilePic, false);
	}

	/** The open threads of the user's friends. */
	public static ArrayList<ForumThread> getFriendThreads(int uid) {
		return fetchThreads(new FetchFriendThreadsTask(), uid);
	}

	/** Ended threads with a winner: the user's own and the friends'. */
	public static ArrayList<ForumThread> getArchivedThreads(int uid) {
		// The first list keeps only threads whose getWinnerId is positive, which drops open
		// threads (0) and ended threads with no winner (-1); the second list is added whole.
		ArrayList<ForumThread> threads = new ArrayList<ForumThread>();
		for (ForumThread thread : fetchThreads(new FetchThreadsWithOptionalImageTask(), uid)) {
			if (thread.getWinnerId() > 0) {
				threads.add(thread);
			}
		}
		threads.addAll(fetchThreads(new FetchThreadsWithWinnerTask(), uid));
		for (ForumThread thread : threads) {
			// Each thread costs one post-list request plus one name request per post, all made one
			// after another.
			thread.setPosts(getPostList(thread.getId()));
			thread.refresh();
		}
		return threads;
	}

	/** A thread's posts: id, author id as score, author name as title, image url as subtitle. */
	public static synchronized ArrayList<ListItem> getPostList(int tid) {
		run(new FetchPostsTask(), Integer.toString(tid));
		// A local reference keeps the list this run produced for the loop below.
		ArrayList<HashMap<String, String>> rows = postRows;
		ArrayList<ListItem> posts = new ArrayList<ListItem>();
		for (HashMap<String, String> row : rows) {
			int author = Integer.parseInt(row.get("author_id"));
			// pid and author_id must be integer strings, and each post also triggers a blocking
			// user fetch for the author's name.
			posts.add(new ListItem(Integer.parseInt(row.get("pid")), author, getUserName(author), row.get("img_url"), null));
		}
		return posts;
	}

	/** Opens a thread that ends the given number of seconds from now. */
	public static synchronized boolean createThread(int uid, String title, boolean isPublic, int seconds, int winnerId) {
		// Cleared first, so a run that never sets the flag reads as false.
		threadCreated = false;
		// The end time is in epoch seconds: a clock of 1000 s and seconds of 600 give 1600.
		long endTime = System.currentTimeMillis() / 1000 + seconds;
		// The task takes its arguments by position: uid, end time, title, "1" or "0" for public,
		// and winner id.
		run(new CreateThreadTask(), Integer.toString(uid), Long.toString(endTime), title, isPublic ? "1" : "0", Integer.toString(winnerId));
		return threadCreated;
	}

	public static boolean setPostWinner(int tid, int winnerId) {
		// True only when the response has success equal to 1; the empty object from a failed
		// request gives false.
		return post(setPostWinnerUrl, "tid", Integer.toString(tid), "winner_id", Integer.toString(winnerId)).optInt("success") == 1;
	}

	public static boolean addUserPoints(int uid, int points) {
		return post(addUserPointsUrl, "uid", Integer.toString(uid), "points", Integer.toString(points)).optInt("success") == 1;
	}

	/**
	 * pairs alternate name and value; an odd count throws ArrayIndexOutOfBoundsException at the
	 * last name.
	 */
	private static JSONObject post(String url, String... pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		// The FutureTask lets a pool thread do the network work while get() waits here; an
		// interruption or a thrown exception gives an empty object.
		FutureTask<JSONObject> request = new FutureTask<JSONObject>(new PostRequest(url, params));
		AsyncTask.THREAD_POOL_EXECUTOR.execute(request);
		try {
			return request.get();
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
