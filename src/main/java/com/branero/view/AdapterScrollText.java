/*
 * View subclass whose onDraw only calls View's default drawing, so it paints nothing of its own.
 */
package com.branero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

/**
 * Function:滚动文字跑马灯
 */

public class AdapterScrollText extends View {
    private ArrayList<String> textList = new ArrayList<String>();

    public AdapterScrollText(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
