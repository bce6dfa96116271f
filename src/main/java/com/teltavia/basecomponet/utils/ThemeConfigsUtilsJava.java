package com.teltavia.basecomponet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.teltavia.basecomponet.entity.ThemeConfigEntity;

/**
 * The app's skin, as the start request (initStart) delivers it under data.themeConfig:
 * the ThemeConfigEntity fields (icons, background image, column bar colour), plus
 * "themeBottomCheckedColor" / "themeBottomUncheckedColor" for the bottom menu texts and
 * "grayMode" ("1": the whole app is shown in grey, e.g. on a day of mourning).
 * isDone turns true once the start request has answered (or failed); isSuccess tells which.
 * The last skin received is kept, so a start without one keeps the previous look.
 */
public class ThemeConfigsUtilsJava {

    private static final String TAG = "ThemeConfigs";
    private static final String PREFS = "theme_config";
    private static final String KEY_JSON = "json";
    private static volatile ThemeConfigsUtilsJava instance;

    private final Gson gson = new Gson();
    private ThemeConfigEntity entity = new ThemeConfigEntity();
    private String checkedColor;
    private String uncheckedColor;
    private boolean grayMode;
    private volatile boolean done;
    private volatile boolean success;

    private ThemeConfigsUtilsJava() {
    }

    public static ThemeConfigsUtilsJava getInstance() {
        if (instance == null) {
            synchronized (ThemeConfigsUtilsJava.class) {
                if (instance == null) {
                    instance = new ThemeConfigsUtilsJava();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the skin from the start request's answer (its data.themeConfig). An answer without a
     * skin keeps the one saved from an earlier start; an unreadable answer counts as a failure.
     */
    public synchronized void applyInitAnswer(Context context, String answer) {
        JsonObject theme = null;
        boolean readable = false;
        try {
            JsonElement root = TextUtils.isEmpty(answer) ? null : JsonParser.parseString(answer);
            if (root != null && root.isJsonObject()) {
                readable = true;
                JsonElement data = root.getAsJsonObject().get("data");
                if (data != null && data.isJsonObject()) {
                    JsonElement t = data.getAsJsonObject().get("themeConfig");
                    if (t != null && t.isJsonObject()) {
                        theme = t.getAsJsonObject();
                    }
                }
            }
        } catch (JsonParseException | IllegalStateException e) {
            Log.w(TAG, "unreadable start answer: " + e.getMessage());
        }
        SharedPreferences prefs = context == null ? null
                : context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (theme != null) {
            apply(theme);
            if (prefs != null) {
                prefs.edit().putString(KEY_JSON, theme.toString()).apply();
            }
        } else if (prefs != null && prefs.contains(KEY_JSON)) {
            try {
                apply(JsonParser.parseString(prefs.getString(KEY_JSON, "{}")).getAsJsonObject());
            } catch (JsonParseException | IllegalStateException e) {
                prefs.edit().remove(KEY_JSON).apply();
            }
        }
        success = readable;
        done = true;
    }

    private void apply(JsonObject theme) {
        ThemeConfigEntity parsed = gson.fromJson(theme, ThemeConfigEntity.class);
        entity = parsed == null ? new ThemeConfigEntity() : parsed;
        checkedColor = string(theme, "themeBottomCheckedColor");
        uncheckedColor = string(theme, "themeBottomUncheckedColor");
        grayMode = "1".equals(string(theme, "grayMode"));
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public boolean isDone() {
        return done;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The current skin; its fields are empty when none was received. */
    public ThemeConfigEntity getThemeConfigEntity() {
        return entity;
    }

    /** Bottom menu text colours {checked, unchecked, third}: the skin's where it gives valid ones. */
    public int[] initBottomTvColor(int pressedColor, int normalColor, int thirdColor) {
        return new int[]{color(checkedColor, pressedColor), color(uncheckedColor, normalColor), thirdColor};
    }

    private static int color(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** A bottom menu icon: the image at url (the built-in one while loading / on failure), or the built-in one. */
    public void initBottomTheme(ImageView imageView, String url, int defaultRes, boolean checked) {
        if (imageView == null) {
            return;
        }
        imageView.setSelected(checked);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultRes);
            return;
        }
        try {
            Glide.with(imageView.getContext()).load(url)
                    .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            // the screen is already closing
            imageView.setImageResource(defaultRes);
        }
    }

    /** Greys out the view and everything in it while the skin asks for grey mode; restores colour otherwise. */
    public void changeAllView(View view) {
        if (view == null) {
            return;
        }
        if (grayMode) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else if (view.getLayerType() == View.LAYER_TYPE_HARDWARE) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
