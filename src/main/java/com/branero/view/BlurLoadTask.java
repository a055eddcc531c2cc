/*
 * Loads an image file off the UI thread and downsamples it to roughly screen size. It then shrinks
 * it again to a quarter or a third of that size, blurs it and shows the result on the owning
 * BlurImageView. The blur is stored in the view's shared BlurBitmapHolder so that a later task can
 * find and replace it, and a replaced bitmap is recycled in onPostExecute only after the new one
 * is set. When the holder ends up with no bitmap, the view's listener still gets the elapsed time
 * and the view is released.
 */
package com.branero.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

import com.image.blur.util.BlurUtil;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;

import java.io.File;

class BlurLoadTask extends AsyncTask<String, Void, Void> {
    /**
     * Blur target size, set by decodeFile from the decoded bitmap and read right after it, so it
     * only holds for the latest decode.
     */
    int sampleWidth = 0;
    int sampleHeight;
    final BlurImageView view;
    private Bitmap previousBitmap;

    BlurLoadTask(BlurImageView view) {
        this.view = view;
    }

    /**
     * Decodes in two passes: a bounds-only pass that reads the size, then a sampled pass. Any
     * exception is swallowed and the method returns null, because the bounds-only pass yields no
     * bitmap and a null second decode fails at getWidth.
     */
    private Bitmap decodeFile(String path) {
        Bitmap bitmap = null;
        boolean inRange = true;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(path, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            options.inSampleSize = 1;
            float ratio;
            // Only the longer side is compared with the matching screen side; an image that
            // already fits keeps inSampleSize 1.
            if (outWidth > outHeight) {
                if (outWidth > this.view.screenWidth) {
                    ratio = (float)outWidth / (float)this.view.screenWidth;
                    // A ratio strictly between 1 and 2 becomes a sample size of 2, and any other
                    // ratio is truncated. With screenWidth 1920, width 3000 gives 1.56 and sample
                    // 2, while width 6000 gives 3.125 and sample 3.
                    if (ratio <= 1.0F || ratio >= 2.0F) {
                        inRange = false;
                    }

                    int sampleSize;
                    if (inRange) {
                        sampleSize = 2;
                    } else {
                        sampleSize = (int)ratio;
                    }

                    options.inSampleSize = sampleSize;
                }
            } else if (outHeight > this.view.screenHeight) {
                ratio = (float)outHeight / (float)this.view.screenHeight;
                if (ratio <= 1.0F || ratio >= 2.0F) {
                    inRange = false;
                }

                // Same rule for portrait images; outHeight is reused to hold the sample size.
                outHeight = inRange ? 2 : (int)ratio;
                options.inSampleSize = outHeight;
            }

            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            // The blur size is a quarter of a decoded width above 900 pixels and a third
            // otherwise, so 1500x1000 becomes 375x250.
            if (bitmap.getWidth() > 900) {
                this.sampleWidth = bitmap.getWidth() / 4;
                this.sampleHeight = bitmap.getHeight() / 4;
            } else {
                this.sampleWidth = bitmap.getWidth() / 3;
                this.sampleHeight = bitmap.getHeight() / 3;
            }
        } catch (Exception e) {
            ;
        }

        return bitmap;
    }

    /**
     * A null source gives a null scale and so no blur, which lets a failed decode pass through as
     * null.
     */
    private Bitmap blurBitmap(Bitmap source, int width, int height) {
        Bitmap blurred = null;
        System.currentTimeMillis();
        Bitmap scaled = this.scaleBitmap(source, width, height);
        if (scaled != null) {
            // Blur radius 30 is applied to the shrunken copy; the log reports time since the
            // view's loadStartTime.
            blurred = BlurUtil.blur(scaled, (int)30.0F, true);
            Logger.debug("time", "  --->  " + (System.currentTimeMillis() - this.view.loadStartTime));
        }

        return blurred;
    }

    /**
     * Scales each axis on its own to exactly width by height, so the result takes the requested
     * proportions, not the source's.
     */
    public Bitmap scaleBitmap(Bitmap source, int width, int height) {
        Bitmap result = null;
        if (source == null) {
            result = null;
        } else {
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            Matrix matrix = new Matrix();
            float scaleX = (float)width;
            scaleX /= (float)sourceWidth;
            float scaleY = (float)height;
            scaleY /= (float)sourceHeight;
            matrix.postScale(scaleX, scaleY);
            result = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
        }

        return result;
    }

    @Override
    protected Void doInBackground(String... paths) {
        if ((new File(paths[0])).exists()) {
            // The first run creates the holder; later runs reuse it and replace its bitmap.
            if (this.view.cache == null) {
                this.view.cache = new BlurBitmapHolder();
                Logger.debug("blur", "=========>" + paths[0]);
                // Arguments are evaluated left to right, so decodeFile sets sampleWidth and
                // sampleHeight before they are read here.
                this.view.cache.bitmap = this.blurBitmap(this.decodeFile(paths[0]), this.sampleWidth, this.sampleHeight);
            } else {
                if (this.view.cache != null && this.view.cache.bitmap != null) {
                    // The previous blur is kept and recycled on the UI thread once it is replaced.
                    this.previousBitmap = this.view.cache.bitmap;
                }

                this.view.cache.bitmap = this.blurBitmap(this.decodeFile(paths[0]), this.sampleWidth, this.sampleHeight);
            }

            Logger.debug("time", " doinbackgrud --->  " + (System.currentTimeMillis() - this.view.loadStartTime));
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (this.view.cache != null && this.view.cache.bitmap != null) {
            // When the orientation flag is set, the blur is rotated by Constants.angleRotateLeft
            // and the holder's reference is replaced by the rotated copy.
            if (PlaybackUtils.applyOrientation()) {
                Matrix matrix = new Matrix();
                matrix.postScale(1.0F, 1.0F);
                matrix.postRotate(Constants.angleRotateLeft);
                this.view.cache.bitmap = Bitmap.createBitmap(this.view.cache.bitmap, 0, 0, this.view.cache.bitmap.getWidth(), this.view.cache.bitmap.getHeight(), matrix, true);
            }

            Log.d("time", "zong haoshi " + (System.currentTimeMillis() - this.view.loadStartTime));
            this.view.setImageBitmap(this.view.cache.bitmap);
            // The old bitmap is recycled only after the view shows the new one, and not when both
            // references are the same object.
            if (this.previousBitmap != null && this.previousBitmap != this.view.cache.bitmap) {
                this.previousBitmap.recycle();
            }
            this.previousBitmap = null;
            // Progress carries the total milliseconds elapsed since loadStartTime.
            if (this.view.stateListener != null) {
                this.view.stateListener.onProgress((int)(System.currentTimeMillis() - this.view.loadStartTime));
            }
        } else {
            // The holder is missing or its bitmap is null: the elapsed time is still reported,
            // then the view is released.
            Logger.debug("blur", "  完全获取完成--->  " + (System.currentTimeMillis() - this.view.loadStartTime));
            if (this.view.stateListener != null) {
                this.view.stateListener.onProgress((int)(System.currentTimeMillis() - this.view.loadStartTime));
            }
            this.view.release();
        }

    }
}
