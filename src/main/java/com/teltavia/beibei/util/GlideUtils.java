/*
 * Loads pictures from addresses into image views through Glide, and saves a downloaded picture as
 * a JPEG file that is then added to the device gallery. Each entry point checks the view and the
 * context with canLoad before it touches Glide. The two loadImageUrl forms take the context from
 * the view itself and pass the call to the matching loadImage. Every load is tied to the given
 * context's lifecycle by Glide.with, and saveImage tells the user the outcome with short toasts.
 */
package com.teltavia.beibei.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture loading through Glide. An empty address shows the given drawable instead. Loads for a
 * screen that is already closing are skipped (Glide refuses them).
 */
public class GlideUtils {

    private static final String TAG = "GlideUtils";

    private GlideUtils() {
    }

    /**
     * With an empty url nothing is loaded, so the view keeps whatever it already showed.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (imageView == null || !canLoad(context, imageView) || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /** url with defaultRes while loading and on error; defaultRes alone when url is empty. */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        if (imageView == null || !canLoad(context, imageView)) {
            return;
        }
        // Loading the resource through Glide, rather than setting it on the view directly, also
        // replaces any request still pending on this view.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(defaultRes).into(imageView);
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }

    public static void loadImageUrl(ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        loadImage(imageView.getContext(), url, imageView);
    }

    /** url into imageView, with defaultRes while loading, on error and when url is empty. */
    public static void loadImageUrl(ImageView imageView, String url, int defaultRes) {
        if (imageView == null) {
            return;
        }
        // Unlike the two-argument form, an empty url still reaches loadImage, so defaultRes is
        // shown.
        loadImage(imageView.getContext(), url, imageView, defaultRes);
    }

    public static void loadImageWithDefaultResource(Context context, ImageView imageView, String url,
                                                    int placeholderRes, int errorRes, int fallbackRes) {
        if (imageView == null || !canLoad(context, imageView)) {
            return;
        }
        // There is no empty check: Glide shows fallbackRes for a null url, errorRes when loading
        // fails, and placeholderRes while loading.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(errorRes).fallback(fallbackRes))
                .into(imageView);
    }

    public static void loadImageWithTransformation(Context context, ImageView imageView, String url,
                                                   Transformation<Bitmap> transformation,
                                                   int placeholderRes, int errorRes, int fallbackRes) {
        if (imageView == null || !canLoad(context, imageView)) {
            return;
        }
        // The transformation is applied only to the loaded bitmap; Glide does not apply it to the
        // placeholder, error or fallback pictures.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(transformation)
                        .placeholder(placeholderRes).error(errorRes).fallback(fallbackRes))
                .into(imageView);
    }

    /** Downloads the picture and saves it as a JPEG in the phone's Pictures folder and gallery. */
    public static void saveImage(final Context context, final String url) {
        if (!canLoad(context, null) || TextUtils.isEmpty(url)) {
            return;
        }
        // The toasts, the MediaStore call and the storage lookups use the application context, so
        // they don't depend on the screen that started the save.
        final Context app = context.getApplicationContext();
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // When the public Pictures folder is missing and can't be created, the app's own
                // external Pictures folder is used. That folder is null when external storage is
                // unavailable, and the save then ends with the failure toast.
                if (!dir.exists() && !dir.mkdirs()) {
                    dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                }
                if (dir == null) {
                    Toast.makeText(app, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // Quality 100 keeps the JPEG as close to the downloaded picture as the format
                    // allows.
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } catch (IOException e) {
                    Log.w(TAG, "saveImage: " + e.getMessage());
                    Toast.makeText(app, "保存失败", Toast.LENGTH_SHORT).show();
                    // Returning here skips the gallery step; the finally block still closes the
                    // stream.
                    return;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                            // already written or already reported
                        }
                    }
                }
                try {
                    // The file is already in the folder by this point, so a failed gallery insert
                    // is only logged and the success toast still names the folder.
                    MediaStore.Images.Media.insertImage(app.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "saveImage: not added to the gallery: " + e.getMessage());
                }
                Toast.makeText(app, "图片已保存到" + file.getParent(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Toast.makeText(app, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null) {
            return false;
        }
        Context c = context;
        // Walks the wrapper chain down to an Activity, so a themed or otherwise wrapped context
        // still counts as its screen. An application context or any other non-Activity context
        // always passes.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                Activity activity = (Activity) c;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return true;
    }
}
