package com.teltavia.beibei.fileupload.activity;

import com.teltavia.beibei.activity.VideoPlayerActivity;

/**
 * Previews a picked or uploaded video ("fileurl"); the same player as VideoPlayerActivity.
 */
public class VideoPlayer extends VideoPlayerActivity {
}
