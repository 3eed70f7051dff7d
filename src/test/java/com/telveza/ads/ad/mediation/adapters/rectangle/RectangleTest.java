/*
 * Exercises the Standart rectangle adapter and RectangleOptTask against the rule's server. It
 * covers option rotation, loading a creative into a sized WebView, silence after destroy,
 * rewriting of full-page markup, and the touch needed before a click opens a URI. The listener
 * collects event names in heard, and await polls for them.
 */
package com.telveza.ads.ad.mediation.adapters.rectangle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telveza.ads.TestAdServer;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.mediation.MediationListener;
import com.telveza.ads.ad.mediation.MediationRequest;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.ad.models.AdOptions;
import com.telveza.ads.net.ServerCommunicationException;
import com.telveza.ads.net.tasks.RectangleOptTask;
import com.telveza.ads.utils.Executor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telveza.ads.TestAdServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The xhdpi qualifier sets density 2, so dp sizes double in pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class RectangleTest
{
	@Rule
	public TestAdServer server = new TestAdServer();
	private Activity activity;
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StandartRectangleAdapter.isAutoClick = true;
	}

	private final MediationListener<Ad> listener = new MediationListener<Ad>()
	{
		public void onAdReceived(Object adapter) { heard.add("received"); }

		public void onAdReceiveFailed(Object adapter) { heard.add("failed"); }

		public void onClick(Object adapter) { heard.add("click"); }

		// Shown and dismissed events are not recorded, so heard holds only received, failed and
		// click.
		public void onAdShowed(Object adapter) { }

		public void onDismiss(Object adapter) { }
	};

	private StandartRectangleAdapter adapter(String url)
	{
		StandartRectangleAdapter adapter = new StandartRectangleAdapter();
		// Network Standart with a 300 by 250 size; the url resolves against the test server.
		adapter.configureAdView(activity, new MediationRequest<Ad>(new Ad("Standart", url),
				new AdParameters(new Size(300, 250))), listener);
		return adapter;
	}

	private WebView mraidView(StandartRectangleAdapter adapter)
	{
		// The adapter's view is a group whose first child is the WebView the creative is loaded
		// into.
		return (WebView) ((ViewGroup) adapter.getView()).getChildAt(0);
	}

	private List<Object> runOptTask() throws InterruptedException
	{
		final List<Object> results = new ArrayList<Object>();
		// Runs on the shared Executor and waits until the listener gets either a result or an
		// exception.
		Executor.getInstance().execute(new RectangleOptTask(activity, new AdParameters(new Size(300, 250)),
				new RectangleOptTask.AdOptListener()
				{
					public void onCompleted(Pair<Ad, AdOptions<Ad>> result) { results.add(result); }

					public void onFailed(Exception e) { results.add(e); }
				}));
		await(() -> !results.isEmpty());
		return results;
	}

	@Test
	public void optionsTaskGivesTheAdsInTurn() throws Exception
	{
		server.writeOptions("rectangle.json", "Standart", "first.html", "Standart", "second.html");
		// The first run gives first.html with both options and the second gives second.html,
		// because the saved position moved on.
		Pair<Ad, AdOptions<Ad>> first = (Pair<Ad, AdOptions<Ad>>) runOptTask().get(0);
		assertEquals("first.html", first.first.getUrl());
		assertEquals(2, first.second.getAds().size());
		assertEquals("second.html", ((Pair<Ad, AdOptions<Ad>>) runOptTask().get(0)).first.getUrl());

		// An empty list is answered with ServerCommunicationException rather than empty options.
		server.writeOptions("rectangle.json");
		assertTrue(runOptTask().get(0) instanceof ServerCommunicationException);
	}

	@Test
	public void requestAdLoadsTheCreativeIntoTheSizedView() throws Exception
	{
		server.write("creative.html", "<p>Ad</p>");
		StandartRectangleAdapter adapter = adapter("creative.html");
		// 300 by 250 at density 2 gives 600 by 500 pixels, already set before any request.
		assertEquals(600, mraidView(adapter).getLayoutParams().width);
		assertEquals(500, mraidView(adapter).getLayoutParams().height);
		adapter.requestAd();
		await(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("received"), heard);
		// The raw creative is saved under bannerHtml, while the WebView gets generateHtml's
		// rewrite of it.
		assertEquals("<p>Ad</p>", activity.getSharedPreferences("com.telveza.ads", Context.MODE_PRIVATE)
				.getString("bannerHtml", null));
		assertEquals(adapter.generateHtml("<p>Ad</p>"),
				shadowOf(mraidView(adapter)).getLastLoadDataWithBaseURL().data);

		// missing.html is not on the server, so the 404 reaches the listener as failed.
		adapter("missing.html").requestAd();
		await(() -> heard.size() > 1);
		assertEquals(Arrays.asList("received", "failed"), heard);
	}

	@Test
	public void destroyDuringLoadSilencesTheListener() throws Exception
	{
		server.write("creative.html", "<p>Ad</p>");
		StandartRectangleAdapter adapter = adapter("creative.html");
		adapter.requestAd();
		adapter.destroy(listener);
		// Nothing should arrive, so this waits the full 5 s before the check.
		await(() -> !heard.isEmpty());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void fullPageKeepsOneViewportAndWrapsTheBody() throws Exception
	{
		String html = new StandartRectangleAdapter().generateHtml("<html><head><meta name=\"viewport\" "
				+ "content=\"width=320\"><title>t</title></head><body><p>Ad</p></body></html>");
		// The page's viewport meta is replaced with the adapter's own, a style is put first in
		// head, and the body's content is wrapped in a middle div.
		assertEquals("<html><head><style>body{padding: 0px;} .middle {display: block; margin: 0 auto;}</style>"
				+ "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"><title>t</title></head>"
				+ "<body><div class=\"middle\"><p>Ad</p></div></body></html>", html);
	}

	private void touch(StandartRectangleAdapter adapter)
	{
		long now = SystemClock.uptimeMillis();
		// An ACTION_DOWN at 1,1 on the WebView is the touch that allows one open.
		mraidView(adapter).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void onlyATouchLetsOneClickOpen()
	{
		StandartRectangleAdapter adapter = adapter("creative.html");
		adapter.mraidNativeFeatureOpenBrowser("market://details?id=game");
		assertNull(shadowOf(activity).getNextStartedActivity());

		touch(adapter);
		// After a touch, a market URI starts an ACTION_VIEW intent with that URI, and the listener
		// hears one click.
		adapter.mraidNativeFeatureOpenBrowser("market://details?id=game");
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=game"), market.getData());
		assertEquals(Arrays.asList("click"), heard);
		// One open uses up the touch, so a second call starts nothing.
		adapter.mraidNativeFeatureOpenBrowser("market://details?id=game");
		assertNull(shadowOf(activity).getNextStartedActivity());

		touch(adapter);
		// An http URL opens too, with CATEGORY_BROWSABLE as BrowserUtils sets, and a second click
		// is heard.
		adapter.mraidNativeFeatureOpenBrowser("http://example.com/");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(Uri.parse("http://example.com/"), browser.getData());
		assertEquals(Arrays.asList("click", "click"), heard);
	}
}
