/*
 * Draws a horizontal download bar: a filled rect proportional to progress/max, a percentage label,
 * a tips string, the file size number and a file tips string, all centred vertically. The setters
 * are synchronized and setProgress calls postInvalidate, so progress may be pushed from a
 * background thread while onDraw runs on the UI thread. Text size is scaled from the screen height
 * stored in DataStore.
 */
package com.branero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.branero.tv.R;
import com.branero.tv.cache.DataStore;

public class HorAsynProgressbar extends View {
    // 进度
    private int progress;

    // 总进度
    private int max;

    /**
     * 画笔对象
     */
    private Paint paint;
    private String tipsText;
    private String finishText;
    private int fileSize = 0;
    private String fileTipsText;
    private int screenWidth;
    private int screenHeight;
    private float textSize;
    public float heightScale;
    public float widthScale;
    private float barHeight = 8;

    public HorAsynProgressbar(Context context) {
        this(context, null);
    }

    public HorAsynProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorAsynProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        tipsText = getResources().getString(R.string.download_tips);
        fileTipsText = getResources().getString(R.string.download_file_tips);
        finishText = getResources().getString(R.string.download_finish);
        // Scales the base sizes by screen height over 1080, e.g. a 720 high screen gives text size
        // 13.33 and bar height 5.33; without a DataStore instance the text size stays 0.
        if(DataStore.getInstance() != null){
            screenWidth = DataStore.getInstance().getInt("screenWidth");
            screenHeight = DataStore.getInstance().getInt("screenHeight");
            heightScale = screenHeight / 1080.0F;
            widthScale = screenWidth / 1920.0F;
            textSize = 20;
            textSize *= heightScale;
            barHeight *= heightScale;
        }
    }


    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取进度.. 需要同步
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制蓝色进度
        paint.setColor(getResources().getColor(R.color.progras_blue));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // e.g. progress 37 of 150 gives 0.2467, a fill of 197 px on an 800 px view and the label
        // "24%"; with max 0 the ratio is 0/0f, which is NaN, and the int cast turns the label into
        // "0%".
        float radio = progress / (float) max;
//      颜色的进度
        canvas.drawRect(0, 0, getWidth() * radio, getHeight(), paint);
//        绘制文字
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(textSize);
        String text = (int) (radio * 100) + "%";

//         获取文字的宽
        float textWidth = paint.measureText(text);

        // math text
        Rect bounds = new Rect(0,0,(int)textWidth,getHeight());
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically: with height 40, font top -19 and bottom 5, the baseline is
        // (0 + 40 - 5 + 19) / 2 = 27. Only the height and font metrics count, so the same value
        // repeats for each string below.
        final int baseline = (bounds.top + bounds.bottom
                - fontMetrics.bottom - fontMetrics.top) / 2;
        // x is the width minus a quarter of the width with integer division, e.g. 600 on an 800 px
        // view.
        canvas.drawText(text, getWidth() - getWidth() / 2/2, baseline, paint);
        textWidth = paint.measureText(tipsText);
        bounds = new Rect(0,0,(int)textWidth,getHeight());
        final int tipsBaseline = (bounds.top + bounds.bottom
                - fontMetrics.bottom - fontMetrics.top) / 2;
        // The tips text starts at its own measured width, the file size at twice that width, and
        // the file tips right after the size, e.g. a tips width of 120 and a size width of 30
        // place them at 120, 240 and 270.
        canvas.drawText(tipsText, textWidth, tipsBaseline, paint);
        float fileTextWidth = paint.measureText(fileSize+"");
        bounds = new Rect(0,0,(int)fileTextWidth,getHeight());
        final int fileBaseline = (bounds.top + bounds.bottom
                - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(fileSize+"", textWidth*2, fileBaseline, paint);

        float fileTipsWidth = paint.measureText(fileTipsText);
        bounds = new Rect(0,0,(int)fileTipsWidth,getHeight());
        final int fileTipsBaseline = (bounds.top + bounds.bottom
                - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(fileTipsText, textWidth*2+fileTextWidth, fileTipsBaseline, paint);
    }

    public synchronized void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 设置总进度
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Set max before progress, because setProgress clamps to the current max, which starts at
        // 0.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw and values above max are clamped, e.g. 120 with max 100 stores
        // 100; a redraw is then queued, which works from any thread.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
