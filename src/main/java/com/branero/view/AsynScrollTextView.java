/*
 * Draws a short text on a transparent SurfaceView placed above other views, redrawn by a
 * background thread about five times a second. surfaceCreated starts that thread, and
 * surfaceDestroyed clears the flag that ends it. setText supplies the string and its position, and
 * in portrait the text is rotated -90 degrees. Size and margins come from 1920×1080 design values
 * scaled by the stored screen size, applied 200 ms after inflation. A second path, setScrollText
 * with drawSpirit, keeps a queue of TextInfo items that move left each time their x is read.
 */
package com.branero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.branero.tv.R;
import com.branero.tv.utils.Consts;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Function: 异步 滚动
 */

public class AsynScrollTextView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

    private Timer timer;

    private SurfaceHolder mHolder;

    private Paint mPaint;

    /**
     * flag and drawThread are volatile because the UI thread writes them in the surface callbacks
     * while the draw thread reads them in its loop.
     */
    private volatile boolean flag;

    private volatile Thread drawThread;

    private boolean isDestroyed = false;

    /**
     * Kept in insertion order, so the last element is the item furthest right; setScrollText
     * relies on this to place the next item.
     */
    private ArrayList<TextInfo> txtInfos = new ArrayList<TextInfo>();       //存放文字的队列

    private int textSize = 0;               //字体大小

    /**
     * Until setText runs, x and y stay 0, so this default text is drawn from the top-left corner
     * with its baseline at the top edge.
     */
    private String txt = "00:00";             //画字内容

    /**
     * These four margins are in design pixels and are read only by the attribute constructor;
     * onFinishInflate multiplies them by the screen percentages.
     */
    private float ratationMaginLeft;

    private float ratationMaginTop;

    private float normalMarginLeft;

    private float normalMarginTop;

    private boolean isPortrait;              //是否是竖屏

    private float screenWidthPercent;        //屏幕  宽度百分比

    private int screenWidth;                //屏幕  宽度

    private int screenHeight;               //屏幕  高度

    private float screenHeightPercent;     //屏幕  高度百分比

    private int x;

    private int y;


    public AsynScrollTextView(Context context) {
        super(context);
        init();
    }

    public AsynScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes 0 to 3 follow the attribute order of the AsynScrollTextView styleable. The
        // code-only constructor skips this step, leaving all four margins at 0.
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AsynScrollTextView);
        ratationMaginLeft = mTypedArray.getDimension(0, 0.0f);
        ratationMaginTop = mTypedArray.getDimension(1, 0.0f);
        normalMarginLeft = mTypedArray.getDimension(2, 0.0f);
        normalMarginTop = mTypedArray.getDimension(3, 0.0f);
        mTypedArray.recycle();
        init();
    }

    void init(){
        isPortrait = PlaybackUtils.applyOrientation();                //得到是否是竖屏或横屏
        // The screen size must already be stored in DataStore; if it reads as 0, both percentages
        // and the text size become 0.
        screenWidth = DataStore.getInstance().getInt("screenWidth");
        screenHeight = DataStore.getInstance().getInt("screenHeight");
        screenHeightPercent = screenHeight / Consts.DESGIN_HEIGHT;
        screenWidthPercent = screenWidth / Consts.DESGIN_WIDTH;
        // Example: a 720-pixel-high screen gives 720 / 1080 = 0.667, so the text size is (int)(25
        // × 0.667) = 16.
        textSize = (int) (25 * screenHeightPercent);
        mPaint = new Paint();
        mPaint.setStrokeWidth(5);
        mPaint.setTextSize(textSize);
        mPaint.setFakeBoldText(true);                              //设置粗体
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setAntiAlias(true);                                 //抗锯齿
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Putting the surface on top with a translucent format lets the cleared areas show the
        // views beneath.
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);                  //设置透明
    }


    void setPostion(float x,float y){
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // flag must be true before the thread starts, otherwise the loop condition fails on its
        // first check.
        flag = true;
        Thread thread = new Thread(this);
        // Recording the new thread as drawThread makes any earlier draw thread fail its loop check
        // and exit without clearing the surface.
        drawThread = thread;
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The draw thread is not joined; it sees the false flag on its next check, which can be up
        // to one 200 ms sleep later.
        flag = false;
        isDestroyed = true;
    }

    void drawSpirit() {
        // Paints an opaque black background, unlike run, which clears to transparent.
        Canvas mCanvas = mHolder.lockCanvas();
        mCanvas.drawColor(Color.BLACK);
        if (txtInfos.size() > 0)
            for (int i = 0; i < txtInfos.size(); i++) {
                TextInfo info = txtInfos.get(i);
                // An item is dropped once its right end is more than one view width left of the
                // origin; i-- keeps the loop from skipping the element that shifts into the
                // removed slot. Each getX call moves the item, and this test plus drawText both
                // call it, so a drawn item moves 2 × 4 = 8 px per pass.
                if (info.getX() + info.getTxtWidth() < -this.getWidth()){
                    txtInfos.remove(info);
                    i--;
                 System.out.println("===================dele"+txtInfos.size());
                    continue;
                }
                mCanvas.drawText(info.getText(), info.getX(), info.getY(), mPaint);
            }
        mHolder.unlockCanvasAndPost(mCanvas);
    }


    public void setScrollText(String txt) {
        TextInfo info = new TextInfo();
        Rect bounds = new Rect();
        mPaint.getTextBounds(txt, 0, txt.length(), bounds);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();       //计算y 坐标
        // Centers the baseline vertically and needs the view already measured. Example: with
        // height 26, top -20 and bottom 5, integer math gives (26 - 5 - 20) / 2 - (-20) = 0 + 20 =
        // 20.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        info.setText(txt);
        info.setSpeed(4);
        // The first item starts at the right edge. A later item starts 100 px after the previous
        // item if that item still extends past the right edge, otherwise 30 px beyond the edge.
        // Each getX call here also moves the previous item left by 4.
        if (txtInfos.size() > 0) {
            TextInfo lastTxtInfo = txtInfos.get(txtInfos.size() - 1);
            if (lastTxtInfo.getX() + lastTxtInfo.getTxtWidth() > this.getWidth()) {
                info.setX(lastTxtInfo.getX() + lastTxtInfo.getTxtWidth() + 100);
            } else {
                info.setX(30 + this.getWidth());
            }
        } else {
            info.setX(this.getWidth());
        }
        info.setTxtWidth(bounds.width());
        info.setY(baseline);
        txtInfos.add(info);
    }

    public void setText(String txt) {
        //得到要输出的文字宽度
        Rect bounds = new Rect();
        mPaint.getTextBounds(txt, 0, txt.length(), bounds);
        //计算出来的文字的高度
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();       //计算y 坐标
        // In portrait, the baseline sits at the bottom edge and x is one text size in; run then
        // rotates by ROTATION_VALUE around that point, so the string reads upward in the tall
        // view. In landscape, x is 0 and y centers the text using the same formula as
        // setScrollText.
        if (isPortrait) {
            y = getMeasuredHeight();
            x = textSize;
        } else {
            y = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            x = 0;
        }
        this.txt = txt;
    }


    @Override
    public void run() {
        // Ends when flag is cleared or when another thread has replaced this one as drawThread.
        while (flag && drawThread == Thread.currentThread()) {
            // lockCanvas returns null while the surface is unavailable, and that frame is skipped.
            Canvas mCanvas = mHolder.lockCanvas();
            if (mCanvas != null) {
                // PorterDuff CLEAR erases the previous frame to full transparency instead of
                // painting a color over it.
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (isPortrait)
                    drawText(mCanvas, txt, x, y, mPaint, Consts.ROTATION_VALUE);
                else
                    drawText(mCanvas, txt, x,y, mPaint, 0);
                mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                mHolder.unlockCanvasAndPost(mCanvas);
                try {
                    // Sleeping 200 ms per frame gives about five redraws a second.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the thread that still owns drawThread clears the surface on exit, so a replaced
        // thread cannot erase its successor's output.
        if (drawThread == Thread.currentThread()) {
            clearDraw();
        }
    }

    @Override
    protected void onFinishInflate() {
        // The layout change is posted 200 ms later rather than applied during inflation. It uses
        // RelativeLayout params, so the parent must be a RelativeLayout.
        if (isPortrait)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The portrait box is the landscape box turned on its side. On 1280×720, 26 ×
                    // 0.667 gives 17 wide and 68 × 0.667 gives 45 high.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (26 * screenWidthPercent), (int) (68 * screenHeightPercent));
                    layoutParams.leftMargin = (int) (ratationMaginLeft * screenWidthPercent);
                    layoutParams.topMargin = (int) (ratationMaginTop * screenHeightPercent);
                    setLayoutParams(layoutParams);
                }
            }, 200);
        else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The landscape box is 68 × 26 design pixels, and its margins use the normal
                    // pair instead of the rotation pair.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (68 * screenWidthPercent), (int) (26 * screenHeightPercent));
                    layoutParams.leftMargin = (int) (normalMarginLeft * screenWidthPercent);
                    layoutParams.topMargin = (int) (normalMarginTop * screenHeightPercent);
                    setLayoutParams(layoutParams);
                }
            }, 200);
        super.onFinishInflate();
    }

    void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        // The canvas is rotated before drawing, so the text turns about its own start point (x,
        // y).
        if (angle != 0f)
            canvas.rotate(angle, x, y);
        canvas.drawText(text, x, y, paint);
    }



    /**
     * One scrolling item: its text, its pixel width from getTextBounds, its position, and the step
     * applied on each read of x.
     */
    class TextInfo {
        private String text;
        private int txtWidth;
        private int x;
        private int y;
        private int speed;

        public int getTxtWidth() {
            return txtWidth;
        }

        public void setTxtWidth(int txtWidth) {
            this.txtWidth = txtWidth;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        // 每次读取都按速度左移
        public int getX() {
            // Because this getter changes x, any read, including comparisons or logging, also
            // moves the item.
            x = x - speed;
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }
    }


    public void clearDraw() {
        boolean restore = false;
        Canvas canvas = null;
        try {
            // Locks the whole surface; if it cannot be locked, the method returns without drawing.
            canvas = mHolder.lockCanvas(null);
            if (canvas == null) {
                return;
            }
        } catch (Exception err) {
            if (restore) {
                mHolder.unlockCanvasAndPost(canvas);
            }
            return;
        }
        // Erases everything to transparent, so the views beneath show through once the draw loop
        // has ended.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mHolder.unlockCanvasAndPost(canvas);
    }
}
