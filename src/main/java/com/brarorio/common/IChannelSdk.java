/*
 * Declares what a channel SDK wrapper offers: setup from an activity and context, user or guest
 * login, logout and payment, lifecycle callbacks the activity forwards, event reporting through
 * collectInfo, and a logged-in flag the caller can both read and set.
 */
package com.brarorio.common;

import android.app.Activity;
import android.content.Context;

/**
 * One channel's SDK as the channel layer drives it; Sdk is this channel's.
 */
public interface IChannelSdk {

	void initSDK(Activity activity, Context context);

	void userLogin();

	void guestLogin();

	void userLogout();

	void pay(String userId, String playerId, String playerName, String serverId, String args);

	Context getContext();

	Activity getActivity();

	void onDestroy();

	void onPause();

	void onRestart();

	void onResume();

	void onStop();

	void collectInfo(int scene_id, String args, String event);

	boolean isLogined();

	void setLogined(boolean isLogined);
}
