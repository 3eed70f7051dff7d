/*
 * Declares the renderer's load, expand, close and resize callbacks.
 */
package org.nexage.sourcekit.mraid;

/**
 * Stand-in for the MRAID renderer's view listener.
 */
public interface MRAIDViewListener
{
	void mraidViewLoaded(MRAIDView view);

	void mraidViewExpand(MRAIDView view);

	void mraidViewClose(MRAIDView view);

	boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY);
}
