/*
 * Scales one margin, by the screen width unless only the height flags hold bit 16, and sets that
 * value on all four sides.
 */
package com.shop.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

public class MarginAttr extends AutoAttr
{
	public MarginAttr(int val, int baseWidth, int baseHeight)
	{
		super(val, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 16;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return true;
	}

	@Override
	protected void execute(View view, int val)
	{
		// Params without margins are skipped; a one-side margin applied after this one overrides
		// its side.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
		{
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			lp.leftMargin = lp.topMargin = lp.rightMargin = lp.bottomMargin = val;
		}
	}
}
