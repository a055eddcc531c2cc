/*
 * Scales the left padding, by the screen width unless only the height flags hold bit 512.
 */
package com.shop.autolayout.attr;

import android.view.View;

public class PaddingLeftAttr extends AutoAttr
{
	public PaddingLeftAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 512;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return true;
	}

	@Override
	protected void execute(View view, int val)
	{
		// Passing the current top, right and bottom back keeps them, since setPadding always takes
		// all four.
		view.setPadding(val, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
	}
}
