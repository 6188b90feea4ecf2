/*
 * Stand-in for the Java side of the cocos2d-x engine, which can't be had here: an Activity that
 * keeps itself as the context getContext() returns. It loads no native library and has no GL view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		Log.i("Cocos2dxActivity", "engine activity created: " + getLocalClassName());
	}
}
