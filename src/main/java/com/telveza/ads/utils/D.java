/*
 * Debug logging that stays silent until setDebug(true, …) is called. Each tag gets the prefix,
 * which is empty by default.
 */
package com.telveza.ads.utils;

import android.util.Log;

public class D
{
	private static boolean debug;
	private static String prefix = "";

	public static void setDebug(boolean debug, String prefix)
	{
		D.debug = debug;
		D.prefix = prefix;
	}

	public static void d(String tag, String message)
	{
		if (debug)
			Log.d(prefix + tag, message);
	}
}
