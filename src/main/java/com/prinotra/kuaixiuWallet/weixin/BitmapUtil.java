/*
 * Encodes a Bitmap as PNG bytes in memory and can recycle the bitmap afterwards.
 */
package com.prinotra.kuaixiuWallet.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static byte[] compressToPng(Bitmap bitmap, boolean needRecyle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecyle) {
            // Recycling happens only after compress has written the pixels out; callers that pass
            // true must not use the bitmap again.
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
