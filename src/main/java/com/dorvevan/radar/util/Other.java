/*
 * Holds app-wide mutable values as public static fields that any class can read or overwrite; the
 * values here are only starting defaults.
 */
package com.dorvevan.radar.util;

public class Other{
	public static int Price =0;
	public static String DowningBookCode ="null";
	public static boolean ifDown=true;
	public static boolean ThreadDisjunctor=true;
	public static boolean AuthCode=false;
	public static  String channel1="013";//渠道号
	public static  int channel2=0;//渠道号
	public static int authorstatistics=0;
	public static int channel;
	/**
	 * Starts null, so indexing it before assignment throws NullPointerException.
	 */
	public static int[] PayId;
	public static int money=0;
	public static boolean isuploadings=false;
	
	public static String appkey="YOUR_APP_KEY";

}
