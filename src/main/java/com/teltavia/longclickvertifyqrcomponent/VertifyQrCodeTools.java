package com.teltavia.longclickvertifyqrcomponent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.teltavia.beibei.util.SPreferencesmyy;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Long-press on a picture: looks for a QR code in it and, when there is one, offers
 * 识别图中二维码. Confirming hands the content to the listener as type 2 when it is a web address
 * (the callers open it) or type 1 for any other text, which is also copied to the clipboard.
 * Because the long press is followed by the picture's own click, "isRespondClick" is set to false
 * first, so that click does not close the picture viewer.
 */
public class VertifyQrCodeTools {

    /** The content is plain text. */
    public static final int TYPE_TEXT = 1;
    /** The content is a web address. */
    public static final int TYPE_URL = 2;

    private static final String TAG = "VertifyQrCodeTools";
    private static volatile VertifyQrCodeTools instance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private QrVerfityDialogClickListener mListener;

    public interface QrVerfityDialogClickListener {
        void confirmClick(int type, String content);

        void cancelClick();
    }

    private VertifyQrCodeTools() {
    }

    public static VertifyQrCodeTools getInstance() {
        if (instance == null) {
            synchronized (VertifyQrCodeTools.class) {
                if (instance == null) {
                    instance = new VertifyQrCodeTools();
                }
            }
        }
        return instance;
    }

    /** The listener told about the next check's dialog. */
    public VertifyQrCodeTools setClickListener(QrVerfityDialogClickListener listener) {
        mListener = listener;
        return this;
    }

    /** Looks for a QR code in the picture at imageUrl (a web address or a local file). */
    public void vertifyQrCode(final Context context, final String imageUrl) {
        SPreferencesmyy.setData(context, "isRespondClick", false);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        final QrVerfityDialogClickListener listener = mListener;
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String content = decode(appContext, imageUrl);
                if (content == null) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(context, content, listener);
                    }
                });
            }
        }, TAG).start();
    }

    /** The text of the first QR code in the picture, or null when there is none. */
    private String decode(Context context, String imageUrl) {
        Bitmap bitmap;
        try {
            bitmap = Glide.with(context).asBitmap().load(imageUrl).submit().get();
        } catch (Exception e) {
            Log.w(TAG, "picture not loaded: " + imageUrl, e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void showDialog(final Context context, final String content, final QrVerfityDialogClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(new String[]{"识别图中二维码", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            int type = isUrl(content) ? TYPE_URL : TYPE_TEXT;
                            if (type == TYPE_TEXT) {
                                copy(context, content);
                            }
                            if (listener != null) {
                                listener.confirmClick(type, content);
                            }
                        } else if (listener != null) {
                            listener.cancelClick();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.cancelClick();
                        }
                    }
                })
                .show();
    }

    private static boolean isUrl(String content) {
        String lower = content.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static void copy(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("qrcode", content));
        }
        Toast.makeText(context, "二维码内容已复制：" + content, Toast.LENGTH_LONG).show();
    }
}
