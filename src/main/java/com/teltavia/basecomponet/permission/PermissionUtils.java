/*
 * Checks runtime permissions against the activity in front and asks the system for the missing
 * ones through a view-less fragment added to that activity. The fragment keeps each caller's
 * callback under a request code until the answer comes. It then reports one of three outcomes: all
 * granted, refused while the system may still ask, or refused with no further prompt. A missing or
 * finishing activity counts as refused.
 */
package com.teltavia.basecomponet.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions a feature needs, on the screen in front, and tells the caller
 * the outcome: all granted, refused, or refused for good (then callBackShowDialog, so the caller
 * can point to the system settings). Already granted permissions answer at once. Callable as
 * PermissionUtils.getStoragePermission(..) or PermissionUtils.INSTANCE.getStoragePermission(..).
 */
public class PermissionUtils {

    /**
     * The methods are static; INSTANCE holds no state and only gives Kotlin-style callers an
     * object to call them on.
     */
    public static final PermissionUtils INSTANCE = new PermissionUtils();

    private static final String TAG = "PermissionUtils";
    /**
     * Each activity gets one request fragment, found again by this tag.
     */
    private static final String FRAGMENT_TAG = "com.teltavia.basecomponet.permission.request";

    private PermissionUtils() {
    }

    /** Reading and writing pictures and videos. */
    public static void getStoragePermission(PermissionCallBack callBack) {
        // From API 33 the media read permissions for images and video are asked instead of the
        // external-storage pair.
        if (Build.VERSION.SDK_INT >= 33) {
            request(callBack, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        } else {
            request(callBack, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public static void getCameraPermission(PermissionCallBack callBack) {
        request(callBack, Manifest.permission.CAMERA);
    }

    public static void getLocationPermission(PermissionCallBack callBack) {
        request(callBack, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void request(PermissionCallBack callBack, String... permissions) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "no screen to ask for permissions on");
            if (callBack != null) {
                callBack.callBackError();
            }
            return;
        }
        List<String> missing = new ArrayList<>();
        // Only permissions not yet granted are asked; when none are missing the callback succeeds
        // at once, with no prompt.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callBack != null) {
                callBack.callBackSuccess();
            }
            return;
        }
        RequestFragment.of(activity).ask(missing.toArray(new String[0]), callBack);
    }

    /** View-less fragment that receives the permission answer for its screen. */
    public static class RequestFragment extends Fragment {

        private final SparseArray<PermissionCallBack> pending = new SparseArray<>();
        private int nextCode = 1;

        public RequestFragment() {
        }

        static RequestFragment of(Activity activity) {
            FragmentManager fm = activity.getFragmentManager();
            RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                // Running the pending transaction at once attaches the fragment before ask calls
                // requestPermissions, and lets the next lookup by tag find it.
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            return fragment;
        }

        void ask(String[] permissions, PermissionCallBack callBack) {
            // Codes keep the low eight bits: 1, 2, ... 255, then 256 & 0xFF gives 0. put replaces
            // any callback still waiting under a reused code.
            int code = nextCode++ & 0xFF;
            pending.put(code, callBack);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Each callback is answered at most once. A code with nothing pending is dropped, e.g.
            // after the fragment was made anew with an empty map.
            PermissionCallBack callBack = pending.get(requestCode);
            pending.remove(requestCode);
            if (callBack == null) {
                return;
            }
            // An empty result array is not granted; the loop doesn't run, askAgain stays false,
            // and it ends in callBackShowDialog.
            boolean granted = grantResults.length > 0;
            boolean askAgain = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // The rationale flag is true for a refused permission the system will still
                    // prompt for, and false after "don't ask again".
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        askAgain = true;
                    }
                }
            }
            // Example with two permissions: one refused with rationale true gives callBackError;
            // if every refused one has rationale false, the result is callBackShowDialog.
            if (granted) {
                callBack.callBackSuccess();
            } else if (askAgain) {
                callBack.callBackError();
            } else {
                callBack.callBackShowDialog();
            }
        }
    }
}
