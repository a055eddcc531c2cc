/*
 * Scales the right margin, by the screen width unless only the height flags hold bit 128, and sets
 * that side alone.
 */
package com.shop.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

public class MarginRightAttr extends AutoAttr
{
	public MarginRightAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 128;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return true;
	}

	@Override
	protected void execute(View view, int val)
	{
		// Views whose params carry no margins are left unchanged.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
		{
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			lp.rightMargin = val;
		}
	}
}
