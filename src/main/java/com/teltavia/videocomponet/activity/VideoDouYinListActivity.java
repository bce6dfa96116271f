package com.teltavia.videocomponet.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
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

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        adapter = new DouyinVideoAdapter(this);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return adapter.getOption().isVerticalScroll() && super.canScrollVertically();
            }
        };
        mRecyclerView = new RecyclerView(this);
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
        root.addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int size = dp(44);
        int pad = dp(10);
        ImageView back = new ImageView(this);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        root.addView(back, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
        ImageView share = new ImageView(this);
        share.setImageResource(android.R.drawable.ic_menu_share);
        share.setPadding(pad, pad, pad, pad);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topShareClick(currentPosition());
            }
        });
        root.addView(share, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));

        setContentView(root);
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

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
