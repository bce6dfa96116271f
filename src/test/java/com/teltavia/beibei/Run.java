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
     * Taps the first shown view with the given text as a finger would: the tap lands on the
     * nearest enclosing view that reacts to clicks (a tab, a list row, a button around a label).
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        }
        tap(view);
    }

    /** Taps the view, or its nearest ancestor that handles clicks or is a row of a list. */
    public static void tap(View view) {
        View target = view;
        while (target != null) {
            if (target.hasOnClickListeners() || target.isClickable()) {
                target.performClick();
                break;
            }
            if (target.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                break;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing reacts to a tap on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view of the tree with the given id name (R.id), or null. */
    public static View byId(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        return id == 0 ? null : shown(root, id);
    }

    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Hands the result a finished activity set to the activity that started it for a result, as
     * the system does when the user leaves the finished one.
     */
    public static void result(Activity caller, Activity finished) {
        org.robolectric.shadows.ShadowActivity done = shadowOf(finished);
        if (!finished.isFinishing()) {
            throw new AssertionError(finished + " has not finished");
        }
        Intent data = done.getResultIntent();
        if (data != null) {
            // The result crosses processes as a parcel: the caller gets a copy.
            android.os.Parcel parcel = android.os.Parcel.obtain();
            data.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            data = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in on the app's login screen as a user does: account and password typed, the user
     * agreement ticked, 登录 tapped; waits until the screen closes after the server's answer.
     */
    public static void login(Activity login, String phone, String password) {
        View root = login.getWindow().getDecorView();
        ((TextView) byId(root, "et_name")).setText(phone);
        ((TextView) byId(root, "et_pwd")).setText(password);
        View agree = byId(root, "ctv_isagree");
        if (!((android.widget.Checkable) agree).isChecked()) {
            tap(agree);
        }
        tap(byId(root, "tv_login"));
        if (!until(login::isFinishing)) {
            throw new AssertionError("the login screen stayed open: " + texts(root));
        }
    }

    /**
     * Drags a finger over the view from its middle by dy pixels (positive: down, as pulling a
     * list to refresh; negative: up, as pulling at a list's end for more), in small steps.
     */
    public static void drag(View view, float dy) {
        long time = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + steps * 10 + 10, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls the list, row by row as a user's swipes would, until a shown view carries the
     * text; answers that view (null when no row does).
     */
    public static View scrollTo(android.widget.AbsListView list, String text) {
        for (int position = 0; position < list.getCount(); position++) {
            View found = find(list, text);
            if (found != null) {
                return found;
            }
            scrollTo(list, position);
        }
        return find(list, text);
    }

    /** Scrolls the list so that the row at the position is the first one shown. */
    public static void scrollTo(android.widget.AbsListView list, int position) {
        list.setSelection(position);
        // Lays the rows out at once for the new position, as the next frame would.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view of the tree of the given type, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the app started last (taken from the record), or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen comes back to the front after another one covered it: paused, then resumed. */
    public static void resume(Activity activity) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnResume(activity);
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's pause between two taps: lets the given real time pass, the app running meanwhile. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() >= end);
    }
}
