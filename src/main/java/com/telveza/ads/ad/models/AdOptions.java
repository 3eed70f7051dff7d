/*
 * Wraps the list it is given without copying it.
 */
package com.telveza.ads.ad.models;

import java.util.List;

public class AdOptions<T>
{
	private final List<T> ads;

	public AdOptions(List<T> ads)
	{
		this.ads = ads;
	}

	public List<T> getAds()
	{
		return ads;
	}
}
