/*
 * Base class for a rectangle network's adapter. configureAdView keeps only the request, which
 * getAd then returns the ad from. Calling getAd before configureAdView throws
 * NullPointerException.
 */
package com.telveza.ads.ad.mediation;

import android.content.Context;
import android.view.View;

import com.telveza.ads.ad.models.Ad;

public abstract class BaseMmaAdapter
{
	private MediationRequest<Ad> request;
	private boolean cache;

	public void configureAdView(Context context, MediationRequest<Ad> adRequest, MediationListener<Ad> listener)
	{
		request = adRequest;
	}

	public Ad getAd()
	{
		return request.getAd();
	}

	/**
	 * Records whether the shown ad came from a cache.
	 */
	protected void setCache(boolean cache)
	{
		this.cache = cache;
	}

	public abstract void requestAd();

	public abstract View getView();

	public abstract void destroy(MediationListener<Ad> listener);

	public abstract void work();
}
