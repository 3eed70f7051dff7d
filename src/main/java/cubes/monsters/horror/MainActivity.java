/*
 * Fills the whole window with a MyUnityPlayer; SDKProxyTest reaches it as the first child of the
 * content view.
 */
package cubes.monsters.horror;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's start: shows the Unity player, whose scripts then call SDKProxy with this activity.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MyUnityPlayer(this));
	}

}
