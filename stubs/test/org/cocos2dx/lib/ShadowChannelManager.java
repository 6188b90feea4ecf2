/*
 * Stand-in for the cocos2d-x engine's native side of ChannelManager's message methods, which a JVM
 * can't load: a Robolectric shadow that gathers one message from begin to end and logs it as a line.
 */
package org.cocos2dx.lib;

import android.util.Log;

import com.brarorio.channel.ChannelManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ChannelManager.class)
public class ShadowChannelManager {

	public static final String TAG = "GameMessage";
	private static Map<String, Object> message = new LinkedHashMap<>();

	@Implementation
	protected static void nativeMessageBegin() {
		message = new LinkedHashMap<>();
	}

	@Implementation
	protected static void nativeMessageEnd() {
		Log.i(TAG, message.toString());
	}

	@Implementation
	protected static void nativeAddString(String key, String value) {
		message.put(key, value);
	}

	@Implementation
	protected static void nativeAddInt(String key, int value) {
		message.put(key, value);
	}

	@Implementation
	protected static void nativeAddBoolean(String key, boolean value) {
		message.put(key, value);
	}

	@Implementation
	protected static void nativeAddFloat(String key, float value) {
		message.put(key, value);
	}
}
