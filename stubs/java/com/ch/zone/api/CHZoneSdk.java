/*
 * Stand-in for the game community screen, which can't be had here: it logs the zone it opens.
 */
package com.ch.zone.api;

import android.app.Activity;
import android.util.Log;

public class CHZoneSdk {

	public static void showZone(Activity activity, String channelId, String channelName, String userId, String userName) {
		Log.i("CHZoneSdk", "zone of channel " + channelId + " (" + channelName + ") opened for user " + userId + " " + userName);
	}
}
