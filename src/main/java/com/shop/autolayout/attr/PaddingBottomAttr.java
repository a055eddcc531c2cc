/*
 * Scales the bottom padding, by the screen height unless the width flags hold bit 4096.
 */
package com.shop.autolayout.attr;

import android.view.View;

public class PaddingBottomAttr extends AutoAttr
{
	public PaddingBottomAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 4096;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return false;
	}

	@Override
	protected void execute(View view, int val)
	{
		// Passing the current left, top and right back keeps them, since setPadding always takes
		// all four.
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), val);
	}
}
