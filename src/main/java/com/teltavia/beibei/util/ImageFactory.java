/*
 * Recompresses a picture file into a JPEG under a size limit. It first decodes the picture at no
 * more than 2048 pixels per side, then trades quality, and after that dimensions, for bytes.
 */
package com.teltavia.beibei.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shrinks pictures before upload. */
public class ImageFactory {

    private ImageFactory() {
    }

    /**
     * Writes the picture at srcPath to outPath as a JPEG of at most maxSizeKb kilobytes, lowering
     * the quality step by step (and halving the size when quality alone isn't enough). With
     * deleteSrc the original file is removed afterwards.
     */
    public static void compressAndGenImage(String srcPath, String outPath, int maxSizeKb, boolean deleteSrc)
            throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + srcPath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit in 2048. For example, a 5000x3000 picture
        // tries 1 and then 2 (2500 wide), and is decoded at 4, as 1250x750.
        while (bounds.outWidth / options.inSampleSize > 2048 || bounds.outHeight / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("can't decode " + srcPath);
        }
        // A limit of zero or below is taken as 1 KB; a limit of 200 gives 204800 bytes.
        long limit = Math.max(1, maxSizeKb) * 1024L;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > limit) {
            // Quality falls 100, 90, and so on down to 20; from then on each pass halves both
            // sides and recompresses at 20.
            if (quality > 20) {
                quality -= 10;
            } else {
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
                if (smaller != bitmap) {
                    bitmap.recycle();
                }
                bitmap = smaller;
                // At 1x1 the loop ends even if the output is still over the limit, and that last
                // output is written.
                if (bitmap.getWidth() <= 1 && bitmap.getHeight() <= 1) {
                    break;
                }
            }
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream file = new FileOutputStream(outPath);
        try {
            out.writeTo(file);
            file.flush();
        } finally {
            file.close();
        }
        bitmap.recycle();
        // Deleting only when the paths differ keeps the result when it overwrote its own source.
        if (deleteSrc && !srcPath.equals(outPath)) {
            new File(srcPath).delete();
        }
    }
}
