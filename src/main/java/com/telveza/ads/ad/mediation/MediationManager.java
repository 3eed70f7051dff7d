/*
 * Maps a network name to an adapter class by a naming rule and reflection, so a new network needs
 * only a class with the right name.
 */
package com.telveza.ads.ad.mediation;

import android.content.Context;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.models.InterstitialAd;

/**
 * Finds a network's adapter by the network's name.
 */
public class MediationManager
{
	private static final MediationManager instance = new MediationManager();

	public static MediationManager get()
	{
		return instance;
	}

	/**
	 * A new adapter of class &lt;network&gt;VideoAdapter, configured with the
	 * ad; null for a null ad or a network with no adapter class.
	 */
	public BaseISAdapter getRewardedVideoAdapter(Context context, InterstitialAd ad, AdParameters adParameters,
	                                             MediationListener<InterstitialAd> listener)
	{
		if (ad == null)
			return null;
		BaseISAdapter adapter;
		try
		{
			// Network Stub gives the class StubVideoAdapter in this package's adapters.video. The
			// class needs an accessible no-argument constructor. A class of that name that is not
			// a BaseISAdapter throws ClassCastException, which is not caught.
			adapter = (BaseISAdapter) Class.forName("com.telveza.ads.ad.mediation.adapters.video."
					+ ad.getNetwork() + "VideoAdapter").getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			return null;
		}
		adapter.configure(context, new MediationRequest<InterstitialAd>(ad, adParameters), listener);
		return adapter;
	}
}
