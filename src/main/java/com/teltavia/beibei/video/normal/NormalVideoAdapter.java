/*
 * Binds ItemViewModel entries to item_normal_video rows and wires each row's XHLVideoView so that
 * player events flow back into that row's model. At construction, when AppUtil.getNetWorkType
 * returns 1, every item is muted and the first is marked to play automatically; that item starts
 * on its first attach to the window. Starting from the icon or preparing an auto-play item records
 * the player in mPlayingVideoView, which pauseVideo, releaseVideo and
 * resumeVideoWhenQuitFullscreenState then act on. Detaching a row pauses its player if it is
 * playing.
 */
package com.teltavia.beibei.video.normal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.teltavia.beibei.R;
import com.teltavia.beibei.binding.adapter.RecyclerViewBindingAdapter;
import com.teltavia.beibei.databinding.ItemNormalVideoBinding;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.videocomponet.builder.XHLVideoOptionBuilder;
import com.teltavia.videocomponet.customview.XHLVideoView;
import com.teltavia.videocomponet.interfaceimpl.PlayerUiStateChangeInterfaceImpl;

import java.util.ArrayList;

public class NormalVideoAdapter extends RecyclerViewBindingAdapter<ItemViewModel, ItemNormalVideoBinding> {
    /**
     * Shared by all rows, so it always holds the player that was started or auto-prepared most
     * recently.
     */
    private XHLVideoView mPlayingVideoView = null;

    public NormalVideoAdapter(Context context, ArrayList<ItemViewModel> data) {
        super(data);
        checkIfNeedAutomaticallyStartVideo(context, data);
    }

    /**
     * With network type 1 and three items, all three get mute set to true, but only index 0 gets
     * the auto-play flag; any other type, or an empty list, leaves every model unchanged.
     */
    private void checkIfNeedAutomaticallyStartVideo(Context context, ArrayList<ItemViewModel> data) {
        int netWorkType = AppUtil.getNetWorkType(context);
        if (netWorkType == 1 && data.size() > 0) {
            int index = 0;
            for (ItemViewModel model : data) {
                model.setMute(true);
                if (index == 0) {
                    model.setAutomaticallyPlay(true);
                }
                index++;
            }
        }
    }

    /**
     * This only updates the model flags; GSYVideoManager's shared mute is applied from the flag in
     * onPrepared.
     */
    public void setMute(boolean mute) {
        for (ItemViewModel itemViewModel : getDataList()) {
            itemViewModel.setMute(mute);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_normal_video;
    }

    @Override
    protected void onBindData(ItemNormalVideoBinding binding, ItemViewModel model) {
        // The adapter and drawable are set before setModel so that the binding's first evaluation
        // already sees them.
        model.setBindAdapter(this);
        model.setShareDrawable(createShareDrawable(binding.getRoot().getContext()));
        binding.setModel(model);
        initVideoView(binding.xvvItemNormalVideoPlayer, model);
    }

    /**
     * A new drawable is built on every bind, with two sizes converted from 4dp and 5dp into pixels
     * for the current context.
     */
    private ShareDrawable createShareDrawable(Context context) {
        return new ShareDrawable(AppUtil.dip2px(context, 4),
                AppUtil.dip2px(context, 5),
                Color.DKGRAY,
                0xff22977d);
    }

    private void initVideoView(XHLVideoView view, ItemViewModel itemViewModel) {
        // A fresh builder on each bind carries this model's URL and title into the recycled player
        // view.
        XHLVideoOptionBuilder videoOptionBuilder = new XHLVideoOptionBuilder();
        videoOptionBuilder.setUiChangeStateInterface(new PlayerUiStateChangeInterfaceImpl() {
            @Override
            public void changeUiToNormal() {
                itemViewModel.setVideoControllerShowing(true);
            }

            @Override
            public void changeUiToCompleteShow() {
                itemViewModel.setVideoControllerShowing(true);
            }

            @Override
            public void changeUiToPlayingShow() {
                itemViewModel.setVideoControllerShowing(true);
            }

            @Override
            public void changeUiToPauseShow() {
                itemViewModel.setVideoControllerShowing(true);
            }

            @Override
            public void hideAllWidget() {
                itemViewModel.setVideoControllerShowing(false);
            }
        })
                .setUrl(itemViewModel.getVideoUrl())
                .setVideoTitle(itemViewModel.getVideoTitle())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                        // The callback is expected to pass the player view at index 1 of objects;
                        // recording it is what lets pauseVideo and releaseVideo reach it later.
                        XHLVideoView xhlSRecyclerVideo = (XHLVideoView) objects[1];
                        itemViewModel.setPlaying(true);
                        mPlayingVideoView = xhlSRecyclerVideo;
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Only the auto-play item counts as playing on prepare, because it started
                        // without a click on the start icon.
                        if (itemViewModel.isAutomaticallyPlay()) {
                            XHLVideoView xhlSRecyclerVideo = (XHLVideoView) objects[1];
                            itemViewModel.setPlaying(true);
                            mPlayingVideoView = xhlSRecyclerVideo;
                        }
                        // This runs for every prepared item, so the manager's single mute setting
                        // follows whichever item prepared last.
                        GSYVideoManager.instance().setNeedMute(itemViewModel.isMute());
                    }
                });
        view.setBuilder(videoOptionBuilder);
        // Full screen, rotation and the mute, back and title widgets are turned off for rows
        // inside the list.
        view.setFullScreenInSameActivity(false);
        view.getOrientationUtils().setEnable(false);
        view.findViewById(R.id.muteImg).setVisibility(View.GONE);
        view.findViewById(R.id.back).setVisibility(View.GONE);
        view.findViewById(R.id.title).setVisibility(View.INVISIBLE);
    }

    public void resumeVideoWhenQuitFullscreenState(int position) {
        // Does nothing until some player has been recorded by a click or an auto-play prepare.
        if (mPlayingVideoView != null) {
            mPlayingVideoView.seekTo(position, true);
        }
    }

    public void pauseVideo() {
        if (mPlayingVideoView != null && mPlayingVideoView.isInPlayingState()) {
            mPlayingVideoView.onPause();
        }
    }

    public void releaseVideo() {
        // The recorded player is paused and then released only if it is currently in a playing
        // state; otherwise nothing runs.
        if (mPlayingVideoView != null && mPlayingVideoView.isInPlayingState()) {
            mPlayingVideoView.onPause();
            mPlayingVideoView.onRelease();
        }
    }

    @Override
    public void onViewAttachedToWindow(BindingViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ItemViewModel itemViewModel = getData(holder.getAdapterPosition());
        ItemNormalVideoBinding itemNormalVideoBinding = getBinding(holder);
        // The position may not map to a model or binding, so the attach hook exits early.
        if (itemViewModel == null || itemNormalVideoBinding == null) {
            return;
        }
        if (!itemViewModel.isFirstAttached()) {
            return;
        }
        // Both the auto-play flag and a non-empty contentUrl are required; the URL given to the
        // player comes from videoUrl instead.
        if (itemViewModel.isAutomaticallyPlay() && !TextUtils.isEmpty(itemViewModel.getBindData().contentUrl)) {
            itemNormalVideoBinding.xvvItemNormalVideoPlayer.startPlay();
        }
        // Cleared even when nothing started, so only the first attach of each model can trigger
        // auto-play.
        itemViewModel.setFirstAttached(false);
    }

    @Override
    public void onViewDetachedFromWindow(BindingViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ItemViewModel itemViewModel = getData(holder.getAdapterPosition());
        ItemNormalVideoBinding itemNormalVideoBinding = getBinding(holder);
        if (itemViewModel == null || itemNormalVideoBinding == null) {
            return;
        }
        // Pauses only; mPlayingVideoView keeps its reference, so adapter-level calls can still
        // reach a row that has scrolled off screen.
        if (itemNormalVideoBinding.xvvItemNormalVideoPlayer.isInPlayingState()) {
            itemNormalVideoBinding.xvvItemNormalVideoPlayer.onPause();
        }
    }
}
