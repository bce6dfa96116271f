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
     * Taps the first shown view of the tree whose text is the given text, as a finger would: the
     * click goes to that view or, when it doesn't take clicks, to its nearest ancestor that does.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window of the shown dialog (the latest first) that shows the given text, or null. */
    public static View dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Types the text into the first shown text field of the tree whose hint is the given hint. */
    public static void type(View root, String hint, String text) {
        View field = findHint(root, hint);
        if (field == null) {
            throw new AssertionError("no field hints \"" + hint + "\" in " + texts(root));
        }
        ((TextView) field).setText(text);
    }

    private static View findHint(View root, String hint) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getHint() != null
                && hint.contentEquals(((TextView) root).getHint())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findHint(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
