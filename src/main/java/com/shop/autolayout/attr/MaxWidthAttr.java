package com.shop.autolayout.attr;

import android.view.View;

public class MaxWidthAttr extends AutoAttr
{
	public MaxWidthAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 16384;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return true;
	}

	@Override
	protected void execute(View view, int val)
	{
		// View has no max size; TextView and ImageView have setMaxWidth(int), other views are left as they are.
		try
		{
			view.getClass().getMethod("setMaxWidth", int.class).invoke(view, val);
		} catch (Exception e)
		{
		}
	}
}
