package com.teltavia.beibei.dataclass;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the server answers: every answer carries a code ("0" or above is success, a negative
 * code is a failure) and a message. Subclasses add their own @Expose fields (usually "data").
 * getDataClassFromStr fills this object from the answer's JSON; only @Expose fields are read.
 * Some answer beans also keep views, fragments or listeners for the screens' own use (e.g.
 * MomentsParamsDataLisInfo); those are never part of an answer and are skipped, since Gson can't
 * build adapters for such classes.
 */
public class DataClass implements Serializable {

    @Expose
    public String code;
    @Expose
    public String msg;

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    Class<?> type = f.getDeclaredClass();
                    return android.view.View.class.isAssignableFrom(type)
                            || android.app.Fragment.class.isAssignableFrom(type)
                            || android.support.v4.app.Fragment.class.isAssignableFrom(type)
                            || (type.isInterface() && !type.getName().startsWith("java."));
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();

    /**
     * Parses the JSON into a new instance of this object's own class and copies every field into
     * this object. A malformed answer throws com.google.gson.JsonParseException (unchecked).
     */
    public void getDataClassFromStr(String str) {
        Object parsed = GSON.fromJson(str, getClass());
        if (parsed == null) {
            return;
        }
        Class<?> c = getClass();
        while (c != null && c != Object.class) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.getAnnotation(Expose.class) == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(this, f.get(parsed));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            c = c.getSuperclass();
        }
    }
}
