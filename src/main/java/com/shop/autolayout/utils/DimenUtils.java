package com.shop.autolayout.utils;

import android.util.TypedValue;

public class DimenUtils {

    private static int getComplexUnit(int data) {
        // >> binds tighter than &, so the unit bits are shifted down first and then masked.
        return data >> TypedValue.COMPLEX_UNIT_SHIFT & TypedValue.COMPLEX_UNIT_MASK;
    }

    /**
     * False for null, for non-dimension types and for dimensions in any unit other than px.
     */
    public static boolean isPxVal(TypedValue value) {
        return value != null
                && value.type == TypedValue.TYPE_DIMENSION
                && getComplexUnit(value.data) == TypedValue.COMPLEX_UNIT_PX;
    }
}
