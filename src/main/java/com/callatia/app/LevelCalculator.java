/*
 * Maps point totals to rank names through cumulative thresholds; pointsForLevel gives (index + 1)
 * * 10 and treats an unknown name as the last rank.
 */
package com.callatia.app;

/**
 * Ranks by points. Each rank spans ten points more than the one before it.
 */
public class LevelCalculator {

	public static final String[] RANKS = {"Rookie", "Snapper", "Shutterbug", "Photographer", "Artist", "Master", "Legend"};

	/** The points that the given rank spans. */
	public static int pointsForLevel(String rank) {
		int level = 0;
		while (level < RANKS.length - 1 && !RANKS[level].equals(rank)) {
			level++;
		}
		return (level + 1) * 10;
	}

	/** The rank that the given points reach. */
	public static String getLevel(int points) {
		int level = 0;
		int next = pointsForLevel(RANKS[0]);
		// The thresholds accumulate as 10, 30, 60, 100 and so on. 25 points passes 10 but not 30,
		// so it gives Snapper; 210 points or more stops the loop at Legend.
		while (level < RANKS.length - 1 && points >= next) {
			level++;
			next += pointsForLevel(RANKS[level]);
		}
		return RANKS[level];
	}
}
