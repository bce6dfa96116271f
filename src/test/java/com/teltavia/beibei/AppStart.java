/*
 * Walks the app's first start in a Robolectric run: splash, privacy consent dialog, splash
 * countdown, the main screen with its push prompt, then each bottom tab in turn. Each step waits
 * with Run.until for the text it expects. Then show prints the visible texts and saves a numbered
 * PNG. The run ends by checking which activity the splash handed over to.
 */
package com.teltavia.beibei;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.teltavia.beibei.activity.main.MainActicityBottomMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): launches the app from the launcher intent against the server
 * stand-in, as a new user meets it, and prints what each screen shows, writing a screenshot of
 * each to target/screens/. Not a test of its own (surefire's default includes skip the name):
 * run it with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends Run {

    private static final File SCREENS = new File("target/screens");
    /**
     * Numbers the screenshots in the order they are taken; it starts at 0 and is incremented
     * before use, so the first file is 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Run.server();
        Activity welcome = Run.launch();
        show("Splash (" + welcome.getClass().getSimpleName() + ")", "splash", welcome.getWindow().getDecorView());

        Run.until(() -> Run.dialogWith("同意") != null);
        show("Privacy consent (first start)", "consent", Run.dialogWith("同意"));
        Run.tap(Run.dialogWith("同意"), "同意");

        // Waits for the countdown's last second, so this shot is taken just before the splash
        // closes.
        Run.until(() -> Run.find(welcome.getWindow().getDecorView(), "跳过  1s") != null);
        show("Splash countdown", "countdown", welcome.getWindow().getDecorView());
        Run.until(welcome::isFinishing);

        Activity main = Run.follow();
        View screen = main.getWindow().getDecorView();
        Run.until(() -> Run.find(screen, "要闻") != null && Run.dialogWith("消息推送") != null);
        show("Main screen (" + main.getClass().getSimpleName() + ")", "main", screen);
        if (Run.dialogWith("消息推送") != null) {
            show("Push permission prompt", "push-prompt", Run.dialogWith("消息推送"));
            Run.tap(Run.dialogWith("消息推送"), "同意");
        }

        // Text to tap and file slug for each tab; home comes last, so the walk ends back on the
        // first tab.
        String[][] tabs = {{"问政", "tab-wenzheng"}, {"服务", "tab-service"}, {"我的", "tab-my"}, {"首页", "tab-home"}};
        for (String[] tab : tabs) {
            Run.tap(screen, tab[0]);
            // Tab content arrives through requests, so the shot waits until the texts stop
            // changing.
            settle(screen);
            show("Tab " + tab[0], tab[1], screen);
        }
        if (!(main instanceof MainActicityBottomMenu)) {
            throw new AssertionError("the splash handed over to " + main);
        }
    }

    /** Waits until what the screen shows has stopped changing (its requests answered). */
    private static void settle(View screen) {
        List<List<String>> seen = new ArrayList<>();
        Run.until(() -> {
            seen.add(Run.texts(screen));
            // Done once more than 15 snapshots exist and the latest equals the one 14 polls
            // earlier: at n = 16, snapshot 16 is compared with snapshot 2. Only those two ends are
            // compared, not the polls between them.
            int n = seen.size();
            return n > 15 && seen.get(n - 1).equals(seen.get(n - 15));
        });
    }

    /** Prints the texts a screen shows and writes its picture. */
    private void show(String title, String slug, View view) {
        System.out.println();
        System.out.println("=== " + title + " ===");
        for (String text : Run.texts(view)) {
            System.out.println("  " + text.replace("\n", " / "));
        }
        // For shot 3 and slug main this gives 03-main.png. The counter advances even when drawing
        // fails, which keeps file numbers in step with the printed sections.
        String name = String.format("%02d-%s.png", ++shot, slug);
        try {
            File file = draw(view, name);
            System.out.println("  [screenshot: " + file.getPath() + "]");
        } catch (Throwable e) {
            System.out.println("  [no screenshot, drawing failed: " + e + "]");
        }
    }

    private static File draw(View view, String name) throws Exception {
        // A view not yet laid out has zero size, which Bitmap.createBitmap would reject.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("the view has no size");
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        SCREENS.mkdirs();
        File file = new File(SCREENS, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
