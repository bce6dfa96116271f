package com.teltavia.videocomponet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.teltavia.beibei.R;
import com.teltavia.videocomponet.adapter.DouyinVideoAdapter;

/**
 * Full-screen list of videos, one per page, paged by vertical swipes (unless the adapter's option
 * turns them off). The page that settles starts playing. A bar on top has a back and a share
 * button. Subclasses give the adapter its data and option and answer the buttons.
 */
public abstract class VideoDouYinListActivity extends Activity implements DouyinVideoAdapter.OnDouyinItemClickListener {

    protected DouyinVideoAdapter adapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private int mCurrentPosition = RecyclerView.NO_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_douyin_list);

        adapter = new DouyinVideoAdapter(this);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return adapter.getOption().isVerticalScroll() && super.canScrollVertically();
            }
        };
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_video);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playCurrent();
                }
            }
        });
        // The first page plays as soon as the data is laid out.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mCurrentPosition = RecyclerView.NO_POSITION;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        playCurrent();
                    }
                });
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topShareClick(currentPosition());
            }
        });
    }

    private int currentPosition() {
        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? mLayoutManager.findFirstVisibleItemPosition() : position;
    }

    private void playCurrent() {
        int position = currentPosition();
        if (position == RecyclerView.NO_POSITION || position == mCurrentPosition) {
            return;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof DouyinVideoAdapter.VideoHolder) {
            mCurrentPosition = position;
            ((DouyinVideoAdapter.VideoHolder) holder).video.startPlayLogic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        backClick();
    }

    /** The back button (and the system back) was pressed. */
    public abstract void backClick();

    /** The share button of the top bar was pressed while page position showed. */
    public abstract void topShareClick(int position);
}
