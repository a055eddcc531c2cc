package com.branero.tv.anim;

/**
 * Result of a link check sent by LinkManager: 1 = the peers are ready, 2 = timeout or failure.
 */
public interface ConnectCallback {

	void onResult(int result);
}
