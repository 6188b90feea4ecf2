/*
 * Declares the calls the game makes on its distribution channel: setup with an activity and
 * context, starting the SDK, sign-in and sign-out, payment, player info updates, the channel id
 * and the floating menu's visibility.
 */
package com.brarorio.common;

import android.app.Activity;
import android.content.Context;

/**
 * The channel layer the game talks to; ChannelManager is this channel's.
 */
public interface IChannelManager {

	void initChannelManager(Activity act, Context ctx);

	void initSDK();

	void login();

	void logout();

	String getChannelId();

	void setFloatMenuVisible(boolean visible);

	void pay(String uid, String playerId, String playerName, String serverId, String args);

	void updatePlayerInfo(String uid, String playerId, String level, String nickName, String serverId);
}
