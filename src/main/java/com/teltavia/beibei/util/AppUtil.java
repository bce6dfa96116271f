/*
 * Static helpers for views, system services and storage. They toggle the soft keyboard after a
 * delay, report Wi-Fi or active network type, and read media volume. They also show toasts,
 * convert between dp and px, and build a loading dialog. One helper runs a JSON-described get, set
 * or delete against SPreferencesmyy storage. Another counts a string's width, where multi-byte
 * characters count double. No method keeps state between calls.
 */
package com.teltavia.beibei.util;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.timmy.tdialog.TDialog;
import com.teltavia.beibei.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {

    /**
     * Waits 300 ms so the view can attach and take focus before the keyboard is shown. The status
     * "open" shows the keyboard; any other status hides it. A null status throws on the timer
     * thread.
     */
    public static void KeyBoard(final EditText txtSearchKey, final String status) {

        // Each call creates a new Timer, so the request runs on that timer's own background
        // thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")) {
                    imm.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                }
            }
        }, 300);
    }

    /**
     * A null context, or no Wi-Fi NetworkInfo, gives false. Otherwise the result is the Wi-Fi
     * network's connection state.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo =
                    mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }

        return false;
    }
    /**
     * Returns 0 when there is no connected active network or the type is neither WIFI nor MOBILE.
     * It returns 1 for WIFI and 2 for MOBILE, comparing type names without regard to case.
     */
    public static int getNetWorkType(Context context) {
        int mNetWorkType = 0;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {

            String type = networkInfo.getTypeName();

            if (type.equalsIgnoreCase("WIFI")) {
                mNetWorkType = 1;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                mNetWorkType = 2;
            }
        }
        return mNetWorkType;
    }

    public static int getMediaVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void toast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int res) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public static void toastLong(Context context, int res) {
        Toast.makeText(context, res, Toast.LENGTH_LONG).show();
    }

    public static int color(Context context, @ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Returns 0 instead of throwing when the fragment has no context, for example while it is
     * detached.
     */
    public static int dp2px(Fragment fragment, float dipValue) {
        if (fragment.getContext() == null) {
            return 0;
        }
        return dip2px(fragment.getContext(), dipValue);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse. For example, 100 px at density 3.0 gives 33.33 + 0.5 → 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * A centred 320×320 dialog that touches outside it cannot dismiss.
     */
    public static TDialog createListLoadingDialog(FragmentManager manager) {
        return new TDialog.Builder(manager)
                .setLayoutRes(R.layout.dialog_list_loading)
                .setWidth(320)
                .setHeight(320)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .create();
    }


    /**
     * The input is JSON with "operate", "key" and "value". For "get" the stored string is
     * returned, with "value" passed as the default. For "set" and "delete" the result is "1" or
     * "0" from the write. Malformed JSON, an unknown operate, or a get that yields an empty string
     * all return "0".
     */
    public static String getAppStorage(Context context, String data) {
        String msg = "";
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            switch (jsonObject.optString("operate")) {
                case "get":
                    msg = (String) SPreferencesmyy.getData(context, jsonObject.optString("key"), jsonObject.optString("value"));
                    break;
                case "set":
                    isSuccess = SPreferencesmyy.setData(context, jsonObject.optString("key"), jsonObject.optString("value"));
                    break;
                case "delete":
                    // Delete does not remove the key. It overwrites the key with an empty string.
                    isSuccess = SPreferencesmyy.setData(context, jsonObject.optString("key"), "");
                    break;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        } else {
            if (isSuccess) {
                return "1";
            } else {
                return "0";
            }
        }
    }


    /**
     * 如果是中文，那么占的字节就是2
     */
    public static int chineseStringCount(String s) {
        // Each single-character piece adds 2 if its default-charset encoding is longer than one
        // byte, otherwise 1. So "a" adds 1 and "中" adds 2.
        int count = 0;
        String[] request = s.split("");
        for (String aRequest : request) {
            count = aRequest.getBytes().length > 1 ? count + 2 : count +1;
        }
        return count;
    }
}
