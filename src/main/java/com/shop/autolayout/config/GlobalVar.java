package com.shop.autolayout.config;

/**
 * Design size for views outside the autolayout classes.
 */
public class GlobalVar
{
	private static final GlobalVar instance = new GlobalVar();

	public static GlobalVar instance()
	{
		return instance;
	}

	public int getDsWidth()
	{
		return AutoLayoutConfig.getInstance().getDesignWidth();
	}

	public int getDsHeight()
	{
		return AutoLayoutConfig.getInstance().getDesignHeight();
	}
}
