/*
 * Fetches rectangle ad options for given parameters, builds an adapter over them and returns the
 * adapter's next ad paired with those options. doInBackground either returns that pair or throws;
 * onCompleted and onFailed pass the outcome to a listener that may be null.
 */
package com.telveza.ads.net.tasks;

import android.content.Context;
import android.util.Pair;

import com.telveza.ads.ad.AdAdapter;
import com.telveza.ads.ad.AdDebugServicePermitter;
import com.telveza.ads.ad.AdManager;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.ad.models.AdOptions;
import com.telveza.ads.ad.models.Result;
import com.telveza.ads.net.ServerCommunicationException;
import com.telveza.ads.utils.ThreadTask;

public class RectangleOptTask extends ThreadTask<Pair<Ad, AdOptions<Ad>>> {

    public interface AdOptListener{
        public void onCompleted(Pair<Ad, AdOptions<Ad>>  result);
        public void onFailed(Exception e);
    }

    private AdParameters adParameters;
    private AdOptListener listener;
    private Context mContext;

    public RectangleOptTask(Context context, AdParameters adParameters, AdOptListener listener) {
        this.mContext = context;
        this.adParameters = adParameters;
        this.listener = listener;
    }

    protected Pair<Ad, AdOptions<Ad>> doInBackground() throws Exception {
        Result result = AdManager.get(mContext).getRectangleOptions(adParameters);
        // Unchecked cast of the options stored in the result extras under EXTRAS_AD_OPTIONS.
        final AdOptions<Ad> adOptions = (AdOptions<Ad>)result.getExtras().get(AdManager.EXTRAS_AD_OPTIONS);
        AdAdapter<Ad> adAdapter = AdAdapter.newInstance(adOptions, adParameters, mContext, "rectangle");
        // The adapter is created before this check; when shouldDebug returns false, no ad is taken
        // and the call throws a ServerCommunicationException with Integer.MAX_VALUE.
        if(!AdDebugServicePermitter.get(mContext).shouldDebug(adParameters, adOptions, "rectangle"))
            throw new ServerCommunicationException(Integer.MAX_VALUE);
        return new Pair<Ad, AdOptions<Ad>>(adAdapter.getNext(), adOptions);
    }

    protected void onCompleted(Pair<Ad, AdOptions<Ad>>  result) {
        // With a null listener the result is dropped.
        if(listener != null) listener.onCompleted(result);
    }

    protected void onFailed(Exception e) {
        if(listener != null) listener.onFailed(e);
    }
}
