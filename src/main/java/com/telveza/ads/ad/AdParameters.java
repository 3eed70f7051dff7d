/*
 * Carries the requested ad size, which SDKManager leaves null.
 */
package com.telveza.ads.ad;

import android.util.Size;

public class AdParameters
{
	private final Size size;

	public AdParameters(Size size)
	{
		this.size = size;
	}

	public Size getSize()
	{
		return size;
	}
}
