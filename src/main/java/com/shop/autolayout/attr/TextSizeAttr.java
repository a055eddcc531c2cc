/*
 * Scales a text size, by the screen height unless the width flags hold bit 4, and sets it on
 * TextViews; other views are left unchanged.
 */
package com.shop.autolayout.attr;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TextSizeAttr extends AutoAttr
{
	public TextSizeAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 4;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return false;
	}

	@Override
	protected void execute(View view, int val)
	{
		// The px unit keeps the already scaled value from being scaled again by density or font
		// size.
		if (view instanceof TextView)
		{
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, val);
		}
	}
}
