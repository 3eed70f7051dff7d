/*
 * A video list entry; AdManager makes these for video options instead of plain Ads.
 */
package com.telveza.ads.ad.models;

public class InterstitialAd extends Ad
{
	public InterstitialAd(String network, String url)
	{
		super(network, url);
	}
}
