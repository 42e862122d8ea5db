package com.callatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/** The rules that the lists, the timers and the ranks rest on. */
public class RulesTest extends AppTest {

	static ForumThread thread(int tid, int author, long secondsLeft, int winner) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("tid", Integer.toString(tid));
		row.put("t_title", "t" + tid);
		row.put("author_id", Integer.toString(author));
		row.put("end_time", Long.toString(System.currentTimeMillis() / 1000 + secondsLeft));
		row.put("winner_id", Integer.toString(winner));
		return new ForumThread(row);
	}

	@Test
	public void ranksFollowPointsAndEachSpansTenMoreThanTheLast() {
		assertEquals("Rookie", LevelCalculator.getLevel(0));
		assertEquals("Rookie", LevelCalculator.getLevel(9));
		assertEquals("Snapper", LevelCalculator.getLevel(10));
		assertEquals("Shutterbug", LevelCalculator.getLevel(30));
		assertEquals("Legend", LevelCalculator.getLevel(100000));
		assertEquals(20, LevelCalculator.pointsForLevel("Snapper"));
		assertEquals(12, new User(1, "a", 18, LevelCalculator.getLevel(18), "", false).getPointsToNextRank());
		assertEquals(0, new User(1, "a", 100000, "Legend", "", false).getPointsToNextRank());
	}

	@Test
	public void winnerIdIsMinusOneOnlyOnceTimeIsUpWithoutAWinner() {
		assertEquals(0, thread(1, 1, 60, 0).getWinnerId());
		assertEquals(-1, thread(1, 1, -60, 0).getWinnerId());
		assertEquals(7, thread(1, 1, -60, 7).getWinnerId());
		assertEquals(7, thread(1, 1, -60, 7).getWinnerPost().getScore());
	}

	@Test
	public void tickTakesTheTimeLeftFromTheClock() throws Exception {
		ForumThread thread = thread(1, 1, 100, 0);
		Thread.sleep(1100);
		thread.tick();
		assertTrue(thread.secondsLeft < 100 && thread.secondsLeft >= 98);
		assertEquals(100, thread.getSortValue());
		assertEquals("0:01:40", AppUtils.formatTime(100));
		assertEquals("1:00:05", AppUtils.formatTime(3605));
		assertEquals("0:00:00", AppUtils.formatTime(-3));
	}

	@Test
	public void friendThreadsSortBySecondsLeftKeepingTiesInOrder() {
		ForumThread a = thread(1, 5, 300, 0), b = thread(2, 6, 100, 0), c = thread(3, 5, 300, 0);
		ThreadRegistry.threads = new ArrayList<ForumThread>(Arrays.asList(a, b, c));
		ThreadRegistry.sortThreads();
		assertEquals(Arrays.asList(b, a, c), ThreadRegistry.threads);
		assertEquals(2, ThreadRegistry.countThreadsBy(5));
		assertEquals(3, ThreadRegistry.getThreadIdAt(2));
		assertNull(ThreadRegistry.findThread(9));
	}

	@Test
	public void historyDropsThreadsWithoutPostsOrEndedLongAgoAndListsTheOldestEndFirst() throws Exception {
		int empty = newThread(myId, "Empty", 3);
		int late = newThread(friendId, "Late", 5);
		int early = newThread(myId, "Early", 3);
		newPost(friendId, early);
		newPost(myId, late);
		Thread.sleep(5100);
		AppState.setPostWinner(empty, friendId);
		AppState.setPostWinner(early, friendId);
		AppState.setPostWinner(late, myId);
		signIn(me);
		assertEquals(2, ThreadCache.threads.size());
		assertEquals(early, ThreadCache.getThreadIdAt(0));
		assertEquals(late, ThreadCache.getThreadIdAt(1));
		assertEquals(1, ThreadCache.findThread(late).getPostCount());
		ThreadCache.addThread(thread(9, friendId, -5 * 86400, myId));
		assertEquals(2, ThreadCache.threads.size());
	}

	@Test
	public void failedRequestsEndInTheTasksErrorPaths() {
		assertEquals(0, AppState.apiClient.request("http://127.0.0.1:1/", "GET", new ArrayList<org.apache.http.NameValuePair>()).length());
		AppState.run(new FetchUserTask(), "-7");
		assertEquals("NULL", AppState.userName);
		assertFalse(AppState.userFound);
		AppState.run(new UserIdFetchTask(), unique("nobody"));
		assertEquals(0, AppState.foundUserId);
		assertFalse(AppState.emailExists(unique("none") + "@example.com"));
		assertFalse(AppState.createThread(-1, "x", false, 60, 0));
	}
}
