/*
 * Keeps one process-wide instance, built when the class loads, that remembers the activity last
 * passed to init; each later init call replaces it.
 */
package com.brarorio.common.platform;

import android.app.Activity;

/**
 * Eagerly created process-wide singleton that keeps the game's activity.
 */
public class PlatformManager {

	private static final PlatformManager instance = new PlatformManager();
	private Activity activity;

	public static PlatformManager getInstance() {
		return instance;
	}

	public void init(Activity act) {
		activity = act;
	}
}
