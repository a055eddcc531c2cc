/*
 * Scales the top padding, by the screen height unless the width flags hold bit 1024.
 */
package com.shop.autolayout.attr;

import android.view.View;

public class PaddingTopAttr extends AutoAttr
{
	public PaddingTopAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 1024;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return false;
	}

	@Override
	protected void execute(View view, int val)
	{
		// Passing the current left, right and bottom back keeps them, since setPadding always
		// takes all four.
		view.setPadding(view.getPaddingLeft(), val, view.getPaddingRight(), view.getPaddingBottom());
	}
}
