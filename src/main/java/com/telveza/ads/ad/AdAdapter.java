/*
 * newInstance builds an adapter over one option list. Each getNext reads the saved position for
 * its type, returns that entry and saves the next position, so no caller needs to keep the adapter
 * between requests.
 */
package com.telveza.ads.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.telveza.ads.ad.models.AdOptions;
import com.telveza.ads.utils.SharedPreferencesFile;

import java.util.List;

/**
 * Gives the entries of an option list in turn. The position is kept per type in the SDK's
 * preferences, so a new instance goes on where the last one left off.
 */
public class AdAdapter<T>
{
	private final AdOptions<T> options;
	private final SharedPreferences preferences;
	private final String key;

	private AdAdapter(AdOptions<T> options, Context context, String type)
	{
		this.options = options;
		preferences = context.getSharedPreferences(SharedPreferencesFile.NAME, Context.MODE_PRIVATE);
		// All types share the SDK's preferences file but each has its own key, so the video and
		// rectangle rotations advance independently.
		key = "position_" + type;
	}

	public static <T> AdAdapter<T> newInstance(AdOptions<T> options, AdParameters adParameters, Context context,
	                                           String type)
	{
		return new AdAdapter<T>(options, context, type);
	}

	/**
	 * The next entry, wrapping round; null for null or empty options.
	 */
	public T getNext()
	{
		if (options == null || options.getAds().isEmpty())
			return null;
		List<T> ads = options.getAds();
		// With three ads, a stored 2 returns the third ad and stores 0. The modulo on read also
		// maps a position saved from a longer list: 4 with three ads gives index 1.
		int position = preferences.getInt(key, 0) % ads.size();
		preferences.edit().putInt(key, (position + 1) % ads.size()).commit();
		return ads.get(position);
	}
}
