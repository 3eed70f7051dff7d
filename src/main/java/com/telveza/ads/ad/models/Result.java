/*
 * Holds one keyed value. getExtras returns the map itself, so changes made through it stay in the
 * result.
 */
package com.telveza.ads.ad.models;

import java.util.HashMap;
import java.util.Map;

public class Result
{
	private final Map<String, Object> extras = new HashMap<String, Object>();

	public Result(String key, Object value)
	{
		extras.put(key, value);
	}

	public Map<String, Object> getExtras()
	{
		return extras;
	}
}
