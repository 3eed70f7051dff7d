/*
 * UnityPlayer subclass whose kill override calls finish on the inherited currentActivity.
 */
package cubes.monsters.horror;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer {

	public MyUnityPlayer(ContextWrapper contextWrapper) {
		super(contextWrapper);
	}

	@Override
	protected void kill() {
		currentActivity.finish();
	}
	
}
