/*
 * A one-method wrapper that passes the context, app id and debug flag unchanged to Bugly's own
 * initCrashReport.
 */
package com.brarorio.common;

import android.content.Context;

/**
 * Crash reporting, handed on to Bugly.
 */
public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		com.tencent.bugly.crashreport.CrashReport.initCrashReport(context, appId, isDebug);
	}
}
