/* Stand-in for the video module's player (route "video/video.normalplayeractivity"; the module is
   a part of the larger program not in this code base): plays extra "playUrl" (a local path or a
   URL) full screen in android.widget.VideoView, with the platform's MediaController for pause and
   seek. Built in code. */
package module.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

public class NormalPlayerActivity extends Activity {

    private VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("playUrl");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "没有可播放的视频", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        setContentView(root);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setOnErrorListener((player, what, extra) -> {
            Toast.makeText(this, "无法播放该视频", Toast.LENGTH_SHORT).show();
            return true;
        });
        video.setVideoPath(url);
        video.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (video != null) {
            video.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (video != null) {
            video.stopPlayback();
        }
    }
}
