/*
 * Holds the display and playback state of one video list item for Android data binding, so that
 * the item layout redraws when a field changes. Setters for the text fields and for the playing,
 * mute and controller flags call notifyPropertyChanged with their generated BR id, which pushes
 * the new value into the bound views. The adapter, option builder and list entry are kept as plain
 * references with no notification. The auto-play and first-attached flags are also silent, because
 * NormalVideoAdapter reads them in its attach and prepare callbacks rather than through the
 * layout.
 */
package com.teltavia.beibei.video.normal;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.teltavia.beibei.BR;
import com.teltavia.beibei.dataclass.NewListItemDataClass;

public class ItemViewModel extends BaseObservable {
    /**
     * Set by NormalVideoAdapter.onBindData on every bind, so it points at the adapter that last
     * bound this model.
     */
    private NormalVideoAdapter bindAdapter;
    private GSYVideoOptionBuilder optionBuilder;
    /**
     * Source list entry; its contentUrl must be non-empty for the adapter to auto-start this item
     * on attach.
     */
    private NewListItemDataClass.NewListInfo bindData;
    private String onlineDate;
    private ShareDrawable shareDrawable;
    private String videoUrl, videoTitle, imageUrl, videoTime;
    /**
     * The annotation sits on the field rather than the getter, and it is what gives setViewCount
     * its BR.viewCount id.
     */
    @Bindable
    private String viewCount;
    private boolean isPlaying = false;
    private boolean isMute = false;
    /**
     * Driven by the player's UI callbacks: true for the normal, playing, pause and complete
     * states, and false when hideAllWidget fires.
     */
    private boolean isVideoControllerShowing = false;
    private boolean isAutomaticallyPlay = false;//是否自动播放
    /**
     * Starts true so that the first attach can auto-start the item; the adapter clears it after
     * that attach, so scrolling back does not restart playback.
     */
    private boolean isFirstAttached = true;

    public GSYVideoOptionBuilder getOptionBuilder() {
        return optionBuilder;
    }

    public void setOptionBuilder(GSYVideoOptionBuilder optionBuilder) {
        this.optionBuilder = optionBuilder;
    }

    public NormalVideoAdapter getBindAdapter() {
        return bindAdapter;
    }

    public void setBindAdapter(NormalVideoAdapter bindAdapter) {
        this.bindAdapter = bindAdapter;
    }

    public NewListItemDataClass.NewListInfo getBindData() {
        return bindData;
    }

    public void setBindData(NewListItemDataClass.NewListInfo bindData) {
        this.bindData = bindData;
    }

    @Bindable
    public ShareDrawable getShareDrawable() {
        return shareDrawable;
    }

    /**
     * No notification here, so a new drawable reaches the view only when the binding is next
     * evaluated, as binding.setModel does right after this call in onBindData.
     */
    public void setShareDrawable(ShareDrawable shareDrawable) {
        this.shareDrawable = shareDrawable;
    }

    @Bindable
    public String getOnlineDate() {
        return onlineDate;
    }

    public void setOnlineDate(String onlineDate) {
        this.onlineDate = onlineDate;
        notifyPropertyChanged(BR.onlineDate);
    }

    @Bindable
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        notifyPropertyChanged(BR.videoUrl);
    }

    @Bindable
    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        notifyPropertyChanged(BR.videoTitle);
    }

    @Bindable
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        notifyPropertyChanged(BR.imageUrl);
    }

    @Bindable
    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
        notifyPropertyChanged(BR.videoTime);
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
        notifyPropertyChanged(BR.viewCount);
    }

    @Bindable
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * The BR id is named playing, after the isPlaying getter, not isPlaying.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
        notifyPropertyChanged(BR.playing);
    }

    @Bindable
    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
        notifyPropertyChanged(BR.mute);
    }

    @Bindable
    public boolean isVideoControllerShowing() {
        return isVideoControllerShowing;
    }

    public void setVideoControllerShowing(boolean videoControllerShowing) {
        isVideoControllerShowing = videoControllerShowing;
        notifyPropertyChanged(BR.videoControllerShowing);
    }

    public boolean isAutomaticallyPlay() {
        return isAutomaticallyPlay;
    }

    /**
     * Silent because nothing in the layout observes it; it is only read in onPrepared and
     * onViewAttachedToWindow.
     */
    public void setAutomaticallyPlay(boolean automaticallyPlay) {
        isAutomaticallyPlay = automaticallyPlay;
    }

    public boolean isFirstAttached() {
        return isFirstAttached;
    }

    public void setFirstAttached(boolean firstAttached) {
        isFirstAttached = firstAttached;
    }
}
