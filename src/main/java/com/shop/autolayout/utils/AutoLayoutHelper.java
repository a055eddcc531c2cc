/*
 * Reads px-unit dimension attributes from an AttributeSet into a LayoutInfo and later applies that
 * info to the children of a container. parse builds one attribute object per recognised dimension,
 * each carrying l_part and t_part. applyLayout finds the info again on any child whose layout
 * params implement AutoLayoutParams. The AutoLayoutConfig used for scaling is static and shared by
 * all helpers: it is initialised from the context of the first container a helper is built for,
 * and applyLayout refreshes it before walking the children.
 */
package com.shop.autolayout.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.shop.autolayout.LayoutInfo;
import com.shop.autolayout.attr.HeightAttr;
import com.shop.autolayout.attr.MarginAttr;
import com.shop.autolayout.attr.MarginBottomAttr;
import com.shop.autolayout.attr.MarginLeftAttr;
import com.shop.autolayout.attr.MarginRightAttr;
import com.shop.autolayout.attr.MarginTopAttr;
import com.shop.autolayout.attr.MaxHeightAttr;
import com.shop.autolayout.attr.MaxWidthAttr;
import com.shop.autolayout.attr.MinHeightAttr;
import com.shop.autolayout.attr.MinWidthAttr;
import com.shop.autolayout.attr.PaddingAttr;
import com.shop.autolayout.attr.PaddingBottomAttr;
import com.shop.autolayout.attr.PaddingLeftAttr;
import com.shop.autolayout.attr.PaddingRightAttr;
import com.shop.autolayout.attr.PaddingTopAttr;
import com.shop.autolayout.attr.TextSizeAttr;
import com.shop.autolayout.attr.WidthAttr;
import com.shop.autolayout.config.AutoLayoutConfig;
import com.branero.tv.StyleableIds;

/**
 * a tool class for auto layout,you can use it in custom ViewGroup
 */
public class AutoLayoutHelper {

	/**
	 * Order matters: parse maps the position of each attribute in this array to its attribute
	 * class through the switch below, so textSize is 0 and minHeight is 16.
	 */
	private static final int[] DIMENSION_ATTRS = new int[] {
			android.R.attr.textSize, android.R.attr.padding,
			android.R.attr.paddingLeft, android.R.attr.paddingTop,
			android.R.attr.paddingRight, android.R.attr.paddingBottom,
			android.R.attr.layout_width, android.R.attr.layout_height,
			android.R.attr.layout_margin, android.R.attr.layout_marginLeft,
			android.R.attr.layout_marginTop, android.R.attr.layout_marginRight,
			android.R.attr.layout_marginBottom, android.R.attr.maxWidth,
			android.R.attr.maxHeight, android.R.attr.minWidth,
			android.R.attr.minHeight };
	/**
	 * Shared by every helper; set once by the first constructor and never reassigned.
	 */
	private static AutoLayoutConfig config;

	private final ViewGroup container;

	/**
	 * parse the layout info from attribute set
	 * 
	 * @param context
	 *            Context
	 * @param attrs
	 *            the dimension attributes
	 */
	public static LayoutInfo parse(Context context, AttributeSet attrs) {
		LayoutInfo info = new LayoutInfo();

		// l_part and t_part come from the first two slots of StyleableIds.AutoLayout_Layout,
		// default to 0, and are passed unchanged to every attribute built below.
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.AutoLayout_Layout);
		int l_part = a.getInt(0, 0);
		int t_part = a.getInt(1, 0);
		a.recycle();

		// getIndex returns positions in DIMENSION_ATTRS, and only attributes present in attrs are
		// counted by getIndexCount.
		a = context.obtainStyledAttributes(attrs, DIMENSION_ATTRS);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {

			int index = a.getIndex(i);
			TypedValue tv = a.peekValue(index);
			// Only px dimensions are scaled; dp and sp values, and match_parent or wrap_content,
			// which are stored as integers, are left to the framework.
			if (!DimensionChecker.isPixelDimension(tv))
				continue;

			int dimen = 0;
			try {
				// Converts to whole pixels; an attribute that fails to convert is skipped rather
				// than added as 0.
				dimen = a.getDimensionPixelOffset(index, 0);
			} catch (Exception e) {
				continue;
			}

			switch (index) {
			case 0:
				// Example: android:textSize="30px" gives index 0 and adds a TextSizeAttr with 30.
				info.add(new TextSizeAttr(dimen, l_part, t_part));
				break;

			case 1:
				info.add(new PaddingAttr(dimen, l_part, t_part));
				break;

			case 2:
				info.add(new PaddingLeftAttr(dimen, l_part, t_part));
				break;

			case 3:
				info.add(new PaddingTopAttr(dimen, l_part, t_part));
				break;

			case 4:
				info.add(new PaddingRightAttr(dimen, l_part, t_part));
				break;

			case 5:
				info.add(new PaddingBottomAttr(dimen, l_part, t_part));
				break;

			case 6:
				info.add(new WidthAttr(dimen, l_part, t_part));
				break;

			case 7:
				info.add(new HeightAttr(dimen, l_part, t_part));
				break;

			case 8:
				info.add(new MarginAttr(dimen, l_part, t_part));
				break;

			case 9:
				info.add(new MarginLeftAttr(dimen, l_part, t_part));
				break;

			case 10:
				info.add(new MarginTopAttr(dimen, l_part, t_part));
				break;

			case 11:
				info.add(new MarginRightAttr(dimen, l_part, t_part));
				break;

			case 12:
				info.add(new MarginBottomAttr(dimen, l_part, t_part));
				break;

			case 13:
				info.add(new MaxWidthAttr(dimen, l_part, t_part));
				break;

			case 14:
				info.add(new MaxHeightAttr(dimen, l_part, t_part));
				break;

			case 15:
				info.add(new MinWidthAttr(dimen, l_part, t_part));
				break;

			case 16:
				info.add(new MinHeightAttr(dimen, l_part, t_part));
				break;

			default:
				break;
			}
		}
		a.recycle();
		AutoLayoutLog.log(" getAutoLayoutInfo " + info.toString());
		return info;
	}

	public AutoLayoutHelper(ViewGroup container) {
		this.container = container;
		// Only the first helper initialises the config, so later containers reuse the context of
		// that first container.
		if (config == null) {
			init(container);
		}
	}

	private void init(ViewGroup host) {
		config = AutoLayoutConfig.getInstance();
		config.init(host.getContext());
	}

	public void applyLayout() {
		// Refreshed before each pass, so a change in screen values takes effect on the next
		// applyLayout.
		AutoLayoutConfig.getInstance().refresh();

		for (int i = 0, n = container.getChildCount(); i < n; i++) {
			View view = container.getChildAt(i);

			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Children with ordinary layout params, or with a null LayoutInfo, are left untouched.
			if (params != null && params instanceof AutoLayoutParams) {
				LayoutInfo info = ((AutoLayoutParams) params).getLayoutInfo();
				if (info != null) {
					info.apply(view);
				}
			}
		}
	}

}
