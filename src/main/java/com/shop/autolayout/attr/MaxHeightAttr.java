package com.shop.autolayout.attr;

import android.view.View;

public class MaxHeightAttr extends AutoAttr
{
	public MaxHeightAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 65536;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return false;
	}

	@Override
	protected void execute(View view, int val)
	{
		// View has no max size; TextView and ImageView have setMaxHeight(int), other views are left as they are.
		try
		{
			view.getClass().getMethod("setMaxHeight", int.class).invoke(view, val);
		} catch (Exception e)
		{
		}
	}
}
