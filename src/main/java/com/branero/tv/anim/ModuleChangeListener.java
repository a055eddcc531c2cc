package com.branero.tv.anim;

/**
 * Told by RadioController when playback moves on to the next module.
 */
public interface ModuleChangeListener {

	void onModuleChanged();
}
