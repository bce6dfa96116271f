package com.teltavia.beibei.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.teltavia.beibei.dataclass.AppClass;
import com.teltavia.beibei.db.DatabaseHelper;

/**
 * Offers a newer app version. The start request (initStart) stores the latest version in the
 * app table (row 1); when it is above this build, the user is asked to update, and the download
 * address opens in the browser. Below the minimum version the dialog can't be dismissed.
 */
public class UpdataAPP {

    private static final String TAG = "UpdataAPP";
    /** Version code of this build, as the requests report it (appVersion). */
    public static final int APP_VERSION = 2054;
    private static boolean askedThisRun;

    private final Activity activity;

    public UpdataAPP(Activity activity) {
        this.activity = activity;
    }

    public void updateAPP() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppClass app;
        try {
            app = (AppClass) DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
        } catch (Exception e) {
            Log.w(TAG, "no stored version: " + e.getMessage());
            return;
        }
        if (app == null || app.getVesionNo() <= APP_VERSION || TextUtils.isEmpty(app.getUrl())) {
            return;
        }
        final boolean forced = app.getMinVersion() > APP_VERSION;
        if (askedThisRun && !forced) {
            return;
        }
        askedThisRun = true;
        final String url = app.getUrl();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + (TextUtils.isEmpty(app.getViewVersion()) ? "" : " " + app.getViewVersion()))
                .setMessage(TextUtils.isEmpty(app.getUpdateContext()) ? "是否更新到最新版本？" : app.getUpdateContext())
                .setCancelable(!forced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            BaseTools.getInstance().showToast(activity, "无法打开下载地址");
                        }
                        if (forced) {
                            activity.finish();
                        }
                    }
                });
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
