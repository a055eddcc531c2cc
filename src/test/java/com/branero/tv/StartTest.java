package com.branero.tv;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theMainScreenShowsTheQrCodeOfTheAccessToken() throws Exception {
        java.io.File data = Host.sampleData(folder.newFolder());
        Host.answer(data, "pigeon/term/add/checkresult", "{\"code\":\"1\"}");
        Host host = new Host(data, null);
        try {
            MainActivity main = (MainActivity) host.launchMain();
            host.run(Duration.ofSeconds(5));

            assertEquals("STANDIN-0001", main.devCodeText.getText().toString());
            Bitmap qr = ((BitmapDrawable) main.qrCodeView.getDrawable()).getBitmap();
            int[] pixels = new int[qr.getWidth() * qr.getHeight()];
            qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
            assertEquals("STANDIN-0001", new QRCodeReader().decode(image).getText());
        } finally {
            host.stop();
        }
    }
}
