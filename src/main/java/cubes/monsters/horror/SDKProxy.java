/*
 * Static bridge from the game activity to the ad SDK's video and fullscreen ads. The flags
 * VideoReady and isLoading, set by the listener INIT installs and by the preload paths, decide
 * whether ShowOrPreload shows a video and whether a preload starts, while Delay bounds each
 * preload to 30 seconds. Progress is mirrored into the package's shared preferences: VIDEO_STATE
 * is 0 after INIT, 1 while loading or showing, 2 on failure or timeout, 3 when loaded.
 */
package cubes.monsters.horror;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telveza.ads.SDKManager;
import com.telveza.ads.Video;
import com.telveza.ads.utils.D;

public class SDKProxy   {

	public static boolean VideoReady = false; 
	public static boolean isLoading = false;
	public static int DELAY;
	public static boolean isFullScreenReady = false;

	public static void finish (final Activity A){
		A.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				A.finish();
			}
		});
	}
	
	public static void INIT(final Activity A) {
		D.setDebug(false,  "w4ty6e");		
		A.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Reset on each INIT so a state persisted by an earlier run does not carry over.
				SetPreference(A, "VIDEO_STATE", 0);				
				SDKManager.get().setVideoAdListener(new Video.VideoAdListener() {
					
					@Override
					public void onDismiss() {
						Log.d("package", A.getPackageName());
						Log.d("Video Listener", "onDismiss");
						// The count defaults to 0, so the first dismiss stores 1.
						int VideoShowedOK = GetPreference(A, "VIDEO_SHOW_OK", 0)+1;
						SetPreference(A, "VIDEO_SHOW_OK", VideoShowedOK);
					}
					
					@Override
					public void onAdFailedToLoad(String errorMessage) {				
						Log.d("package", A.getPackageName());
						Log.d("Video Listener", "onAdFailedToLoad");				
						// isLoading stays true here; the running Delay countdown is what clears
						// it.
						SetPreference(A, "VIDEO_STATE", 2); 
						Log.d("VIDEO_STATE", ""+GetPreference(A, "VIDEO_STATE", 0));
					}
					
					@Override
					public void onAdLoaded() {
						Log.d("package", A.getPackageName());
						Log.d("Video Listener", "onAdLoaded");							
						SetPreference(A, "VIDEO_STATE", 3);  
						Log.d("VIDEO_STATE", ""+GetPreference(A, "VIDEO_STATE", 0));
						// Clearing isLoading makes the Delay countdown stop at its next tick.
						VideoReady = true;						
						isLoading = false;
					}
									
					@Override
					public void onAdShowed() {
						Log.d("package", A.getPackageName());
						Log.d("Video Listener", "onAdShowed");
						SetPreference(A, "VIDEO_SHOWED", 1);
					}
				});
				
			}
		});
	}
	 
	
	// Counts down once per second while loading; marks the preload as failed when time runs out.
	public static void Delay(final Activity A, int delay) {	
		// Only one countdown runs at a time. Calls made while DELAY is nonzero are ignored, and
		// DELAY returns to 0 when a countdown reaches it or finds the load over.
		if (DELAY==0) { 
			SDKProxy.DELAY = delay;
			// A no-argument Handler uses the calling thread's looper; both callers run this on the
			// UI thread.
			final Handler hand = new Handler();
			Runnable run = new Runnable () {						
				
				@Override
				public void run() {
					
					if (isLoading) {
						// With delay 30, ticks start one second after the call, so the timeout
						// branch runs on the thirtieth tick, 30 seconds in.
						DELAY--;
						
						if (DELAY!=0) {						
							hand. postDelayed(this, 1000); 
						} else {							
							isLoading = false;
							if (!VideoReady) {			
								Log.d("Video Listener", "onFailedVideoPreload"); 					
								SetPreference(A, "VIDEO_STATE", 2); 
								Log.d("VIDEO_STATE", ""+GetPreference(A, "VIDEO_STATE", 0));
							} 							
						}	
					} else {
						DELAY = 0;
					}
				}
			};
			hand. postDelayed(run, 1000); 
			
		}
	}
	
	public static void ShowOrPreload(final Activity A) {
	
		A.runOnUiThread(new Runnable() {					
			
			@Override
			public void run() {
				// After a ready video is shown, a new preload starts only if no earlier preload is
				// still loading.
				if (VideoReady) {
					// Cleared before showing so a repeated call cannot show the same ad again.
					VideoReady = false;	
					SetPreference(A, "VIDEO_STATE", 1);
					
					Log.d("Video Listener", "showVideoAd"); 
					SDKManager.get().showVideoAd(A);
					
				}
				
				if (!isLoading) {					
					Log.d("Video Listener", "preloadVideoAd"); 
					SDKManager.get().preloadVideoAd(A);
					isLoading = true; 
					SetPreference(A, "VIDEO_STATE", 1);
					Delay(A, 30);
				} 
			}
		});
	}
	
	public static int GetPreference(Activity A, String name, int value) {
		return A.getSharedPreferences(A.getPackageName(), 
					Context.MODE_PRIVATE).getInt(name, value); 									
	}
	/**
	 * commit writes synchronously, so the next GetPreference sees the value.
	 */
	public static void SetPreference(Activity A, String name, int value) {
		A.getSharedPreferences(A.getPackageName(), 
					Context.MODE_PRIVATE).edit().putInt(name, value).commit();
	}
	
	
	 
	/**
	 * Shows the fullscreen ad at once on the calling thread, then clears isFullScreenReady.
	 */
	public static void PreloadFullScreen(final Activity A) {
		SDKManager.get().showFullscreenAd(A);
		isFullScreenReady = false;
	}
	
	public static void Preload(final Activity A) {
		A.runOnUiThread(new Runnable() {					
			
			@Override
			public void run() {
								
				Log.d("Video Listener", "isLoading="+isLoading + " VideoReady="+VideoReady); 
				// Never shows a video; preloads only when no load is running and no video is
				// waiting.
				if (!(isLoading || VideoReady)) {
					Log.d("Video Listener", "preloadVideoAd"); 
					SDKManager.get().preloadVideoAd(A);		
					isLoading = true; 
					SetPreference(A, "VIDEO_STATE", 1);
					Delay(A, 30);
				}
								
			}			
		 
		});
		
	}

	
}
