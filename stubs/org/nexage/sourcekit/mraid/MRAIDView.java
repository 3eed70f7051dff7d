package org.nexage.sourcekit.mraid;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * Stand-in for the MRAID HTML ad renderer (not rebuilt here): a plain WebView that loads the
 * markup with the base URL it was made with.
 */
public class MRAIDView extends WebView
{
	private final String baseUrl;

	/**
	 * Ignores the feature list and both listeners, which the library's renderer keeps and calls
	 * back.
	 */
	public MRAIDView(Context context, String baseUrl, String[] supportedNativeFeatures,
	                 MRAIDViewListener viewListener, MRAIDNativeFeatureListener nativeFeatureListener)
	{
		super(context);
		this.baseUrl = baseUrl;
	}

	public void loadContent(String html)
	{
		loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
	}

	public void disableHardwareAccelerate()
	{
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
