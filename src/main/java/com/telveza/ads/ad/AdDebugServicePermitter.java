/*
 * Hands out one shared instance whatever the context. shouldDebug is false for null options or an
 * empty list, and true otherwise.
 */
package com.telveza.ads.ad;

import android.content.Context;

import com.telveza.ads.ad.models.AdOptions;

public class AdDebugServicePermitter
{
	private static final AdDebugServicePermitter instance = new AdDebugServicePermitter();

	public static AdDebugServicePermitter get(Context context)
	{
		return instance;
	}

	/**
	 * Accepts options that list at least one entry.
	 */
	public boolean shouldDebug(AdParameters adParameters, AdOptions<?> options, String type)
	{
		return options != null && !options.getAds().isEmpty();
	}
}
