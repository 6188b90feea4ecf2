/*
 * Gives the tests a short way to read Robolectric's ShadowLog for one tag, keeping only each
 * entry's message text so that lists of plain strings can be compared.
 */
package com.brarorio.channel;

import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/** What this test logged under one tag, oldest first. */
public class Logs {

	public static List<String> of(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}
}
