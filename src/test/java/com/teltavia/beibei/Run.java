package com.teltavia.beibei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BeibeiServer;

/** Runs the app as Android would under Robolectric, against the server stand-in. */
public final class Run {

    private Run() {
    }

    /** The server stand-in with fresh seed data; Net points at it. */
    public static BeibeiServer server() {
        try {
            return BeibeiServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the launcher intent resolves to. */
    public static Activity launch() throws ClassNotFoundException {
        forgetFileProviderFolders();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main);
    }

    /** Creates, starts and resumes an activity for the given intent, as the system does. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * A new user's first start: the launcher's screen, the privacy consent agreed, the countdown
     * run out; answers the main screen that follows.
     */
    public static Activity main() throws ClassNotFoundException {
        Activity welcome = launch();
        if (!until(() -> dialog() != null)) {
            throw new AssertionError("no privacy consent was shown");
        }
        click(dialog(), "同意");
        if (!until(welcome::isFinishing)) {
            throw new AssertionError("the splash didn't hand over");
        }
        return follow();
    }

    /** Starts the activity that the last startActivity call asked for. */
    public static Activity follow() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * Lets the main thread run, the clock move on and the app's requests reach the server, until
     * the condition holds or ten seconds of real time have passed.
     */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Clicks the first shown view of the tree whose text is the given text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, or null. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views of a tree, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the view showing the text as a finger would: the click goes to the nearest view of its
     * ancestors (itself included) that listens for clicks.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        }
        tap(view);
    }

    /** Taps the view: the click goes to the nearest of its ancestors (itself included) that listens for clicks. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root view of the activity's window. */
    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Back on an activity after a screen it started has finished, as the system does: the
     * screen's result reaches it when it asked for one, then it pauses and resumes (it lay under
     * the screen).
     */
    public static void back(Activity to, Activity from) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        int requestCode;
        try {
            java.lang.reflect.Method find = org.robolectric.shadows.ShadowInstrumentation.class
                    .getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            find.setAccessible(true);
            Object target = find.invoke(org.robolectric.shadow.api.Shadow.extract(instrumentation), from.getIntent());
            java.lang.reflect.Field code = target.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            requestCode = code.getInt(target);
        } catch (ReflectiveOperationException notStartedByIt) {
            requestCode = -1;
        }
        if (requestCode >= 0) {
            shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        }
        instrumentation.callActivityOnPause(to);
        instrumentation.callActivityOnResume(to);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text views of a tree whose text is the given text, in order. */
    public static List<View> findAll(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findAll(group.getChildAt(i), text));
            }
        }
        return found;
    }

    /**
     * Signs in on the app's sign-in screen as a user does (phone number, password, the agreement
     * ticked); the account stays signed in for the rest of the test. Answers the (finished)
     * sign-in screen.
     */
    public static Activity signIn(String phone, String password) {
        Activity login = start(com.teltavia.beibei.activity.firstpage.LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.teltavia.beibei.activity.firstpage.LoginActivity.class));
        ((TextView) login.findViewById(com.teltavia.beibei.R.id.et_name)).setText(phone);
        ((TextView) login.findViewById(com.teltavia.beibei.R.id.et_pwd)).setText(password);
        tap(root(login), "我已阅读并同意");
        login.findViewById(com.teltavia.beibei.R.id.tv_login).performClick();
        if (!until(login::isFinishing)) {
            throw new AssertionError("sign-in of " + phone + " didn't finish");
        }
        return login;
    }

    /**
     * FileProvider keeps the folders it maps in a static cache, filled by the first test that
     * uses it; each test has folders of its own, so the cache is emptied for the next start.
     */
    static void forgetFileProviderFolders() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
