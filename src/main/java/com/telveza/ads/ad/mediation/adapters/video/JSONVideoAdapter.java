/*
 * Interstitial mediation adapter that passes its context, request and listener to BaseISAdapter
 * during configuration; its request, preload and preloaded-request overrides do no work, so
 * calling them starts no load or display here.
 */
package com.telveza.ads.ad.mediation.adapters.video;

import android.content.Context;

import com.telveza.ads.ad.mediation.BaseISAdapter;
import com.telveza.ads.ad.mediation.MediationListener;
import com.telveza.ads.ad.mediation.MediationRequest;
import com.telveza.ads.ad.models.InterstitialAd;

public class JSONVideoAdapter extends BaseISAdapter{

    @Override
    public void configure(final Context context, final MediationRequest<InterstitialAd> mediationRequest, MediationListener<InterstitialAd> mediationListener) {
        // All configuration state is kept by the base class.
        super.configure(context, mediationRequest, mediationListener);
    }
    @Override
    public void requestAd() {
    }

    @Override
    public void preloadAd() {
    }

    @Override
    public void requestIfPreloaded() {
    }

    @Override
    public void requestSystemAlertIfPreloaded() {
    }
}
