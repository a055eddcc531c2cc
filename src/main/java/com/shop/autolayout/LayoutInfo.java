package com.shop.autolayout;

import android.view.View;

import com.shop.autolayout.attr.AutoAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * The scaled attributes of one child, parsed once from its layout attributes and applied at
 * every measure of the parent.
 */
public class LayoutInfo
{
	private final List<AutoAttr> autoAttrs = new ArrayList<AutoAttr>();

	public void add(AutoAttr autoAttr)
	{
		autoAttrs.add(autoAttr);
	}

	public void apply(View view)
	{
		for (AutoAttr autoAttr : autoAttrs)
		{
			autoAttr.apply(view);
		}
	}
}
