/*
 * Fixed pairing of a tab's fragment class and its arguments. TabPagerAdapter stores one per tab
 * and also uses it as that tab's tag.
 */
package com.callatia.app;

import android.os.Bundle;

/**
 * Tab Info
 */
final class TabInfo {
	final Class fragmentClass;
	final Bundle arguments;

	TabInfo(Class fragmentClass, Bundle arguments) {
		this.fragmentClass = fragmentClass;
		this.arguments = arguments;
	}
}
