/*
 * Every request goes through fetch, which throws for any status other than 200. getOptions turns a
 * JSON list into AdOptions, wrapped in a Result under EXTRAS_AD_OPTIONS. loadRectangleAd returns
 * the ad's markup as a string under EXTRA_AD_DATA. get builds the single instance on its first
 * call.
 */
package com.telveza.ads.ad;

import android.content.Context;
import android.content.pm.PackageManager;

import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.ad.models.AdOptions;
import com.telveza.ads.ad.models.InterstitialAd;
import com.telveza.ads.ad.models.Result;
import com.telveza.ads.net.ServerCommunicationException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ad server, named by the application's meta-data com.telveza.ads.SERVER, for option
 * lists and ads.
 */
public class AdManager
{
	public static final String EXTRAS_AD_OPTIONS = "AdManager.EXTRAS_AD_OPTIONS";
	public static final String EXTRA_AD_DATA = "AdManager.EXTRA_AD_DATA";

	private static AdManager instance;
	private final URL server;

	public static synchronized AdManager get(Context context) throws Exception
	{
		// A constructor that throws leaves instance null, so the next get tries again.
		if (instance == null)
			instance = new AdManager(context);
		return instance;
	}

	private AdManager(Context context) throws Exception
	{
		// Missing meta-data makes the metadata or the string null, and construction then throws.
		// Paths below resolve against this URL, so without a trailing slash its last path segment
		// is replaced.
		server = new URL(context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("com.telveza.ads.SERVER"));
	}

	public Result getRewardVideoAdOptions(AdParameters adParameters, boolean isIncent) throws Exception
	{
		// The incentive flag alone picks the file: true reads rewarded.json and false reads
		// video.json. Both lists are built as InterstitialAds.
		return getOptions(isIncent ? "rewarded.json" : "video.json", true);
	}

	public Result getRectangleOptions(AdParameters adParameters) throws Exception
	{
		return getOptions("rectangle.json", false);
	}

	public Result loadRectangleAd(Ad ad, AdParameters adParameters) throws Exception
	{
		// An absolute ad URL replaces the server address; a relative one such as creative.html
		// resolves against it.
		return new Result(EXTRA_AD_DATA, fetch(ad.getUrl()));
	}

	/**
	 * Reads {"ads":[{"network":"…","url":"…"}, …]}; video lists hold InterstitialAds.
	 */
	private Result getOptions(String path, boolean interstitial) throws Exception
	{
		JSONArray array = new JSONObject(fetch(path)).getJSONArray("ads");
		List<Ad> ads = new ArrayList<Ad>();
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject entry = array.getJSONObject(i);
			String network = entry.getString("network");
			String url = entry.getString("url");
			// A missing ads, network or url field throws JSONException. An empty array gives empty
			// options, not an error.
			ads.add(interstitial ? new InterstitialAd(network, url) : new Ad(network, url));
		}
		return new Result(EXTRAS_AD_OPTIONS, new AdOptions<Ad>(ads));
	}

	private String fetch(String path) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(server, path).openConnection();
		try
		{
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new ServerCommunicationException(code);
			try (InputStream in = connection.getInputStream())
			{
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		finally
		{
			connection.disconnect();
		}
	}
}
