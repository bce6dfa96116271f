/* Part of the stand-in for FlycoTabLayout (com.flyco.tablayout): reads the tab strips' "tl_"
   layout attributes by name, so no R styleable is needed. Attributes it is not asked about are
   ignored. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

final class TabAttrs {

    private final Context context;
    private final AttributeSet attrs;
    private final Map<String, Integer> indexByName = new HashMap<>();

    TabAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name != null && name.startsWith("tl_")) {
                    indexByName.put(name, i);
                }
            }
        }
    }

    private String raw(String name) {
        Integer i = indexByName.get(name);
        return i == null ? null : attrs.getAttributeValue(i);
    }

    private int resId(String name) {
        Integer i = indexByName.get(name);
        return i == null ? 0 : attrs.getAttributeResourceValue(i, 0);
    }

    int color(String name, int def) {
        try {
            int id = resId(name);
            if (id != 0) {
                return context.getResources().getColor(id, context.getTheme());
            }
            String v = raw(name);
            return v == null ? def : Color.parseColor(v);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A dimension in pixels, e.g. "14.0sp", "2dip" or "@dimen/x". */
    float dimension(String name, float def) {
        try {
            int id = resId(name);
            if (id != 0) {
                return context.getResources().getDimension(id);
            }
            String v = raw(name);
            if (v == null) {
                return def;
            }
            v = v.trim();
            int unit = TypedValue.COMPLEX_UNIT_PX;
            String number = v;
            if (v.endsWith("dip")) {
                unit = TypedValue.COMPLEX_UNIT_DIP;
                number = v.substring(0, v.length() - 3);
            } else if (v.endsWith("dp")) {
                unit = TypedValue.COMPLEX_UNIT_DIP;
                number = v.substring(0, v.length() - 2);
            } else if (v.endsWith("sp")) {
                unit = TypedValue.COMPLEX_UNIT_SP;
                number = v.substring(0, v.length() - 2);
            } else if (v.endsWith("px")) {
                number = v.substring(0, v.length() - 2);
            }
            return TypedValue.applyDimension(unit, Float.parseFloat(number),
                    context.getResources().getDisplayMetrics());
        } catch (RuntimeException e) {
            return def;
        }
    }

    boolean bool(String name, boolean def) {
        String v = raw(name);
        return v == null ? def : Boolean.parseBoolean(v.trim());
    }

    int integer(String name, int def) {
        String v = raw(name);
        if (v == null) {
            return def;
        }
        try {
            v = v.trim();
            return v.startsWith("0x") ? Integer.parseInt(v.substring(2), 16) : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
