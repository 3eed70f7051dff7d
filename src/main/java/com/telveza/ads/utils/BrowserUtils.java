/*
 * Opens a URI with any app that handles it. The new-task flag lets a non-Activity context start
 * it. If no app handles it, startActivity throws ActivityNotFoundException.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtils
{
	public static void forceOpenBrowser(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
