/*
 * Tells whether a TypedValue is a px dimension by extracting the unit bits packed into its complex
 * data; null, non-dimension values and other units give false.
 */
package com.shop.autolayout.utils;

import android.util.TypedValue;

public class DimensionChecker {

	private static int getComplexUnit(int data) {
		return (data >> TypedValue.COMPLEX_UNIT_SHIFT)
				& TypedValue.COMPLEX_UNIT_MASK;
	}

	public static boolean isPixelDimension(TypedValue tv) {
		return tv != null && tv.type == TypedValue.TYPE_DIMENSION
				&& getComplexUnit(tv.data) == TypedValue.COMPLEX_UNIT_PX;
	}

}
