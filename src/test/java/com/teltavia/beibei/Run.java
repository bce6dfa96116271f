package com.teltavia.beibei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.BeibeiServer;

/**
 * Runs the app as Android would under Robolectric, against the server stand-in. The test classes
 * extend it: after each test, what the test left on screen is closed.
 */
public class Run {

    /** The screens started by the current test, the first first. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    protected Run() {
    }

    /**
     * Closes what the test left behind, so that none of it runs or draws into the next test
     * (which may run before the app of the next test exists): the dialogs still shown are
     * dismissed, the screens started paused, stopped and destroyed, every window left (pop-up
     * windows too) removed, then, once the server has sent its last answer, the messages and
     * frames posted to the main thread dropped.
     */
    @After
    public void closeScreens() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        while (!STARTED.isEmpty()) {
            STARTED.remove(STARTED.size() - 1).close();
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View view : windows.getWindowViews()) {
            windows.removeView(view, true);
        }
        // Answers still on their way are posted to the main thread when they arrive: wait for
        // them, so that they are dropped here and don't run into the next test's start.
        long end = System.currentTimeMillis() + 10_000;
        while (!BeibeiServer.quietFor(300) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        queue.reset();
    }

    /** The server stand-in, once a test has asked for it; the app's requests change its data under its lock. */
    private static BeibeiServer server;

    /** The server stand-in with fresh seed data; Net points at it. */
    public static BeibeiServer server() {
        try {
            return server = BeibeiServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A value read from the server's data under its lock, as the server's answers write that data. */
    public static <T> T read(Supplier<T> value) {
        synchronized (server) {
            return value.get();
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
        STARTED.add(controller);
        return controller.get();
    }

    /**
     * A new user's first start: the launcher's screen, the privacy consent agreed, the countdown
     * run out; answers the main screen that follows.
     */
    public static Activity main() throws ClassNotFoundException {
        Activity welcome = launch();
        if (!until(() -> dialogWith("同意") != null)) {
            throw new AssertionError("no privacy consent was shown");
        }
        tap(dialogWith("同意"), "同意");
        if (!until(welcome::isFinishing)) {
            throw new AssertionError("the splash didn't hand over");
        }
        return follow();
    }

    /** Starts the activity that the last startActivity call asked for (waiting for the call). */
    public static Activity follow() throws ClassNotFoundException {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * Lets the main thread run, the clock move on and the app's requests reach the server, until
     * the condition holds or ten seconds of real time have passed. The condition is checked under
     * the server's lock, so that it may read the server's data while an answer is being written;
     * the wait between checks gives the lock back, also when a condition calls until itself.
     */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Object lock = server == null ? Run.class : server;
            synchronized (lock) {
                if (condition.getAsBoolean()) {
                    return true;
                }
                try {
                    lock.wait(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return false;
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

    /** The root view of the window shown last (a pop-up window, a dialog, or the screen). */
    public static View topWindow() {
        List<View> views = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    /**
     * The texts of every row of a list, shown or scrolled out of sight, as its adapter draws them
     * (headers and footers included), one string per row.
     */
    public static List<String> rows(android.widget.AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        android.widget.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(String.join(" ", texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    /**
     * The first row of a list whose texts hold the given text, as its adapter draws it now (the
     * row's own listeners are set).
     */
    public static View row(android.widget.AdapterView<?> list, String text) {
        return list.getAdapter().getView(rowIndex(list, text), null, list);
    }

    /**
     * Clicks the first row of a list whose texts hold the given text, as a tap on it would: the
     * row's own click listener, else the list's item click.
     */
    public static void clickRow(android.widget.AdapterView<?> list, String text) {
        int position = rowIndex(list, text);
        View row = list.getAdapter().getView(position, null, list);
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rowIndex(android.widget.AdapterView<?> list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in " + rows);
    }

    /**
     * Puts a picture into the device's album (the MediaStore images the album pickers list) and
     * answers its file.
     */
    public static java.io.File albumPhoto(String name) throws IOException {
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "album");
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Album.class, android.provider.MediaStore.AUTHORITY);
        return file;
    }

    /** The device's album: the images in the "album" folder of albumPhoto, no videos. */
    public static class Album extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            java.io.File[] files = new java.io.File(getContext().getFilesDir(), "album").listFiles();
            for (int i = 0; uri.getPath().contains("images") && files != null && i < files.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    row[c] = "_data".equals(column) ? files[i].getPath() : "_display_name".equals(column) ? files[i].getName()
                            : "mime_type".equals(column) ? "image/png" : "_size".equals(column) ? files[i].length()
                            : "date_modified".equals(column) ? files[i].lastModified() / 1000 : (Object) (i + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The first view of a tree (depth first) that is of the given type, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Puts the device on a connected network of the given type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE), named as Android names it. */
    public static void network(int type) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName",
                type == android.net.ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    /**
     * Signs in on the app's login screen (LoginActivity, started by the app or by the caller):
     * types the phone and password, agrees to the terms and taps 登录; true when the screen closes.
     */
    public static boolean signIn(Activity login, String phone, String password) {
        ((TextView) login.findViewById(com.teltavia.beibei.R.id.et_name)).setText(phone);
        ((TextView) login.findViewById(com.teltavia.beibei.R.id.et_pwd)).setText(password);
        android.widget.Checkable agree = login.findViewById(com.teltavia.beibei.R.id.ctv_isagree);
        if (!agree.isChecked()) {
            ((View) agree).performClick();
        }
        login.findViewById(com.teltavia.beibei.R.id.tv_login).performClick();
        return until(login::isFinishing);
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

    /**
     * Taps the view as a finger would: the tap lands on the nearest of its ancestors (itself
     * included) that handles clicks, or on the row of the list it lies in.
     */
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

    /** The activity the app started last (taken from the record), or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A user's pause between two taps: lets the given real time pass, the app running meanwhile. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() >= end);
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
