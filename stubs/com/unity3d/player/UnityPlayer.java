/*
 * Imitates Unity's player only as an empty FrameLayout tied to its Activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Process;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view; the engine itself is not rebuilt here.
 */
public class UnityPlayer extends FrameLayout {

	/** The Activity the player was made with. */
	protected Activity currentActivity;

	public UnityPlayer(ContextWrapper contextWrapper) {
		super(contextWrapper);
		currentActivity = (Activity) contextWrapper;
	}

	/** What the engine calls when the game quits: ends the process. */
	protected void kill() {
		Process.killProcess(Process.myPid());
	}
}
