package com.shop.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.shop.autolayout.utils.AutoLayoutHelper;

/**
 * A RelativeLayout whose children's px sizes, paddings, margins and text sizes in the layout file
 * are design pixels, scaled to the screen before each measure.
 */
public class AutoRelativeLayout extends RelativeLayout
{
	private final AutoLayoutHelper helper = new AutoLayoutHelper(this);

	public AutoRelativeLayout(Context context)
	{
		super(context);
	}

	public AutoRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		helper.applyLayout();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Params from a layout file carry the parsed LayoutInfo; params built in code with a width and
	 * height in screen pixels carry none and are not scaled.
	 */
	public static class LayoutParams extends RelativeLayout.LayoutParams
			implements com.shop.autolayout.utils.AutoLayoutParams
	{
		private LayoutInfo layoutInfo;

		public LayoutParams(Context c, AttributeSet attrs)
		{
			super(c, attrs);
			layoutInfo = AutoLayoutHelper.parse(c, attrs);
		}

		public LayoutParams(int width, int height)
		{
			super(width, height);
		}

		@Override
		public LayoutInfo getLayoutInfo()
		{
			return layoutInfo;
		}
	}
}
