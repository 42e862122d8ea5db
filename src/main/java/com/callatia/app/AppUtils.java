/*
 * Static holder for typefaces, screen width and the held profile user, plus helpers for logging,
 * toasts and time text. Constructing it once with any Context stores the application context and
 * the screen width in pixels. getLogo and showMessage read that stored context, so they need a
 * construction to have happened first.
 */
package com.callatia.app;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.Toast;

/**
 * App-wide look and helpers. No font ships with the app, so the typefaces are the system's.
 */
public class AppUtils {

	public static Typeface titleFont = Typeface.DEFAULT_BOLD;
	public static Typeface titleTypeface = Typeface.DEFAULT_BOLD;
	public static Typeface textFont = Typeface.DEFAULT;
	public static Typeface textTypeface = Typeface.DEFAULT;
	public static Typeface mainTypeface = Typeface.DEFAULT;
	public static Typeface typeface = Typeface.DEFAULT;
	public static Typeface secondaryTypeface = Typeface.SANS_SERIF;
	public static Typeface noteTypeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
	public static Typeface numberFont = Typeface.MONOSPACE;
	public static Typeface iconFont = Typeface.DEFAULT_BOLD;
	public static Typeface iconTypeface = Typeface.DEFAULT_BOLD;

	public static boolean showLogo = true;
	public static int screenWidth;

	/** The user a profile screen shows when it is opened with "holding". */
	public static User heldUser;

	private static Context context;

	/**
	 * The application context lives as long as the process, so keeping it in a static field holds
	 * on to no activity.
	 */
	public AppUtils(Context c) {
		context = c.getApplicationContext();
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public static BitmapDrawable getLogo() {
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
	}

	public static void setCurrentProfile(User user) {
		heldUser = user;
	}

	public static int getWarningSeconds(int minutes) {
		// Converts minutes to seconds with no bounds check: 5 gives 300.
		return minutes * 60;
	}

	/** Seconds as h:mm:ss. */
	public static String formatTime(int seconds) {
		seconds = Math.max(seconds, 0);
		// 3725 seconds gives 1:02:05; hours do not wrap, so 90000 gives 25:00:00, and negatives
		// show as 0:00:00.
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public static void log(String message) {
		Log.d("Callatia", message);
	}

	public static void showMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
