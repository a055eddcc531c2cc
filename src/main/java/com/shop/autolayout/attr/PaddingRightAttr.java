/*
 * Scales the right padding, by the screen width unless only the height flags hold bit 2048.
 */
package com.shop.autolayout.attr;

import android.view.View;

public class PaddingRightAttr extends AutoAttr
{
	public PaddingRightAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 2048;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return true;
	}

	@Override
	protected void execute(View view, int val)
	{
		// Passing the current left, top and bottom back keeps them, since setPadding always takes
		// all four.
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), val, view.getPaddingBottom());
	}
}
