/*
 * Round-trips a string through QrCodeEncoder.encode: the bitmap's ARGB pixels are binarized and
 * read by ZXing's QRCodeReader, which must return the same text.
 */
package com.branero.tv.cache;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeEncoderTest {

    @Test
    public void bitmapReadsBackToTheSameText() throws Exception {
        Bitmap bitmap = QrCodeEncoder.encode("3f2a9c-access-token", 240, 240);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels copies the bitmap row by row into one int array, with the width as stride,
        // which is the layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals("3f2a9c-access-token", new QRCodeReader().decode(image).getText());
        // before layout the view is 0 x 0: still a code, at its smallest size
        assertNotNull(QrCodeEncoder.createQrBitmap("3f2a9c-access-token", 0, 0));
    }
}
