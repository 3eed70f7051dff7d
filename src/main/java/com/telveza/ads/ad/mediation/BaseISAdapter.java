/*
 * Base class for a video network's adapter. configure stores the context, request and listener.
 * MediationManager calls it right after construction, and the network reports back to a Video
 * through that listener. Video.show calls requestIfPreloaded on it.
 */
package com.telveza.ads.ad.mediation;

import android.content.Context;

import com.telveza.ads.ad.models.InterstitialAd;

public abstract class BaseISAdapter
{
	protected Context context;
	protected MediationRequest<InterstitialAd> mediationRequest;
	protected MediationListener<InterstitialAd> mediationListener;

	public void configure(Context context, MediationRequest<InterstitialAd> mediationRequest,
	                      MediationListener<InterstitialAd> mediationListener)
	{
		this.context = context;
		this.mediationRequest = mediationRequest;
		this.mediationListener = mediationListener;
	}

	/**
	 * Loads and shows at once.
	 */
	public abstract void requestAd();

	public abstract void preloadAd();

	public abstract void requestIfPreloaded();

	public abstract void requestSystemAlertIfPreloaded();
}
