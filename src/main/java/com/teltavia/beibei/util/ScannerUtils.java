package com.teltavia.beibei.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes new pictures visible in the gallery: a file is announced to the media scanner, and a
 * bitmap is saved as a JPEG under Pictures first.
 */
public class ScannerUtils {

    private static final String TAG = "ScannerUtils";
    private static final ScannerUtils INSTANCE = new ScannerUtils();

    /** How the gallery learns of a saved picture: a scan broadcast, or the media scanner service. */
    public enum ScannerType {
        RECEIVER, MEDIA
    }

    private ScannerUtils() {
    }

    public static ScannerUtils getInstance() {
        return INSTANCE;
    }

    /** Asks the media scanner to add the file at path. */
    public static void ScannerByMedia(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** Announces the file at path with the scan broadcast. */
    public static void ScannerByReceiver(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** Saves bitmap as a JPEG in Pictures, adds it to the gallery, and tells the user. */
    public static void saveImageToGallery(Context context, Bitmap bitmap, ScannerType type) {
        if (context == null) {
            return;
        }
        if (bitmap == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "saveImageToGallery: " + e.getMessage());
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // written or already reported
                }
            }
        }
        if (type == ScannerType.RECEIVER) {
            ScannerByReceiver(context, file.getAbsolutePath());
        } else {
            String inserted = null;
            try {
                inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "insertImage: " + e.getMessage());
            }
            if (inserted == null) {
                ScannerByMedia(context, file.getAbsolutePath());
            }
        }
        Toast.makeText(context, "图片已保存到" + dir.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }
}
