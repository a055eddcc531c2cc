package com.shop.autolayout.config;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Design size (the 1920x1080 the layouts are written for) and the screen size they scale to.
 * The screen size is read from the display metrics of the system resources, so it is known
 * before any layout exists (MainActivity reads it first) and follows a rotation on refresh.
 */
public class AutoLayoutConfig
{
	private static final int DESIGN_WIDTH = 1920;
	private static final int DESIGN_HEIGHT = 1080;

	private static final AutoLayoutConfig instance = new AutoLayoutConfig();

	private int screenWidth;
	private int screenHeight;

	private AutoLayoutConfig()
	{
		refresh();
	}

	public static AutoLayoutConfig getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
		refresh();
	}

	public void refresh()
	{
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	public int getScreenHeight()
	{
		return screenHeight;
	}

	public int getDesignWidth()
	{
		return DESIGN_WIDTH;
	}

	public int getDesignHeight()
	{
		return DESIGN_HEIGHT;
	}
}
