/*
 * Scales a design width, by the screen width unless only the height flags hold bit 1, and stores
 * the result as the view's layout width.
 */
package com.shop.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

public class WidthAttr extends AutoAttr
{
	public WidthAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 1;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return true;
	}

	@Override
	protected void execute(View view, int val)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = val;
	}
}
