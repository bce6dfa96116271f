/*
 * Lists the device's audio files and uploads the one the user taps, then returns the uploaded URL
 * and display name to the caller. initView fills the list from MediaUtil.getMusicInfo. A tap
 * stores the item's path and name, shows a progress dialog and calls getVideoUrl, which uploads
 * the file through UploadFileUtils. On success the listener stores the URL and posts message 0 to
 * uiHandler, and refreshUI then sets the result under Config.MP3URL and Config.MP3NAME and
 * finishes. onResume refreshes the session id and token fields from Configs each time the screen
 * comes back.
 */
package com.teltavia.beibei.fileupload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.fileupload.Config;
import com.teltavia.beibei.fileupload.adapter.Mp3sListAdapter;
import com.teltavia.beibei.fileupload.dataclass.Mp3Info;
import com.teltavia.beibei.fileupload.util.MediaUtil;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.KeyGenerator;

public class ReadLocalMp3Activity extends BaseActivity {
    private UserClass user;
    private String url, dirPath, fileUrl;

    private KeyGenerator keyGen;
    private String key;
    private String sessionId = "";
    private String token = "";
    private LinearLayout mLlCommonTitleBack;
    private LinearLayout mLlBar;
    private TextView mTvCommonTitle;
    private TextView mTvCommonRight;
    private ImageView mIvCommonTitleBack;
    private ListView mMp3Listview;
    /**
     * Replaced in initView by the device's audio list. The adapter is given that same list object,
     * so the position passed to the click handler indexes it directly.
     */
    private List<Mp3Info> musicInfo = new ArrayList<>();
    private Mp3sListAdapter mMp3sListAdapter;
    private boolean isCancelled = false;
    private String mp3Url;
    private String mp3Name = "";

    /**
     * Copies the current user's session id and token into the fields, using empty strings when
     * they are empty. If the lookup throws (a null user makes the getter calls throw), the
     * exception is printed and the previous field values stay.
     */
    private void getSessionIdAndToken() {
        try {
            user = Configs.getUserInfo();
            if (!TextUtils.isEmpty(user.getSessionId())) {
                sessionId = user.getSessionId();
            } else {
                sessionId = "";
            }

            if (!TextUtils.isEmpty(user.getToken())) {
                token = user.getToken();
            } else {
                token = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the user data on every resume, so a session or token that changed while this
        // screen was in the background is picked up.
        getSessionIdAndToken();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_local_mp3);
        initView();
    }


    /**
     * 初始化
     */
    private void initView() {
        mLlBar = (LinearLayout) findViewById(R.id.ll_bar);
        mLlCommonTitleBack = (LinearLayout) findViewById(R.id.llCommonTitleBack);
        mLlCommonTitleBack.setVisibility(View.VISIBLE);
        mIvCommonTitleBack = (ImageView) findViewById(R.id.ivCommonTitleBack);
        if (mLlCommonTitleBack != null) {
            mLlCommonTitleBack.setVisibility(View.VISIBLE);
            mLlCommonTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        mTvCommonTitle = (TextView) findViewById(R.id.tvCommonTitle);
        mTvCommonRight = (TextView) findViewById(R.id.tvCommonRight);

        mMp3Listview = (ListView) findViewById(R.id.mp3_listview);
        // Assigning the list before building the adapter keeps the adapter and the click handler
        // on the same list.
        musicInfo = MediaUtil.getMusicInfo(mContext);
        mMp3sListAdapter = new Mp3sListAdapter(mContext, musicInfo);
        mMp3Listview.setAdapter(mMp3sListAdapter);

        mMp3Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the file path and display name are kept; the upload result arrives later
                // through the listener in getVideoUrl.
                fileUrl = musicInfo.get(position).getUrl();
                mp3Name = musicInfo.get(position).getDisplayName();
                showProgressDialog();
                getVideoUrl();
            }
        });
    }


    private void getVideoUrl() {
        // An empty path skips the upload and returns straight away, so the result carries whatever
        // mp3Url already holds, which is null on first use.
        if (!TextUtils.isEmpty(fileUrl)) {
            UploadFileUtils.uploadFileToAliOss(fileUrl, new FileUpLoadListener() {
                @Override
                public void onSuccess(String url) {
                    // The progress dialog is dismissed only when a non-empty URL comes back, but
                    // message 0 is posted either way.
                    if (!TextUtils.isEmpty(url)) {
                        mp3Url = url;

                        dismissProgressDialog();
                    }
                    // Goes through uiHandler rather than calling refreshUI directly, so setResult
                    // and finish run on the thread that created the handler, whatever thread the
                    // upload listener runs on.
                    uiHandler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(String mess) {
                    // On failure the screen stays open with a toast, so the user can pick the same
                    // or another file again.
                    dismissProgressDialog();
                    showToast("上传失败");
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {

                }
            });

        } else {
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Built without an explicit Looper, so it is bound to the thread that constructs the activity,
     * normally the main thread. Only what 0 is handled. Returning false lets the Handler's own
     * handleMessage run too.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    refreshUI();

                    break;
            }
            return false;
        }
    });

    private void refreshUI() {
        // The caller reads the upload URL and display name from these extras. RESULT_OK is set
        // even when mp3Url is null.
        Intent intent = new Intent();
        intent.putExtra(Config.MP3URL, mp3Url);
        intent.putExtra(Config.MP3NAME, mp3Name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
