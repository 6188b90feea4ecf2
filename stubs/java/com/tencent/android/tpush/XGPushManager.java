/*
 * Stand-in for Tencent push, whose server can't be had here: registering makes a device token for
 * this install, kept in its preferences, and binding logs it.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {

	private static final String TAG = "XGPushManager";

	public static void registerPush(Context context, XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).apply();
		}
		Log.i(TAG, "registered, token " + token);
		callback.onSuccess(token, 0);
	}

	public static void registerPush(Context context, String token) {
		Log.i(TAG, "bound token " + token);
	}
}
