package com.teltavia.basecomponet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.db.DatabaseHelper;

import java.sql.SQLException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Prepares the column (channel) list at start. The start request's answer (initStart) carries
 * the columns under data.columns; the last answer that had columns is kept, so a start whose
 * request fails or brings no columns, with an empty column table, still gets the columns of the
 * previous start (loadPresetColumns reads them first). The same answer also carries the skin,
 * handed to ThemeConfigsUtilsJava.
 */
public class XHLColumnInitializer {

    private static final String TAG = "XHLColumnInitializer";
    private static final String PREFS = "xhl_columns";
    private static final String KEY_ANSWER = "init_answer";
    private static final String KEY_VERSION = "app_version_code";
    private static volatile XHLColumnInitializer instance;

    private String presetAnswer = "";

    private XHLColumnInitializer() {
    }

    public static XHLColumnInitializer getInstance() {
        if (instance == null) {
            synchronized (XHLColumnInitializer.class) {
                if (instance == null) {
                    instance = new XHLColumnInitializer();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the columns kept from the last start that had them. */
    public synchronized void loadPresetColumns() {
        presetAnswer = prefs().getString(KEY_ANSWER, "");
    }

    /**
     * True on the first start after the app was installed or updated (its version code differs
     * from the one seen last time); the new version is remembered.
     */
    public static boolean appUpdate() {
        Context app = Utils.getApp();
        long current = 0;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            current = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "appUpdate: " + e.getMessage());
        }
        SharedPreferences prefs = prefs();
        boolean updated = !prefs.contains(KEY_VERSION) || prefs.getLong(KEY_VERSION, -1) != current;
        if (updated) {
            prefs.edit().putLong(KEY_VERSION, current).apply();
        }
        return updated;
    }

    /**
     * Hands onColumns the answer whose columns to use: answer itself when it has columns (it is
     * then kept for later starts), else "" while the column table has rows, else the kept one (""
     * when there is none). The skin in answer goes to ThemeConfigsUtilsJava.
     */
    public void startColumnProcessing(String answer, Function1<String, Unit> onColumns) {
        ThemeConfigsUtilsJava.getInstance().applyInitAnswer(Utils.getApp(), answer);
        String use;
        if (hasColumns(answer)) {
            synchronized (this) {
                presetAnswer = answer;
            }
            prefs().edit().putString(KEY_ANSWER, answer).apply();
            use = answer;
        } else if (columnsStored()) {
            use = "";
        } else {
            synchronized (this) {
                if (TextUtils.isEmpty(presetAnswer)) {
                    presetAnswer = prefs().getString(KEY_ANSWER, "");
                }
                use = presetAnswer;
            }
        }
        if (onColumns != null) {
            onColumns.invoke(use);
        }
    }

    /** True when the column table has rows (the user's selection and order, kept as they are). */
    private static boolean columnsStored() {
        try {
            return DatabaseHelper.getHelper(Utils.getApp()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).countOf() > 0;
        } catch (SQLException e) {
            return false;
        }
    }

    private static boolean hasColumns(String answer) {
        if (TextUtils.isEmpty(answer)) {
            return false;
        }
        try {
            JsonElement root = JsonParser.parseString(answer);
            if (!root.isJsonObject()) {
                return false;
            }
            JsonElement code = root.getAsJsonObject().get("code");
            if (code == null || !"0".equals(code.getAsString())) {
                return false;
            }
            JsonElement data = root.getAsJsonObject().get("data");
            if (data == null || !data.isJsonObject()) {
                return false;
            }
            JsonElement columns = data.getAsJsonObject().get("columns");
            return columns != null && columns.isJsonArray() && columns.getAsJsonArray().size() > 0;
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            return false;
        }
    }
}
