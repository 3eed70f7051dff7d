/*
 * Video implements this for video ads. RectangleTest's listener records received, failed and click
 * for rectangles.
 */
package com.telveza.ads.ad.mediation;

/**
 * What a network's adapter reports of its ad; each call names the adapter.
 */
public interface MediationListener<T>
{
	void onAdReceived(Object adapter);

	void onAdReceiveFailed(Object adapter);

	void onClick(Object adapter);

	void onAdShowed(Object adapter);

	void onDismiss(Object adapter);
}
