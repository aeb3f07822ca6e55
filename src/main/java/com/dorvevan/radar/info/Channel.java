/*
 * Holds a fixed channel query-string fragment and a channel file name.
 */
package com.dorvevan.radar.info;

public class Channel
{
	public static final String CHANNEL_NUMBER = "&channel1=100&channel2=000&pay_channel=003";
	// 存储Channel的文件名
	private static final String CHANNEL_FILENAME = "sourid.dat";
}
