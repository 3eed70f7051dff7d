/*
 * Drives SDKProxy on the app's launcher activity, with video options served by the rule's server.
 * It checks the numbers SDKProxy keeps in its preferences: VIDEO_STATE through a preload, and
 * VIDEO_SHOW_OK and VIDEO_SHOWED after a show. The networks named Stub and JSON select which
 * adapter the SDK asks.
 */
package cubes.monsters.horror;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.telveza.ads.RewardedVideo;
import com.telveza.ads.TestAdServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.telveza.ads.TestAdServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game under Robolectric: MainActivity launched, and SDKProxy called as the game's scripts do.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKProxyTest
{
	@Rule
	public TestAdServer server = new TestAdServer();
	private Activity activity;

	@Before
	public void launch() throws Exception
	{
		// SDKProxy's statics and RewardedVideo's single instance outlive a test, so both are reset
		// here. The reflection empties the instance field so that the next get builds a new one.
		SDKProxy.VideoReady = false;
		SDKProxy.isLoading = false;
		SDKProxy.DELAY = 0;
		Field instance = RewardedVideo.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The package's launcher intent finds the activity through the manifest rather than naming
		// it.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cubes.monsters.horror");
		activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().get();
		SDKProxy.INIT(activity);
	}

	private int preference(String name)
	{
		return SDKProxy.GetPreference(activity, name, 0);
	}

	/** Until the SDK has asked a network of its options. */
	private void awaitNetworkAsked() throws InterruptedException
	{
		// position_video appears on the first AdAdapter.getNext for type video, that is, once a
		// network was picked.
		await(() -> activity.getSharedPreferences("com.telveza.ads", Context.MODE_PRIVATE).contains("position_video"));
	}

	@Test
	public void preloadThenShow() throws Exception
	{
		server.writeOptions("rewarded.json", "Stub", "video");
		SDKProxy.SetPreference(activity, "VIDEO_SHOW_OK", 4);
		SDKProxy.Preload(activity);
		// This is the value the test expects right after Preload, before any network answers; 3
		// follows the Stub fill.
		assertEquals(1, preference("VIDEO_STATE"));
		await(() -> preference("VIDEO_STATE") == 3);
		assertEquals(3, preference("VIDEO_STATE"));
		assertTrue(SDKProxy.VideoReady);

		SDKProxy.ShowOrPreload(activity);
		// The show raises VIDEO_SHOW_OK from the 4 set above to 5 and sets VIDEO_SHOWED to 1.
		await(() -> preference("VIDEO_SHOW_OK") == 5);
		assertEquals(1, preference("VIDEO_SHOWED"));
		assertEquals(5, preference("VIDEO_SHOW_OK"));
		await(() -> preference("VIDEO_STATE") == 3);
		// Thirty seconds on the looper clock do not move VIDEO_STATE from 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(3, preference("VIDEO_STATE"));
	}

	@Test
	public void emptyOptionsFailThePreload() throws Exception
	{
		server.writeOptions("rewarded.json");
		SDKProxy.Preload(activity);
		// An empty option list ends with VIDEO_STATE at 2.
		await(() -> preference("VIDEO_STATE") == 2);
		assertEquals(2, preference("VIDEO_STATE"));
	}

	@Test
	public void unfilledPreloadFailsAfterThirtySeconds() throws Exception
	{
		server.writeOptions("rewarded.json", "JSON", "video");
		SDKProxy.Preload(activity);
		awaitNetworkAsked();
		// No fill comes from the JSON network: 29 s leave VIDEO_STATE at 1, and the thirtieth
		// second turns it to 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(1, preference("VIDEO_STATE"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, preference("VIDEO_STATE"));
	}

	@Test
	public void fullScreenAdShowsTheVideoList() throws Exception
	{
		server.writeOptions("video.json", "Stub", "video");
		SDKProxy.PreloadFullScreen(activity);
		await(() -> preference("VIDEO_SHOWED") == 1);
		assertEquals(1, preference("VIDEO_SHOWED"));
	}

	@Test
	public void failedFillAsksTheNextNetworkThenFails() throws Exception
	{
		server.writeOptions("rewarded.json", "JSON", "first", "JSON", "second");
		SDKProxy.Preload(activity);
		awaitNetworkAsked();
		// Called on the test thread, which is the main looper's thread. With two networks listed,
		// the first failure leaves VIDEO_STATE at 1 and the second gives 2.
		RewardedVideo.get().onAdReceiveFailed(null);
		assertEquals(1, preference("VIDEO_STATE"));
		RewardedVideo.get().onAdReceiveFailed(null);
		assertEquals(2, preference("VIDEO_STATE"));
	}

	@Test
	public void finishEndsTheActivity()
	{
		SDKProxy.finish(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void engineKillEndsTheActivity()
	{
		((MyUnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).kill();
		assertTrue(activity.isFinishing());
	}
}
