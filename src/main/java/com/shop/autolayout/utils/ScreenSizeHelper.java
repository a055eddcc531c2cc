package com.shop.autolayout.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenSizeHelper
{
	/**
	 * {width, height} in pixels: with useDeviceSize the whole display (bars included), otherwise
	 * the area left to apps.
	 */
	public static int[] getScreenSize(Context context, boolean useDeviceSize)
	{
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		if (useDeviceSize)
		{
			display.getRealMetrics(metrics);
		} else
		{
			display.getMetrics(metrics);
		}
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
