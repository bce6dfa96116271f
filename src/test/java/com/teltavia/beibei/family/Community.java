package com.teltavia.beibei.family;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavia.basecomponet.service.shellcomponent.ShellService;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BeibeiServer;

/** What the community tests share: signing in from the "my" tab, taps, lists, pop-ups. */
public final class Community {

    /** u1 江边晨跑 (certified), u2 山城拍客 (not certified), u3 北泉居民 (member of home 1501); all use PASSWORD. */
    public static final String U1 = "13800000001";
    public static final String U3 = "13800000003";
    public static final String PASSWORD = "beibei123";

    private Community() {
    }

    /** Signs in from the main screen's "my" tab, as a user does. */
    public static void login(Activity main, String phone, String password) throws Exception {
        main.findViewById(R.id.rl_bottom_menu5).performClick();
        Run.until(() -> Run.find(main.getWindow().getDecorView(), "点击登录") != null);
        tap(main.getWindow().getDecorView(), "点击登录");
        Activity login = Run.follow();
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.ctv_isagree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        if (!Run.until(login::isFinishing)) {
            throw new AssertionError("sign-in failed: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The app's shell service, through which the friend circle opens the moments screens. */
    public static ShellService shell() {
        return ServiceManager.get(ShellService.class);
    }

    /** Clicks the nearest view, from the one showing text up, that listens for clicks. */
    public static void tap(View root, String text) {
        View view = Run.find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + Run.texts(root));
        }
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("\"" + text + "\" can't be clicked");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every row an adapter view's adapter holds, shown or not. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout parent = new FrameLayout(list.getContext());
            View row = adapter.getView(i, null, parent);
            if (row != null) {
                texts.addAll(Run.texts(row));
            }
        }
        return texts;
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

    /**
     * Hands the result a finished screen set to the screen that started it for a result, as the
     * system does when the finished one closes.
     */
    public static void returnResult(Activity caller, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " has not finished");
        }
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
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
        for (JsonElement element : server.list(list)) {
            if (value.equals(element.getAsJsonObject().get(key).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + list + " entry with " + key + " " + value);
    }

    /** The id of the moment with this text. */
    public static String momentId(BeibeiServer server, String content) {
        return entry(server, "moments", "content", content).get("id").getAsString();
    }
}
