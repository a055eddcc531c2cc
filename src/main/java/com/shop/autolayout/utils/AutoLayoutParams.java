/*
 * Implemented by layout params that carry a LayoutInfo, which AutoLayoutHelper.applyLayout applies
 * to the child.
 */
package com.shop.autolayout.utils;

import com.shop.autolayout.LayoutInfo;

public interface AutoLayoutParams {

	public LayoutInfo getLayoutInfo();

}
