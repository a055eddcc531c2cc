/*
 * Scales one padding, by the screen width unless only the height flags hold bit 8, and sets it on
 * all four sides.
 */
package com.shop.autolayout.attr;

import android.view.View;

public class PaddingAttr extends AutoAttr
{
	public PaddingAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 8;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return true;
	}

	@Override
	protected void execute(View view, int val)
	{
		// A one-side padding applied after this one overrides its side.
		view.setPadding(val, val, val, val);
	}
}
