/*
 * Holds the state of one video ad flow: the fetched options, the background task, the adapter
 * asked for a preload, and how many networks have been asked so far. onStart records the activity
 * and parameters and marks the video started. A network's adapter calls back into the
 * MediationListener methods here. A fill either serves a standing show or tells the listener the
 * ad loaded. A failure asks again until networksCount networks have been asked.
 */
package com.telveza.ads;

import android.app.Activity;
import android.content.Context;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.mediation.BaseISAdapter;
import com.telveza.ads.ad.mediation.MediationListener;
import com.telveza.ads.ad.models.AdOptions;
import com.telveza.ads.ad.models.InterstitialAd;
import com.telveza.ads.utils.ThreadTask;

/**
 * A video ad asked of the networks of its option list in turn. It hears the networks' adapters
 * and tells the video's listener.
 */
public abstract class Video implements MediationListener<InterstitialAd>
{
	protected Context mContext;
	protected AdParameters adParameters;
	protected AdOptions<InterstitialAd> opts;
	protected ThreadTask<?> task;
	protected BaseISAdapter preloadAdapter;
	protected boolean showRequested;
	protected int networksCount;
	protected int currentNetworkAsked;
	private boolean started;

	/**
	 * The listener of RewardedVideo, under the name the game uses.
	 */
	public interface VideoAdListener extends RewardedVideo.VideoAdListener
	{
	}

	public abstract RewardedVideo.VideoAdListener getVideoAdListener();

	public void onStart(AdParameters adParameters, Activity activity)
	{
		this.adParameters = adParameters;
		mContext = activity;
		started = true;
	}

	public boolean isStarted()
	{
		return started;
	}

	public abstract void showIfLoaded();

	/**
	 * Asks the next network of the options.
	 */
	protected abstract void doShow();

	/**
	 * Shows a preloaded ad; where none is preloaded yet, the request stands until one is.
	 */
	public void show()
	{
		// This is set before the adapter check, so a show asked while no adapter exists yet is
		// served by onAdReceived when a fill arrives.
		showRequested = true;
		if (preloadAdapter != null)
			preloadAdapter.requestIfPreloaded();
	}

	/**
	 * The options were not fetched, or were declined: the next preload fetches them again.
	 */
	protected void onFailed(Exception e)
	{
		task = null;
		// For a ServerCommunicationException the listener gets its message, for example "Server
		// communication failed: 404".
		getVideoAdListener().onAdFailedToLoad(e.getMessage());
	}

	@Override
	public void onAdReceived(Object adapter)
	{
		// The count is reset on both the fill and the final failure, so the next round of asking
		// starts again at zero.
		currentNetworkAsked = 0;
		if (showRequested)
			preloadAdapter.requestIfPreloaded();
		else
			getVideoAdListener().onAdLoaded();
	}

	@Override
	public void onAdReceiveFailed(Object adapter)
	{
		// Asking goes on only while currentNetworkAsked is below networksCount. No line in this
		// class raises the count, so the loop ends only if doShow raises it.
		if (currentNetworkAsked < networksCount)
		{
			doShow();
		}
		else
		{
			currentNetworkAsked = 0;
			getVideoAdListener().onAdFailedToLoad("No network filled");
		}
	}

	@Override
	public void onClick(Object adapter)
	{
	}

	@Override
	public void onAdShowed(Object adapter)
	{
		getVideoAdListener().onAdShowed();
	}

	@Override
	public void onDismiss(Object adapter)
	{
		getVideoAdListener().onDismiss();
	}
}
