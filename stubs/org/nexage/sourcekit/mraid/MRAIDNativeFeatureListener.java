/*
 * Declares the native-feature callbacks an MRAID creative triggers.
 */
package org.nexage.sourcekit.mraid;

/**
 * Stand-in for the MRAID renderer's listener of the native features a creative asks for.
 */
public interface MRAIDNativeFeatureListener
{
	void mraidNativeFeatureCallTel(String url);

	void mraidNativeFeatureCreateCalendarEvent(String eventJSON);

	void mraidNativeFeaturePlayVideo(String url);

	void mraidNativeFeatureOpenBrowser(String url);

	void mraidNativeFeatureStorePicture(String url);

	void mraidNativeFeatureSendSms(String url);
}
