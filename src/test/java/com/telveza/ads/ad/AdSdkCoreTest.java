/*
 * Checks AdAdapter's rotation and AdManager's status handling against the rule's server under
 * Robolectric.
 */
package com.telveza.ads.ad;

import android.content.Context;

import com.telveza.ads.TestAdServer;
import com.telveza.ads.ad.models.AdOptions;
import com.telveza.ads.net.ServerCommunicationException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdSdkCoreTest
{
	@Rule
	public TestAdServer server = new TestAdServer();
	/**
	 * Robolectric gives each test fresh preferences, so positions start at 0.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private String next(AdOptions<String> options, String type)
	{
		// A new adapter is made for every call, so each turn depends only on the saved position.
		return AdAdapter.newInstance(options, null, context, type).getNext();
	}

	@Test
	public void adapterTurnsAcrossInstancesPerTypeAndWraps()
	{
		AdOptions<String> options = new AdOptions<String>(Arrays.asList("a", "b", "c"));
		// Trace: video reads positions 0 and 1, rectangle reads its own 0, video reads 2 and then
		// wraps to 0. Null and empty options give null.
		assertEquals("a", next(options, "video"));
		assertEquals("b", next(options, "video"));
		assertEquals("a", next(options, "rectangle"));
		assertEquals("c", next(options, "video"));
		assertEquals("a", next(options, "video"));
		assertNull(next(null, "video"));
		assertNull(next(new AdOptions<String>(Collections.<String>emptyList()), "video"));
	}

	@Test
	public void serverStatusBecomesServerCommunicationException() throws Exception
	{
		try
		{
			// No rectangle.json was written, so the server answers 404, which fetch turns into the
			// exception.
			AdManager.get(context).getRectangleOptions(null);
			fail();
		}
		catch (ServerCommunicationException e)
		{
			assertTrue(e.getMessage().endsWith(" 404"));
		}
	}
}
