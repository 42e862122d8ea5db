/*
 * Stand-in for the third-party SDK that MainActivity starts with an app key. The SDK can't be had
 * here; starting it does nothing.
 */
package com.b.a;

import android.content.Context;

public class b {

	public static void a(Context context, String appKey) {
	}
}
