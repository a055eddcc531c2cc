package com.shop.autolayout.attr;

import android.view.View;

import com.shop.autolayout.utils.DimensionUtils;

/**
 * One px value of a layout attribute, written for the design size and scaled to the screen in
 * apply. baseWidth and baseHeight hold the layout_auto_basewidth / layout_auto_baseheight flags:
 * when one of them holds this attribute's attrVal bit, that axis scales it; when neither does,
 * defaultBaseWidth decides.
 */
public abstract class AutoAttr
{
	private final int pxVal;
	private final int baseWidth;
	private final int baseHeight;

	public AutoAttr(int pxVal, int baseWidth, int baseHeight)
	{
		this.pxVal = pxVal;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
	}

	public void apply(View view)
	{
		boolean byWidth;
		if ((baseWidth & attrVal()) != 0)
		{
			byWidth = true;
		} else if ((baseHeight & attrVal()) != 0)
		{
			byWidth = false;
		} else
		{
			byWidth = defaultBaseWidth();
		}
		execute(view, byWidth ? DimensionUtils.scaleWidth(pxVal) : DimensionUtils.scaleHeight(pxVal));
	}

	protected abstract int attrVal();

	protected abstract boolean defaultBaseWidth();

	protected abstract void execute(View view, int val);
}
