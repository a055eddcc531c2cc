/*
 * Scales a design height to the screen, by the screen height unless the width flags hold bit 2,
 * and stores the result as the view's layout height.
 */
package com.shop.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

public class HeightAttr extends AutoAttr
{
	public HeightAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 2;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return false;
	}

	@Override
	protected void execute(View view, int val)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = val;
	}
}
