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

    /** The root view of the window shown last (a pop-up window, a dialog, or the screen). */
    public static View topWindow() {
        List<View> views = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    /**
     * Signs in on the login screen the app has just started (phone number and password, the
     * user agreement ticked), as a user does; returns once that screen has closed.
     */
    public static void signIn(String phone, String password) throws ClassNotFoundException {
        Activity login = follow();
        ((TextView) login.findViewById(R.id.et_name)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.ctv_isagree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        if (!until(login::isFinishing)) {
            throw new AssertionError("the sign-in didn't succeed: " + texts(login.getWindow().getDecorView()));
        }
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
     * Hands what a finished screen set (setResult) to the screen that started it for a result, as
     * the system does when the started one closes.
     */
    public static void deliverResult(Activity caller, Activity finished) {
        org.robolectric.shadows.ShadowActivity result = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The user comes back to a screen another one covered: it pauses and resumes, as the system makes it. */
    public static void comeBack(Activity activity) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
