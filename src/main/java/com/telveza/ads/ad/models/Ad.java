/*
 * One option entry: network selects the adapter class, and url is fetched relative to the ad
 * server.
 */
package com.telveza.ads.ad.models;

public class Ad
{
	private final String network;
	private final String url;

	public Ad(String network, String url)
	{
		this.network = network;
		this.url = url;
	}

	public String getNetwork()
	{
		return network;
	}

	public String getUrl()
	{
		return url;
	}
}
