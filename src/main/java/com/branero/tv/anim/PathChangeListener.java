/*
 * Receives each new path from AdPlayController through PosterHandler; the path is null once the
 * paths run out.
 */
package com.branero.tv.anim;

public interface PathChangeListener {
	
	public void onPathChanged(String path);
}
