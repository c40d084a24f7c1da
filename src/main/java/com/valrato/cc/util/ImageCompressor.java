/*
 * Shrinks an image file for upload in two decodes. The first reads only the bounds, the second
 * decodes with a power-of-two sample size, and the result is written as JPEG at quality 80.
 */
package com.valrato.cc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：边长缩到 MAX_SIDE 以内，存为 JPEG
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public static File compressFile(String srcPath, String dstPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample until the longest side fits. A 4000x3000 image tries 4000, 2000 and
        // then 1000, so the sample is 4 and the bitmap is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        File dst = new File(dstPath);
        // If decoding here or writing below fails, the source file is returned instead of the
        // destination.
        if (bitmap == null) {
            return new File(srcPath);
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            SilentLog.e("ImageCompressor", dstPath, e);
            return new File(srcPath);
        }
        return dst;
    }
}
