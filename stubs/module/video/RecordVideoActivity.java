/* Stand-in for the video module's recorder (route "video/video.record.activity"; the module is a
   part of the larger program not in this code base). A device stand-in: there is no camera here.
   "录制" starts a take (a clock runs), "完成" ends it; the take is written as a new file in the
   app's external files dir (Movies; the cache dir when there is none) holding only an MP4
   file-type header, there being no frames to put in it, and the screen answers RESULT_OK with
   the file's path in "filePath". Back answers RESULT_CANCELED. The limit "recordVideoTimeMaxSec"
   is honoured only as the callers need it: read, as they mean it, in milliseconds (they pass
   15 * 1000, 5 * 1000 * 60), it ends the take when the clock reaches it. Built in code. */
package module.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class RecordVideoActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView clock;
    private Button button;
    private int maxMillis;
    private long startedAt = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            if (maxMillis > 0 && elapsed >= maxMillis) {
                stop();
                return;
            }
            showClock(elapsed);
            handler.postDelayed(this, 1000 - elapsed % 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxMillis = getIntent().getIntExtra("recordVideoTimeMaxSec", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        clock = new TextView(this);
        clock.setTextSize(28);
        root.addView(clock);
        button = new Button(this);
        button.setText("录制");
        button.setOnClickListener(v -> {
            if (startedAt < 0) {
                start();
            } else {
                stop();
            }
        });
        root.addView(button);
        setContentView(root);
        showClock(0);
    }

    private void start() {
        startedAt = SystemClock.uptimeMillis();
        button.setText("完成");
        handler.post(tick);
    }

    private void stop() {
        handler.removeCallbacks(tick);
        if (isFinishing()) {
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getCacheDir();
        }
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        try (OutputStream out = new FileOutputStream(file)) {
            // an ISO base media "ftyp" box: 24 bytes, brand isom, version 0x200, compatible isom, mp41
            out.write(new byte[]{0, 0, 0, 24});
            out.write("ftypisom".getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[]{0, 0, 2, 0});
            out.write("isommp41".getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            Toast.makeText(this, "视频保存失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("filePath", file.getAbsolutePath()));
        finish();
    }

    private void showClock(long elapsed) {
        String text = time(elapsed);
        clock.setText(maxMillis > 0 ? text + " / " + time(maxMillis) : text);
    }

    private static String time(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
