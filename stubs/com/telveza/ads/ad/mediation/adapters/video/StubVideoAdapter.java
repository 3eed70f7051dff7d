package com.telveza.ads.ad.mediation.adapters.video;

import android.os.Handler;
import android.os.Looper;

import com.telveza.ads.ad.mediation.BaseISAdapter;

/**
 * Stand-in for a video ad network (network "Stub"); ad networks are not rebuilt here. It always
 * fills, and reports on the main thread as a network does; a show uses its preload up.
 */
public class StubVideoAdapter extends BaseISAdapter
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean preloaded;

	@Override
	public void preloadAd()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				preloaded = true;
				mediationListener.onAdReceived(StubVideoAdapter.this);
			}
		});
	}

	@Override
	public void requestAd()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				mediationListener.onAdShowed(StubVideoAdapter.this);
				mediationListener.onDismiss(StubVideoAdapter.this);
			}
		});
	}

	@Override
	public void requestIfPreloaded()
	{
		if (preloaded)
		{
			preloaded = false;
			requestAd();
		}
	}

	@Override
	public void requestSystemAlertIfPreloaded()
	{
		requestIfPreloaded();
	}
}
