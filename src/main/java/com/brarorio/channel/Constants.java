/*
 * Holds the fixed channel identifier that ChannelManager.getChannelId returns.
 */
package com.brarorio.channel;

/**
 * 渠道常量
 */
public class Constants {
	public final static String channel = "and_uc";
}
