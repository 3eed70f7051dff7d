/*
 * Names the SDK's preferences file, which AdAdapter also uses for positions. initSharedPreferences
 * must run before setBannerHtml, which otherwise throws NullPointerException. commit writes before
 * returning.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFile
{
	public static final String NAME = "com.telveza.ads";
	private static SharedPreferences preferences;

	public static void initSharedPreferences(Context context)
	{
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Saves the markup of the last rectangle ad.
	 */
	public static void setBannerHtml(String html)
	{
		preferences.edit().putString("bannerHtml", html).commit();
	}
}
