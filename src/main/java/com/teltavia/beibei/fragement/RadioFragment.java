/*
 * Radio screen fragment: it fetches radio categories over HTTP, builds one RadioCategoryFragment
 * tab per category, shows the active category's stations in a horizontal banner, and plays the
 * chosen station's stream in an embedded GSY player with a collapsible bottom control bar. A
 * station choice arrives either from a category tab through callBackRadioPlay or from the banner
 * itself. Both paths end either in a banner scroll, whose idle callback plays the settled station,
 * or in a direct play when no scroll is needed; playing updates the "now listening" header and
 * calls initPlayer. mRadioList is shared by the banner adapter, the scroll listener and the Next
 * button, and it is replaced when a different tab reports a selection. The control bar collapses
 * itself about four seconds after an EventHiddenData event, which this fragment both posts and
 * receives through EventBus.
 */
package com.teltavia.beibei.fragement;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.noober.background.drawable.DrawableCreator;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.NewsFragmentPagerAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.RadioDataBean;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.interfacer.RadioPlayInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.newera.draglayout.EventHiddenData;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.Constants;
import com.teltavia.beibei.util.SingleClickUtil;
import com.teltavia.beibei.view.MyViewPager2;
import com.teltavia.beibei.view.RadioTabLayout;
import com.teltavia.beibei.view.banner2.BannerLayout;
import com.teltavia.beibei.view.banner2.layoutmanager.BannerLayoutManager;
import com.teltavia.beibei.view.video.LandLayoutVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks on the player controls, and implements RadioPlayInterface so that each
 * RadioCategoryFragment can report a station tap back here.
 */
public class RadioFragment extends BaseFragement implements View.OnClickListener, RadioPlayInterface {

    private NewsFragmentPagerAdapter mAdapter;//ViewPager的适配器
    private RadioTabLayout tabLayout;//导航主布局
    private ViewPager mViewPager;//导航栏ViewPager
    /**
     * Categories from the server, one per tab; the whole list is replaced on each successful load.
     */
    private List<RadioDataBean.DataSecondLevelBean> mRadiofirstList = new ArrayList<>();
    /**
     * Stations shown in the banner, normally the items of the tab that last reported a selection;
     * the adapter, the idle scroll listener and the Next button all index into this list.
     */
    private List<RadioDataBean.DataListBean> mRadioList = new ArrayList<>();
    private TextView tvRadioInfo, tvRadioSmallName;
    private ImageView ivRadioSmallLogo, ivPullRadio, ivRadioPlay, ivRadioSwitch;
    private LinearLayout llPlayControls, llRadioNext, llRadioPlay, llRadioClose;


    /**
     * Banner index checked on item click: a tap on the item already at this index replays it
     * instead of scrolling.
     */
    private int currentIndex = 0;
    /**
     * Name of the station last selected, shown after the "now listening" or "recently listened"
     * prefix.
     */
    private String mIsListen = "";
    /**
     * True while the handler has the control bar collapsed, which stops it collapsing twice;
     * startPopsAnimTrans clears it on the next slide.
     */
    private boolean isNoName;

    private int mDragTop;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_radio_3, container, false);
        // The guard matters because onCreateView can run again on the same instance while it is
        // still registered (only onDestroy unregisters), and EventBus throws on a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }
        // initView ends by starting the category request, so tabs and banner appear only after the
        // reply.
        initView(inflate);
        return inflate;
    }

    /**
     * Pause calls must reach whichever player is on screen, so this returns the fullscreen copy
     * when one exists and the embedded radioPlayer otherwise.
     */
    public GSYVideoPlayer getCurPlay() {
        if (radioPlayer.getFullWindowPlayer() != null) {
            return radioPlayer.getFullWindowPlayer();
        }
        return radioPlayer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every GSY video before unregistering, so no stream keeps playing after the
        // fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
        //判断是否注册了
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //接收EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventHiddenData data) {
        // The event's getIsWelt value becomes the message code and is delivered 4000 ms later;
        // handler codes 1, 2 and 3 all collapse the bar, so each EventHiddenData(3) this fragment
        // posts schedules its own auto-collapse.
        handler.sendEmptyMessageDelayed(data.getIsWelt(), 1000 * 4);
    }


    /**
     * Collapses the control bar when a delayed code arrives, but only while the bar is visible and
     * not already collapsed. startPopsAnimTrans(0, -1) slides the bar one full width to the left
     * and hides the pull handle, and the handler then shows the handle again so the user can pull
     * the bar back out.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Codes 1 and 2 also show a short toast before collapsing; code 3 collapses
                // silently.
                Toast.makeText(mContext, "我是左边", Toast.LENGTH_SHORT).show();
                if (llPlayControls.getVisibility() == View.VISIBLE && !isNoName) {
                    startPopsAnimTrans(0, -1);
                    ivPullRadio.setVisibility(View.VISIBLE);
                    isNoName = true;
                }
            } else if (msg.what == 2) {
                Toast.makeText(mContext, "我是右边", Toast.LENGTH_SHORT).show();
                if (llPlayControls.getVisibility() == View.VISIBLE && !isNoName) {
                    startPopsAnimTrans(0, -1);
                    ivPullRadio.setVisibility(View.VISIBLE);
                    isNoName = true;
                }
            } else if (msg.what == 3) {
                if (llPlayControls.getVisibility() == View.VISIBLE && !isNoName) {
                    startPopsAnimTrans(0, -1);
                    ivPullRadio.setVisibility(View.VISIBLE);
                    isNoName = true;
                }
            }
        }
    };


    /**
     * Makes the first setUserVisibleHint call do nothing; once it is cleared, page selections also
     * trigger the user-id lookup in onPageSelected.
     */
    private boolean isfirstIn = true;

    /**
     * Binds the tab strip, pager, player and bottom control bar, and routes the bar's buttons plus
     * the now-listening row to onClick; the banner header is bound later, in initRecyclerView,
     * once data arrives.
     */
    private void initView(View v) {
        tabLayout = v.findViewById(R.id.tabLayout);
        mViewPager = v.findViewById(R.id.viewpager);
        radioPlayer = v.findViewById(R.id.radioPlayer);
        //底部播放控制时
        llPlayControls = v.findViewById(R.id.llPlayControls);
        ivRadioSmallLogo = v.findViewById(R.id.ivRadioSmallLogo);
        tvRadioSmallName = v.findViewById(R.id.tvRadioSmallName);
        llRadioPlay = v.findViewById(R.id.llRadioPlay);
        llRadioPlay.setOnClickListener(this);
        ivRadioPlay = v.findViewById(R.id.ivRadioPlay);
        llRadioNext = v.findViewById(R.id.llRadioNext);
        llRadioNext.setOnClickListener(this);
        llRadioClose = v.findViewById(R.id.llRadioClose);
        llRadioClose.setOnClickListener(this);
        ivPullRadio = v.findViewById(R.id.ivPullRadio);
        ivPullRadio.setOnClickListener(this);
        View view = v.findViewById(R.id.now_listen_item_rl);
        view.setOnClickListener(this);
        initRadioData();
    }

    private View headerView;
    private BannerLayout bannerLayout;
    private RadioRcAdapter radioRcAdapter;

    /**
     * Called only from the load callback, after getView() was checked for null, so getView() here
     * refers to a live view.
     */
    private void initRecyclerView() {
        headerView = getView().findViewById(R.id.rc_head);
        bannerLayout = headerView.findViewById(R.id.bannerLayout);
        tvRadioInfo = headerView.findViewById(R.id.tvRadioInfo);
        ivRadioSwitch = headerView.findViewById(R.id.ivRadioSwitch);
        // The header starts with the idle play icon; playingpic replaces it whenever a station
        // starts.
        Glide.with(getActivity()).load(playpic).into(ivRadioSwitch);
        radioRcAdapter = new RadioRcAdapter();
        bannerLayout.setAdapter(radioRcAdapter);
        // Locks the outer MyViewPager2 while a finger is on the banner so that horizontal swipes
        // move stations, not pages; action 1 (MotionEvent.ACTION_UP) unlocks it. Returning false
        // lets the RecyclerView still handle the touch.
        bannerLayout.getmRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (1 == event.getAction()) {
                    if (myViewPagerScrollble != null) {
                        myViewPagerScrollble.setCanScroll(true);
                    }
                } else {
                    if (myViewPagerScrollble != null) {
                        myViewPagerScrollble.setCanScroll(false);
                    }
                }
                return false;
            }
        });
        radioRcAdapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(final int position, Object o) {
                // Tapping a different station only scrolls, and the idle scroll listener below
                // then plays it. Tapping the centered station replays it here directly, because no
                // scroll and so no idle event would follow.
                if (currentIndex != position) {
                    bannerLayout.mRecyclerView.getLayoutManager().smoothScrollToPosition(bannerLayout.mRecyclerView, bannerLayout.mLayoutManager.state, position);
                } else {
                    currentIndex = position;
                    RadioDataBean.DataListBean o1 = mRadioList.get(position);
                    //任然播放本节目
                    ((RadioCategoryFragment) fragments.get(radioCategoryFragmentIndex)).notifyItem(currentIndex);
                    mIsListen = o1.getName();
                    tvRadioInfo.setText("正在收听：" + mIsListen);
                    tvRadioInfo.setTextColor(listenColor);
                    Glide.with(getActivity()).load(playingpic).into(ivRadioSwitch);
                    mCurrentPosition = position;
                    // true means playback starts as soon as the stream is prepared.
                    initPlayer(mCurrentPosition, o1, true);

                }
            }
        });
        //滚动结束
        bannerLayout.setScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback is driven from the idle state, so a fling across several stations
                // starts only the one the banner settles on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int currentPosition = ((BannerLayoutManager) recyclerView.getLayoutManager()).getCurrentPosition();
                    // A settled position past the end of mRadioList is ignored; with 4 stations,
                    // position 4 plays nothing.
                    if (mRadioList == null || mRadioList.size() <= currentPosition) {
                        return;
                    }
                    currentIndex = currentPosition;
                    if (mRadioList.size() > 0) {
                        RadioDataBean.DataListBean dataBean = mRadioList.get(currentPosition);
                        //重新播放该节目
                        ((RadioCategoryFragment) fragments.get(radioCategoryFragmentIndex)).notifyItem(currentIndex);
                        mIsListen = dataBean.getName();
                        tvRadioInfo.setText("正在收听：" + mIsListen);
                        tvRadioInfo.setTextColor(listenColor);
                        Glide.with(getActivity()).load(playingpic).into(ivRadioSwitch);
                        mCurrentPosition = currentPosition;
                        initPlayer(mCurrentPosition, dataBean, true);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Embedded player, reconfigured by initPlayer for each station; getCurPlay may return its
     * fullscreen copy instead.
     */
    public LandLayoutVideo radioPlayer;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first call only clears isfirstIn and returns.
        if (isfirstIn) {
            isfirstIn = false;
            return;
        }
        // When hidden, this pauses the on-screen player, releases all GSY videos, and turns the
        // header back to "recently listened" with the dark color and idle icon; the header reset
        // is skipped if initRecyclerView has not bound those views yet.
        if (!isVisibleToUser) {
            if (radioPlayer != null) {
                getCurPlay().onVideoPause();
                GSYVideoManager.releaseAllVideos();
                if (tvRadioInfo == null || ivRadioSwitch == null) {
                    return;
                }
                tvRadioInfo.setText("最近收听：" + mIsListen);
                tvRadioInfo.setTextColor(getResources().getColor(R.color.color_222));
                Glide.with(getActivity()).load(playpic).into(ivRadioSwitch);
            }
        } else {
            // Becoming visible again only unmutes; it does not resume, so playback restarts only
            // from the controls.
            GSYVideoManager.instance().setNeedMute(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Stays -1 until a station is chosen; Next does nothing while it is -1.
     */
    private int mCurrentPosition = -1;


    @Override
    public void onClick(View v) {
        // Drops clicks that SingleClickUtil judges to come too soon after the previous one.
        if (!SingleClickUtil.isNotFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llRadioPlay:
            case R.id.now_listen_item_rl:
                try {
                    // Player state 2 is handled as playing: the player pauses and the header turns
                    // to "recently listened". Any other state resumes and calls
                    // startAfterPrepared, and the header turns to "now listening".
                    if (radioPlayer.getCurrentState() == 2) {
                        radioPlayer.onVideoPause();
                        ivRadioPlay.setBackgroundResource(R.drawable.icon_radio_bg_play);
                        tvRadioInfo.setText("最近收听：" + mIsListen);
                        tvRadioInfo.setTextColor(getResources().getColor(R.color.color_222));
                        Glide.with(getActivity()).load(playpic).into(ivRadioSwitch);
                    } else {
                        radioPlayer.onVideoResume();
                        radioPlayer.startAfterPrepared();
                        ivRadioPlay.setBackgroundResource(R.drawable.icon_radio_bg_pause);
                        tvRadioInfo.setText("正在收听：" + mIsListen);
                        tvRadioInfo.setTextColor(listenColor);
                        Glide.with(getActivity()).load(playingpic).into(ivRadioSwitch);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivPullRadio://展开
                // The bar is made visible before the slide-in so that the animation has something
                // to show; it then slides from one width left back into place, and posting
                // EventHiddenData(3) schedules the next auto-collapse.
                if (llPlayControls.getVisibility() != View.VISIBLE) {
                    llPlayControls.setVisibility(View.VISIBLE);
                }
                startPopsAnimTrans(-1, 0);
                EventBus.getDefault().post(new EventHiddenData(3));
                break;
            case R.id.llRadioNext://下一条
                // Next only scrolls the banner, and the idle scroll listener then plays the new
                // station. Example: at position 2 of 5 stations, index 3 is scrolled to; at
                // position 4, index 5 is out of range and nothing scrolls.
                if (mCurrentPosition >= 0) {
                    int index = (mCurrentPosition + 1);
                    currentIndex = index;
                    if (index < mRadioList.size()) {
                        bannerLayout.mRecyclerView.getLayoutManager().smoothScrollToPosition(bannerLayout.mRecyclerView, bannerLayout.mLayoutManager.state, index);
                    }
                }
                break;
            case R.id.llRadioClose://关闭
                // Close hides the bar and pauses the embedded player; the pull handle and isNoName
                // are left as they are.
                llPlayControls.setVisibility(View.GONE);
                //关闭播放
                radioPlayer.onVideoPause();
                break;
        }
    }


    /**
     * Opaque ARGB color for the "now listening" text; "recently listened" uses R.color.color_222
     * instead.
     */
    private int listenColor = 0xFF23977E;

    /**
     * Called by a RadioCategoryFragment when a station is tapped, with the station index, that
     * tab's station list and the tab index.
     */
    @Override
    public void callBackRadioPlay(int index, List<RadioDataBean.DataListBean> dataList, int tabLayoutIndex) {
        radioCategoryFragmentIndex = tabLayoutIndex;
        // Clears the highlight in every other tab with notifyItem(-1) and highlights index in the
        // reporting tab, so only one station looks selected across all tabs.
        for (int i = 0; i < fragments.size(); i++) {
            if (i != radioCategoryFragmentIndex) {
                ((RadioCategoryFragment) fragments.get(i)).notifyItem(-1);
            } else {
                ((RadioCategoryFragment) fragments.get(i)).notifyItem(index);
            }
        }
        // The banner list is replaced only when a different tab reports than last time; after each
        // load radioCategoryFragmentIndexLast is -1, so the first report always replaces the list.
        if (radioCategoryFragmentIndex != radioCategoryFragmentIndexLast) {//tab被切换
            mRadioList.clear();
            mRadioList.addAll(dataList);
            radioRcAdapter.notifyDataSetChanged();
            radioCategoryFragmentIndexLast = radioCategoryFragmentIndex;
        }
        // When the banner has to scroll, the idle scroll listener plays the item once it settles.
        boolean willScroll = ((BannerLayoutManager) bannerLayout.mRecyclerView.getLayoutManager()).getCurrentPosition() != index;
        // Example: with the banner centered on 0 and index 3 reported, willScroll is true, the
        // scroll runs and the idle listener plays station 3; if 0 is reported again, nothing
        // scrolls and the block below plays the station directly.
        bannerLayout.mRecyclerView.getLayoutManager().smoothScrollToPosition(bannerLayout.mRecyclerView, bannerLayout.mLayoutManager.state, index);
        this.currentIndex = index;
        mCurrentPosition = index;
        // Relies on index being inside mRadioList, which at this point is the reporting tab's list
        // whenever the tab changed.
        if (mRadioList.size() > 0 && !willScroll) {
            RadioDataBean.DataListBean dataBean = mRadioList.get(index);
            mIsListen = dataBean.getName();
            tvRadioInfo.setText("正在收听：" + mIsListen);
            tvRadioInfo.setTextColor(listenColor);
            Glide.with(getActivity()).load(playingpic).into(ivRadioSwitch);
            mCurrentPosition = index;
            initPlayer(index, dataBean, true);
        }

    }

    /**
     * Banner adapter that reads mRadioList directly, so whoever changes that list must call
     * notifyDataSetChanged, as callBackRadioPlay does.
     */
    class RadioRcAdapter extends RecyclerView.Adapter<RadioRcAdapter.MzViewHolder> {

        private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

        public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
            this.onBannerItemClickListener = onBannerItemClickListener;
        }

        @Override
        public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MzViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner2_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final MzViewHolder holder, final int position) {
            int i = position % mRadioList.size();
            String image_url = mRadioList.get(position).getIcon();
            ImageView imageView = holder.imageView;
            // Icons bypass both Glide caches and load at high priority, with the 4:3 default image
            // shown as placeholder and on error.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.icon_default4x3)
                    .error(R.drawable.icon_default4x3)
                    .priority(Priority.HIGH)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(mContext).load(image_url)
                    .apply(options)
                    .into(imageView);
            // The click captures the bound position; the listener receives that index and the item
            // at that index in mRadioList at click time.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position, mRadioList.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero when the list is null or empty, so an empty category shows an empty banner.
            return mRadioList == null ? 0 : mRadioList.size();
        }

        public class MzViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            MzViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.banner_img);
            }
        }
    }

    //初始化标题
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, parallel to fragments: entry i of each list belongs to category i.
     */
    List<String> titleList = new ArrayList<>();

    private int currentViewPagerSelectedIndex = 0;//当前打开的tab导航页
    /**
     * Tab that last reported a station; the banner listeners highlight items in the fragment at
     * this index.
     */
    private int radioCategoryFragmentIndex = 0;//当前打开的radioCategoryFragmentIndex的位置

    //获取电台分类标题栏
    private void initRadioData() {
        Map<String, String> params = new HashMap<>();
        String appId = Configs.appId;
        params.put("appId", appId);
        params.put("type", "1");
        // Requests the categories with type 1 for this app id; the reply is ignored if the
        // fragment has lost its view or activity in the meantime.
        HttpHelper.getInstance().post(null, Net.URL + "info/getRadioOrTelevisionCategoryList.html", params, new HttpCallBack<RadioDataBean>() {
            @Override
            public void onSuccess(RadioDataBean data) {
                if (getView() == null || getActivity() == null) {
                    return;
                }
                mRadiofirstList = data.getData().getDataList();
                mRadioList.clear();
                // The banner starts with the first category's items, if there is a category.
                if (mRadiofirstList.size() > 0) {
                    mRadioList.addAll(mRadiofirstList.get(0).getDataList());
                }
                // Reset so that the next tab report always reloads the banner list.
                radioCategoryFragmentIndexLast = -1;
                initTitleAndFragment();
                initRecyclerView();
                if(mRadioList!=null&&mRadioList.size()>0){
                    mIsListen = mRadioList.get(0).getName();
                    tvRadioInfo.setText("最近收听："+mIsListen);
                    // Loads the first station without auto-playing, so the header keeps saying
                    // "recently listened" until the user starts it; initPlayer still shows the bar
                    // and schedules its auto-collapse.
                    initPlayer(0,mRadioList.get(0),false);
                }
            }
        });
    }


    /**
     * Compared in callBackRadioPlay to detect a tab change.
     */
    private int radioCategoryFragmentIndexLast = -1;//上一次选中的radioCategoryFragmentIndex，重新点击的时候刷新


    /**
     * Builds one tab and one RadioCategoryFragment per category, giving each its stations, this
     * fragment as the play callback, and its position i, which comes back as tabLayoutIndex;
     * nothing is built when there are no categories.
     */
    private void initTitleAndFragment() {
        if (mRadiofirstList.size() == 0) {
            return;
        }

        titleList.clear();
        fragments.clear();

        for (int i = 0; i < mRadiofirstList.size(); i++) {
            String titleName = mRadiofirstList.get(i).getCategoryData().getCategoryName();
            titleList.add(titleName);
            RadioCategoryFragment myFragment = new RadioCategoryFragment(mRadiofirstList.get(i).getDataList(), this, i);
            fragments.add(myFragment);
        }

        tabLayout.setTitleList(titleList);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(Color.WHITE));
        // Uses the child fragment manager because the tab fragments live inside this fragment.
        mAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page changes before the first visibility hint do nothing; after it, each
                // selection asks BaseTools for the user id.
                if (isfirstIn) {
                } else {
                    BaseTools.getInstance().getUserId(getActivity());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Header icons: playpic while idle, playingpic while a station plays.
     */
    private int playpic = R.drawable.icon_radio_play;
    private int playingpic = R.drawable.icon_radio_playingfig;

    /**
     * Shows the control bar and points the embedded player at the station's URL, building a fresh
     * set of player options on every call; with isAutoPlay false the stream is set up but not
     * started.
     */
    private void initPlayer(int index, RadioDataBean.DataListBean dataBean, boolean isAutoPlay) {
        this.mCurrentPosition = index;
        int visibility = llPlayControls.getVisibility();
        llPlayControls.setVisibility(View.VISIBLE);
        // An auto-collapse is scheduled only when the player is neither playing nor paused, so
        // switching stations mid-playback leaves the bar open.
        if (radioPlayer.getCurrentState() ==GSYVideoView.CURRENT_STATE_PLAYING
                ||radioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {

        } else {
            EventBus.getDefault().post(new EventHiddenData(3));
        }
        ivRadioPlay.setBackgroundResource(R.drawable.icon_radio_bg_pause);
        Glide.with(mContext).load(dataBean.getIcon()).into(ivRadioSmallLogo);
        tvRadioSmallName.setText(dataBean.getName());
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(dataBean.getUrl())
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                    }
                }).build(radioPlayer);
        //自动播放
        if (isAutoPlay) {
            // Starts once the stream is prepared and sets the global
            // Constants.needInterceptOnPause flag to true.
            radioPlayer.startAfterPrepared();
            Constants.needInterceptOnPause = true;
        }
    }


    //出现动画
    private void startPopsAnimTrans(float fromXDelta, float toXDelta) {

        // Slides the control bar horizontally by fractions of its own width: (0, -1) moves it one
        // full width to the left, and (-1, 0) brings it back. Collapsing hides the pull handle and
        // expanding shows it.
        if (fromXDelta > toXDelta) {
            //收起
            ivPullRadio.setVisibility(View.GONE);
        } else {
            ivPullRadio.setVisibility(View.VISIBLE);

        }
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation mTra = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                fromXDelta,
                Animation.RELATIVE_TO_SELF,
                toXDelta,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0);
        mTra.setDuration(1000);//动画时间
        set.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        set.addAnimation(mTra);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llPlayControls.startAnimation(set);
        // Any slide clears the collapsed flag; the handler sets the flag again after its own
        // collapse call.
        if (isNoName) {
            isNoName = false;
        }
    }


    /**
     * Outer pager that the banner touch listener locks and unlocks; it is null with the
     * no-argument constructor, and the listener checks for that.
     */
    private MyViewPager2 myViewPagerScrollble;

    public RadioFragment() {
    }

    public RadioFragment(MyViewPager2 myViewPagerScrollble) {
        this.myViewPagerScrollble = myViewPagerScrollble;
    }

    /**
     * Gives the view a rounded background with 2dp corners and a 1dp stroke: a theme-colored
     * stroke on red fill when b is true, and a transparent stroke on white fill otherwise; a null
     * view is ignored.
     */
    private void changeItemUi(View view, boolean b) {
        if (view != null) {
            Drawable d;
            if (b) {
                d = new DrawableCreator.Builder()
                        .setCornersRadius(AppUtil.dip2px(mContext, 2))//不设置则默认为0，如果不需要圆角效果，请不要设置这个
                        .setStrokeColor(mContext.getResources().getColor(R.color.app_theme_color))
                        .setStrokeWidth(AppUtil.dip2px(mContext, 1))
                        .setSolidColor(mContext.getResources().getColor(R.color.red))
                        .build();
            } else {
                d = new DrawableCreator.Builder()
                        .setCornersRadius(AppUtil.dip2px(mContext, 2))//不设置则默认为0，如果不需要圆角效果，请不要设置这个
                        .setStrokeColor(mContext.getResources().getColor(R.color.transparent))
                        .setStrokeWidth(AppUtil.dip2px(mContext, 1))
                        .setSolidColor(mContext.getResources().getColor(R.color.white))
                        .build();
            }
            view.setBackground(d);//背景
        }
    }
}
