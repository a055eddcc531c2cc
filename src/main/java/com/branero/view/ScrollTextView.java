package com.branero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.branero.tv.cache.PlaybackUtils;

/**
 * One line of text that scrolls across the view. The steps are run by a ScrollTextLoop on its own
 * thread, which calls drawText; the view redraws with postInvalidate, so any thread may drive it.
 * In the rotated screen mode (horizontal) the text is drawn turned by the rotation angle and moves
 * along the view's height; otherwise it moves from the right edge to the left.
 */
public class ScrollTextView extends View {

    // Read and written by the ScrollTextLoop thread.
    volatile boolean finished = true;
    volatile boolean running;
    boolean horizontal;
    float offsetX;
    float offsetY;
    float step = 1.0F;
    float limitX;
    float limitY;
    int loopCount;
    int width;

    private int times;
    private String text = "";
    private final Paint paint = new Paint();
    private boolean shown;
    private float drawX;
    private float drawY;
    private int angle;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // android:textSize and android:textColor of the layout, in ascending attribute id order.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        paint.setTextSize(a.getDimension(0, 40.0F));
        paint.setColor(a.getColor(1, 0xFFFFFFFF));
        a.recycle();
        paint.setAntiAlias(true);
        horizontal = PlaybackUtils.applyOrientation();
    }

    /**
     * Number of passes; 0 scrolls without end.
     */
    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * Pixels moved per step (one step every 20 ms).
     */
    public void setSpeed(float speed) {
        step = speed;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        startScroll();
    }

    /**
     * Called by the loop thread with the point where the text starts and the rotation angle.
     */
    void drawText(float x, float y, int angle) {
        drawX = x;
        drawY = y;
        this.angle = angle;
        shown = true;
        postInvalidate();
    }

    /**
     * Clears the text from the view.
     */
    void resetText() {
        shown = false;
        postInvalidate();
    }

    /**
     * Starts the loop thread when the view has its size and there is text; a loop already running
     * goes on with the new text from the start.
     */
    private synchronized void startScroll() {
        if (getWidth() == 0 || TextUtils.isEmpty(text)) {
            // Stops a running loop: it clears the text and ends.
            loopCount = 0;
            running = false;
            return;
        }
        width = getWidth();
        float textWidth = paint.measureText(text);
        limitX = getHeight() + textWidth;
        limitY = width + textWidth;
        offsetX = 0.0F;
        offsetY = 0.0F;
        loopCount = times == 0 ? Integer.MAX_VALUE : times;
        running = true;
        if (finished) {
            finished = false;
            new Thread(new ScrollTextLoop(this)).start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        finished = true;
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || TextUtils.isEmpty(text)) {
            return;
        }
        canvas.save();
        if (angle != 0) {
            // Turning around the start point keeps the start of the baseline in place.
            canvas.rotate(angle, drawX, drawY);
        }
        canvas.drawText(text, drawX, drawY, paint);
        canvas.restore();
    }
}
