package com.shop.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinWidthAttr extends AutoAttr
{
	public MinWidthAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 8192;
	}

	@Override
	protected void execute(View view, int val)
	{
			view.setMinimumWidth(val);
	}

	/**
	 * API 16 and up use the getter; older levels read mMinWidth by reflection, with 0 returned if
	 * that fails.
	 */
	public static int getMinWidth(View view)
	{
		int minWidth = 0;
		if (Build.VERSION.SDK_INT >= 16)
		{
			minWidth = view.getMinimumWidth();
		} else
		{
			try
			{
				Field field = View.class.getDeclaredField("mMinWidth");
				field.setAccessible(true);
				minWidth = (Integer) field.get(view);
			} catch (Exception e)
			{
			}
		}

		return minWidth;
	}

	public static MinWidthAttr generate(int val, int baseFlag)
	{
		MinWidthAttr mMinWidthAttr = null;
		// Flag 1 passes 8192 as baseWidth, 2 as baseHeight, 3 passes neither; any other flag
		// returns null.
		switch (baseFlag)
		{
		case 1:
			mMinWidthAttr = new MinWidthAttr(val, 8192, 0);
			break;
		case 2:
			mMinWidthAttr = new MinWidthAttr(val, 0, 8192);
			break;
		case 3:
			mMinWidthAttr = new MinWidthAttr(val, 0, 0);
			break;
		}
		return mMinWidthAttr;
	}

	/**
	 * Returns true, unlike MinHeightAttr, which returns false.
	 */
	@Override
	protected boolean defaultBaseWidth()
	{
		return true;
	}

}
