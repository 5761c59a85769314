/*
 * Checks QrCodeEncoder.createQrCode by decoding its bitmap back to text with the ZXing reader, and
 * checks that empty text yields null.
 */
package com.caldanor.core.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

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
    public void bitmapDecodesBackToItsText() throws Exception {
        String text = "https://www.portal.example/healthcode?id=15010219900101123X&name=张三";
        // The text includes non-ASCII characters, so the round trip checks more than plain ASCII
        // encoding.
        Bitmap bitmap = QrCodeEncoder.createQrCode(text, 300, 300, Color.BLACK);
        assertEquals(300, bitmap.getWidth());

        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // Pixels are turned into black and white by HybridBinarizer before QRCodeReader decodes
        // them. decode throws when it finds no code, which fails the test.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(text, new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void emptyTextGivesNoBitmap() {
        assertNull(QrCodeEncoder.createQrCode("", 300, 300, Color.BLACK));
    }
}
