package com.branero.tv.anim;

/**
 * Uploads a screenshot (the upload itself comes with the screenshot job). Its listeners read the
 * file name and clear the uploading flag.
 */
public class ScreenshotUploader {

	boolean uploading;
	String fileName;
}
