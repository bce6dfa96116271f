package com.teltavia.beibei.family;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavia.basecomponet.service.shellcomponent.ShellService;
import com.teltavia.beibei.Run;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BeibeiServer;

/** What the community tests share: the accounts, the shell service, pop-ups, the server's moments. */
public final class Community {

    /** u1 江边晨跑 (certified), u2 山城拍客 (not certified), u3 北泉居民 (member of home 1501); all use PASSWORD. */
    public static final String U1 = "13800000001";
    public static final String U3 = "13800000003";
    public static final String PASSWORD = "beibei123";

    private Community() {
    }

    /** The app's shell service, through which the friend circle opens the moments screens. */
    public static ShellService shell() {
        return ServiceManager.get(ShellService.class);
    }

    /** The root views of all windows on screen (activities, dialogs, pop-up windows), last added last. */
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with this text in the window added last that has one. */
    public static View onScreen(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = Run.find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a shown text of the tree holds the given part. */
    public static boolean shows(View root, String part) {
        for (String text : Run.texts(root)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The group's child views of a type, depth first. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The server's entry of a list (moments, topics, ...) whose key holds the value. */
    public static JsonObject entry(BeibeiServer server, String list, String key, String value) {
        synchronized (server) {
            for (JsonElement element : server.list(list)) {
                if (value.equals(element.getAsJsonObject().get(key).getAsString())) {
                    return element.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no " + list + " entry with " + key + " " + value);
    }

    /** The id of the moment with this text. */
    public static String momentId(BeibeiServer server, String content) {
        return entry(server, "moments", "content", content).get("id").getAsString();
    }
}
