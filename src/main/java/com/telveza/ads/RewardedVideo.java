/*
 * Keeps one shared rewarded-video controller that fetches ad options on a background task and
 * hands ads one at a time to a mediation adapter. preloadAd starts the fetch only when the
 * controller is started and neither options nor a task exist yet. The task's success stores the
 * options and the network count and then calls doShow, and its failure goes to the inherited
 * onFailed. The fields task, opts, showRequested, networksCount, currentNetworkAsked and
 * preloadAdapter are inherited, and these steps share them.
 */
package com.telveza.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.telveza.ads.ad.AdAdapter;
import com.telveza.ads.ad.AdDebugServicePermitter;
import com.telveza.ads.ad.AdManager;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.mediation.MediationManager;
import com.telveza.ads.ad.models.AdOptions;
import com.telveza.ads.ad.models.InterstitialAd;
import com.telveza.ads.ad.models.Result;
import com.telveza.ads.net.ServerCommunicationException;
import com.telveza.ads.utils.D;
import com.telveza.ads.utils.Executor;
import com.telveza.ads.utils.ThreadTask;

public class RewardedVideo extends Video
{

	private VideoAdListener videoAdListener;
	private static RewardedVideo instance;

	/**
	 * Creates the single instance lazily; synchronized so that two threads calling at once cannot
	 * build two instances.
	 */
	public static synchronized RewardedVideo get()
	{
		if (instance == null)
			instance = new RewardedVideo();
		return instance;
	}

	private RewardedVideo()
	{
	}

	public class RewardVideoAdOptTask extends ThreadTask<AdOptions<InterstitialAd>>
	{
		private Context mContext;
		private AdParameters adParameters;
		private boolean isIncent;

		public RewardVideoAdOptTask(Context c, AdParameters adParameters, boolean isIncent)
		{
			mContext = c;
			this.adParameters = adParameters;
			this.isIncent = isIncent;
		}

		@Override
		protected AdOptions<InterstitialAd> doInBackground() throws Exception
		{
			Result result =  AdManager.get(mContext).getRewardVideoAdOptions(adParameters, isIncent);
			AdOptions<InterstitialAd> adOpts = (AdOptions<InterstitialAd>)result.getExtras().get(AdManager.EXTRAS_AD_OPTIONS);
			// Options are returned only when the debug permitter accepts them for the "video"
			// type. Otherwise the task fails with a ServerCommunicationException carrying
			// Integer.MAX_VALUE, which reaches RewardedVideo.onFailed.
			if (AdDebugServicePermitter.get(mContext).shouldDebug(adParameters, adOpts, "video"))
			{
				return adOpts;
			}

			throw new ServerCommunicationException(Integer.MAX_VALUE);
		}

		@Override
		protected void onCompleted(AdOptions<InterstitialAd> result)
		{
			Log.d(getClass().getName(), "onCompleted");
			onOptsLoaded(result);
		}

		@Override
		protected void onFailed(Exception e)
		{
			RewardedVideo.this.onFailed(e);
		}
	}


	public interface VideoAdListener
	{

		/**
		 * Called when an ad is loaded.
		 */
		void onAdLoaded();

		/**
		 * Called when an ad could not be loaded.
		 */
		void onAdFailedToLoad(String error);

		/**
		 * Called when ad is shown
		 */
		void onAdShowed();

		/**
		 * Called when ad dismissed
		 */
		void onDismiss();

	}

	@Override
	public void onStart(AdParameters adParameters, Activity activity)
	{
		super.onStart(adParameters, activity);
	}

	/**
	 * Overridden to do nothing, so calling showIfLoaded on this class has no effect.
	 */
	@Override
	public void showIfLoaded()
	{
	}

	public void preloadAd(boolean isIncent)
	{
		if (isStarted())
		{
			// Clears any pending show request, so doShow preloads instead of requesting. When
			// options are already loaded, the next network is tried at once.
			showRequested = false;
			if (opts == null)
			{
				// A task still in flight blocks a second fetch; onOptsLoaded sets task back to
				// null.
				if (task == null)
				{
					task = new RewardVideoAdOptTask(mContext, adParameters, isIncent);
					Executor.getInstance().execute(task);
				}
			}
			else
			{
				doShow();
			}
		}
	}

	public VideoAdListener getVideoAdListener()
	{
		return videoAdListener;
	}

	public void setVideoAdListener(VideoAdListener videoAdListener)
	{
		this.videoAdListener = videoAdListener;
	}

	private void onOptsLoaded(AdOptions<InterstitialAd> ads)
	{
		task = null;
		opts = ads;
		// A null result leaves networksCount at its previous value, yet doShow still runs.
		if (opts != null)
			networksCount = opts.getAds().size();
		doShow();
	}

	@Override
	protected void doShow()
	{
		// Each call counts one more network tried and builds a fresh AdAdapter from opts to pick
		// the ad. When MediationManager returns no adapter, nothing is requested.
		currentNetworkAsked++;
		InterstitialAd interAd = AdAdapter.newInstance(opts, adParameters, mContext, "video").getNext();
		D.d(getClass().getName(), "doShow() showRequested = " + showRequested);
		preloadAdapter =  MediationManager.get().getRewardedVideoAdapter(mContext, interAd, adParameters, this);
		if (preloadAdapter != null)
		{
			if (showRequested)
				preloadAdapter.requestAd();
			else
				preloadAdapter.preloadAd();
		}
	}
}
