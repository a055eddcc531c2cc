package com.branero.tv.anim;

/**
 * Told by CacheCleanTask when the stored play data has been wiped.
 */
public interface CleanupListener {

	void onCleanupDone();
}
