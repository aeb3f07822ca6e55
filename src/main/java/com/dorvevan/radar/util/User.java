/*
 * Keeps the current user's details in static fields shared app-wide.
 */
package com.dorvevan.radar.util;

public class User {

	public static boolean IsRegister = false;
	public static String UserName = null;
	public static String UserID;
	public static int Money;
	public static String key;
	public static String pkey="";
}
