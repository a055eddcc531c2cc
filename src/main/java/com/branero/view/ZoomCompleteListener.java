package com.branero.view;

/**
 * Told by UsbPosterView once a picture is shown, or at once when its file is missing.
 */
public interface ZoomCompleteListener {

	void onZoomComplete();
}
