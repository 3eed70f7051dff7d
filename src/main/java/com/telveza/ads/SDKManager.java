/*
 * Fronts the single RewardedVideo for the game. Every call first hands it the given activity and
 * an AdParameters with no size through onStart, then preloads, shows, or does both.
 */
package com.telveza.ads;

import android.app.Activity;

import com.telveza.ads.ad.AdParameters;

public class SDKManager
{
	private static SDKManager instance;

	public static synchronized SDKManager get()
	{
		if (instance == null)
			instance = new SDKManager();
		return instance;
	}

	public void setVideoAdListener(Video.VideoAdListener videoAdListener)
	{
		RewardedVideo.get().setVideoAdListener(videoAdListener);
	}

	public void preloadVideoAd(Activity activity)
	{
		start(activity).preloadAd(true);
	}

	public void showVideoAd(Activity activity)
	{
		start(activity).show();
	}

	/**
	 * A non-rewarded ad, shown as soon as it is there.
	 */
	public void showFullscreenAd(Activity activity)
	{
		RewardedVideo video = start(activity);
		// Calling show right after the preload leaves the show request standing, so the ad is
		// shown once a network fills.
		video.preloadAd(false);
		video.show();
	}

	private RewardedVideo start(Activity activity)
	{
		RewardedVideo video = RewardedVideo.get();
		video.onStart(new AdParameters(null), activity);
		return video;
	}
}
