package com.shop.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinHeightAttr extends AutoAttr
{
	public MinHeightAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 32768;
	}

	@Override
	protected void execute(View view, int val)
	{
		try {
			view.setMinimumHeight(val);
		}catch (Exception e){

		}
	}

	public static MinHeightAttr generate(int val, int baseFlag)
	{
		MinHeightAttr mMinHeightAttr = null;
		// Flag 1 passes 32768 as baseWidth, 2 as baseHeight, 3 passes neither; any other flag
		// returns null, so callers must check.
		switch (baseFlag)
		{
		case 1:
			mMinHeightAttr = new MinHeightAttr(val, 32768, 0);
			break;
		case 2:
			mMinHeightAttr = new MinHeightAttr(val, 0, 32768);
			break;
		case 3:
			mMinHeightAttr = new MinHeightAttr(val, 0, 0);
			break;
		}
		return mMinHeightAttr;
	}

	/**
	 * Returns false, unlike MinWidthAttr, which returns true.
	 */
	@Override
	protected boolean defaultBaseWidth()
	{
		return false;
	}

	/**
	 * API 16 and up use the getter; older levels read mMinHeight by reflection, and any failure
	 * leaves the result at 0.
	 */
	public static int getMinHeight(View view)
	{
		int minHeight = 0;
		if (Build.VERSION.SDK_INT >= 16)
		{
			minHeight = view.getMinimumHeight();
		}else
		{
			try
			{
				Field field = View.class.getDeclaredField("mMinHeight");
				field.setAccessible(true);
				minHeight = (Integer) field.get(view);
			} catch (Exception e)
			{
			}
		}

		return minHeight;
	}

}
