package com.teltavia.beibei.fragement;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.adapter.HotlineListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapterTwoItem;
import com.teltavia.beibei.adapter.ReadilyShootAdapterNew;
import com.teltavia.beibei.adapter.VideoAdapter;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.AllMediaDataClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.HotlineDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.view.ImageCycleView;
import com.teltavia.beibei.view.MyViewPagerScrollble;
import com.teltavia.beibei.view.MyViewPagerScrollblePreview;
import com.teltavia.beibei.view.XListView;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable {

    public static NewListFragement instance;
    private ArrayList<String> infos = new ArrayList<String>();
    private ArrayList<String> infostitle = new ArrayList<String>();
    private ImageCycleView mAdView;
    private ImageView ivwrite_shoot;

    private View viewheaddivision;

    public VideoAdapter mAdapterVideo;
    private View viewNoMyShootView;
    private View view;
    private View viewHead = null;
    private View viewItemLayout = null;

    private List<View> mListViewLine;

    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
    private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
    private ArrayList<VideoBean> mListVideo;
    private List<String> mListDefaultImg;
    private NewsListAdapter mNewsListAdapter;
    private com.teltavia.beibei.adapter.HotlineListAdapter hotlineListAdapter;
    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
    private CommonAdapter mCommonAdapterAllMedia;
    private ReadilyShootAdapterNew mReadilyShootAdapter;
    private BaseAdapter mBaseAdapter;
    private XListView xlvinformationitem;
    private LinearLayout llIndexPlx;

    public static class ViewHolderAllMedia {
        ImageView ivAllMedioIcon;
        TextView tvAllMedioText;
    }

    private List<HotlineDataClass.HotlineInfo> hotlineInfos;
    private LinearLayout llhomeview;
    private HorizontalScrollView hs_activity_item;
    private LinearLayout ll_activity_item;
    private LinearLayout ll_item_view;
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();

    private int videoThreeIndex = 0;
    private int videoMoreThreeIndex = 0;
    private String mColumnsMoreThressType;
    private int selectorActivity = 0;
    private String shootType = "1";
    private LinearLayout llclick_send_my_shoot;

    private boolean isRefresh = false;

    List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
    private int screenWidth;
    private boolean isFirstIn = true;
    private MyViewPagerScrollble myViewPagerScrollble;
    private MyViewPagerScrollblePreview myViewPagerScrollbleOther;
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
    private RecyclerView rvThirdColumns;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built only once and kept in view. Later calls skip all setup below and
        // only re-hide the footer and detach the view, so any state set up here lasts as long as
        // the fragment does.
        if (view == null) {
            try {
                // Inflating with a null root means the layout_* attributes on the root of
                // new_fragment are not applied from a parent.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.new_fragment, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The static instance points to the fragment that built its view most recently.
            instance = NewListFragement.this;
            xlvinformationitem = (XListView) view.findViewById(R.id.xlvinformationitem);
            // These paging flags are provisional. The final values are set after the type
            // branches.
            xlvinformationitem.setPullRefreshEnable(true);

            xlvinformationitem.setPullLoadEnable(true);
            // The footer stays hidden until there is something to page. It is hidden again at the
            // end of every call.
            xlvinformationitem.mFooterView.hide();

            ivwrite_shoot = (ImageView) view.findViewById(R.id.ivwrite_shoot);
            llhomeview = (LinearLayout) view.findViewById(R.id.llhomeview);
            mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
            mListBannerListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
            mListArticleListInfoleft = new ArrayList<NewListItemDataClass.NewListInfo>();
            mListArticleListInforight = new ArrayList<NewListItemDataClass.NewListInfo>();
            mListReadilyShootData = new ArrayList<NewListItemDataClass.NewListInfo>();

            mListVideo = new ArrayList<>();
            mListDefaultImg = new ArrayList<>();
            try {
                mNewsListAdapter = getNewsListAdapter();
                hotlineInfos=new ArrayList<>();

                hotlineListAdapter=new HotlineListAdapter(mContext,hotlineInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (viewNoMyShootView == null) {
                viewNoMyShootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_my_readily_shoot, null);
                llclick_send_my_shoot = (LinearLayout) viewNoMyShootView.findViewById(R.id.llclick_send_my_shoot);
                llclick_send_my_shoot.setOnClickListener(this);
            }

            // The write button appears only for columns whose template is FORUM_PLF.
            if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && columnsInfo.templetCode.equals("FORUM_PLF")) {
                ivwrite_shoot.setVisibility(View.VISIBLE);
                ivwrite_shoot.setOnClickListener(this);
            } else {
                ivwrite_shoot.setVisibility(View.GONE);
            }

            // Each type decides the adapter, header and first request. mBaseAdapter follows
            // whichever adapter the list currently holds.
            if (getType().equals("NEWS_VIDEO_PLF")) {
                mAdapterVideo = getAdapterVideo();
                mBaseAdapter = mAdapterVideo;
                xlvinformationitem.setAdapter(mAdapterVideo);

                // The video and forum lists both attach backlistener for key events.
                xlvinformationitem.setOnKeyListener(backlistener);
                xlvinformationitem.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        // stop the playing video once its item leaves the visible range
                        if (mAdapterVideo != null && (mAdapterVideo.getindexPostion() < xlvinformationitem.getFirstVisiblePosition() - 1
                                || mAdapterVideo.getindexPostion() > xlvinformationitem.getLastVisiblePosition() - 1)) {
                            if (mAdapterVideo.getisPlaying()) {
                                // This only runs while something plays. The index is reset to -1
                                // and the flag cleared before the redraw, so no row keeps drawing
                                // as playing, and then the player is released.
                                mAdapterVideo.setindexPostion(-1);
                                mAdapterVideo.setisPlaying(false);
                                mAdapterVideo.notifyDataSetChanged();
                                MediaHelp.release();
                            }
                        }
                    }
                });
            } else if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {
                // Sub-columns are keyed by parentCode and id joined with a dot. For example,
                // parentCode "10" and id "12" give "10.12".
                addThreeView(columnsInfo.parentCode + "." + columnsInfo.id);
            } else if (getType().equals("NEWS_NORMAL_TOP_PLF") || getType().equals("INDEX_PLF")){
                try {
                    viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure, null);
                    llIndexPlx = (LinearLayout) viewHead.findViewById(R.id.llIndexPlx);
                    // Only INDEX_PLF shows the shortcut row, and its four entries are handled in
                    // onClick.
                    if (getType().equals("INDEX_PLF")){
                        viewHead.findViewById(R.id.llNetworkpolitics).setOnClickListener(this);
                        viewHead.findViewById(R.id.llRegister).setOnClickListener(this);
                        viewHead.findViewById(R.id.llIllegalquery).setOnClickListener(this);
                        viewHead.findViewById(R.id.llMobilephonecalls).setOnClickListener(this);
                        llIndexPlx.setVisibility(View.VISIBLE);
                    }else {
                        llIndexPlx.setVisibility(View.GONE);

                        // Only the column whose code is exactly "920.921" gets the four-column
                        // grid. Calling equals on the literal tolerates a null code.
                        if (columnsInfo != null && "920.921".equals(columnsInfo.getCode())){
                            rvThirdColumns= (RecyclerView)viewHead.findViewById(R.id.rvThirdColumns);
                            rvThirdColumns.setLayoutManager(new GridLayoutManager(getActivity(),4));
                            initThirdColumns();
                        }
                    }
                    hs_activity_item = (HorizontalScrollView) viewHead.findViewById(R.id.hs_activity_item);
                    viewheaddivision = (View) viewHead.findViewById(R.id.viewheaddivision);
                    ll_item_view = (LinearLayout) viewHead.findViewById(R.id.ll_item_view);
                    // For these two types the tab strip, divider and item view start hidden. Only
                    // NEWS_CHILD_PLF shows the strip and divider.
                    ll_item_view.setVisibility(View.GONE);
                    hs_activity_item.setVisibility(View.GONE);
                    viewheaddivision.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // infos and infostitle each get one entry, so the two lists passed to
                // setImageResources stay the same length.
                infos.add("");
                infostitle.add("");
                mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
                // The carousel height is half the screen width, using integer division. For
                // example, 1080 gives 540 and 1081 also gives 540.
                params.height = screenWidth / 2 * 1;
                mAdView.setLayoutParams(params);

                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);

                xlvinformationitem.addHeaderView(viewHead);
                mBaseAdapter = getNewsListAdapter();
                xlvinformationitem.setAdapter(mNewsListAdapter);
                // The first page is requested here only while isFirstIn is set.
                if (isFirstIn) {
                    // On a first page the first boolean is false and the three cursor strings are
                    // empty. Load-more passes true together with the last item's id, sortNo and
                    // onlineTime.
                    getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, false, false, "", "", "",
                            columnsInfo.name, columnsInfo.templetCode);
                }
            } else if (getType().equals("NEWS_CHILD_PLF")) {
                // This uses the same parentCode.id key to read this column's sub-columns from the
                // local database below.
                String temp = columnsInfo.parentCode + "." + columnsInfo.id;

                mAdapterVideo = getAdapterVideo();
                try {
                    // If the query or any later step throws, the rest of this block is skipped.
                    // mListColumnsAllThress then keeps its earlier value, which is an empty list
                    // unless something replaced it.
                    mListColumnsAllThress = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("parentCode", temp).query();
                    mListViewLine = new ArrayList<View>();
                    viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure, null);
                    // The tab row comes from its own layout and is inserted into hs_activity_item
                    // further down, after all tabs have been added to it.
                    viewItemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_layout, null);
                    hs_activity_item = (HorizontalScrollView) viewHead.findViewById(R.id.hs_activity_item);
                    viewheaddivision = (View) viewHead.findViewById(R.id.viewheaddivision);
                    ll_activity_item = (LinearLayout) viewItemLayout.findViewById(R.id.ll_activity_item);

                    ll_item_view = (LinearLayout) viewHead.findViewById(R.id.ll_item_view);
                    ll_item_view.setVisibility(View.GONE);
                    hs_activity_item.setVisibility(View.VISIBLE);
                    viewheaddivision.setVisibility(View.VISIBLE);
                    // keep the outer pagers from scrolling while the item strip is being touched
                    hs_activity_item.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            try {
                                // DOWN and MOVE stop both pagers from scrolling and UP lets them
                                // scroll again. A horizontal swipe on the tab strip then moves
                                // only the strip.
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    if (myViewPagerScrollble != null) {
                                        myViewPagerScrollble.setScanScroll(false);
                                    }

                                    if (myViewPagerScrollbleOther != null) {
                                        myViewPagerScrollbleOther.setScanScroll(false);
                                    }
                                } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                                    if (myViewPagerScrollble != null) {
                                        myViewPagerScrollble.setScanScroll(false);
                                    }

                                    if (myViewPagerScrollbleOther != null) {
                                        myViewPagerScrollbleOther.setScanScroll(false);
                                    }
                                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                                    if (myViewPagerScrollble != null) {
                                        myViewPagerScrollble.setScanScroll(true);
                                    }

                                    if (myViewPagerScrollbleOther != null) {
                                        myViewPagerScrollbleOther.setScanScroll(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Returning false leaves the event unconsumed, so the scroll view
                            // still scrolls itself.
                            return false;
                        }
                    });

                    if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {

                        for (int i = 0; i < mListColumnsAllThress.size(); i++) {
                            // One tab is inflated per sub-column in query order. Its indicator
                            // line is appended to mListViewLine, so line i and child i of
                            // ll_activity_item belong to the same column.
                            View viewactivity = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity, null);
                            final View viewindexline = viewactivity.findViewById(R.id.viewindexline);
                            mListViewLine.add(viewindexline);
                            ImageView ivactivity = (ImageView) viewactivity.findViewById(R.id.ivactivity);
                            final TextView tvactivity = (TextView) viewactivity.findViewById(R.id.tvactivity);
                            tvactivity.setText(mListColumnsAllThress.get(i).name);
                            // The image URL is the column's imageUrl with "2.png" appended.
                            ImageLoader.getInstance().displayImage(mListColumnsAllThress.get(i).imageUrl + "2.png", ivactivity);
                            // The first tab starts selected, matching the initial request for
                            // sub-column 0 below.
                            if (i == 0) {
                                viewactivity.setSelected(true);
                                viewindexline.setVisibility(View.VISIBLE);
                            }

                            final View viewactivityitem = viewactivity;
                            viewactivity.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The clicked tab is found by its position among the children
                                    // of ll_activity_item. That same index i then selects both its
                                    // indicator line in mListViewLine and its column in
                                    // mListColumnsAllThress, so the three must stay in the same
                                    // order. The guard requires at least as many columns as tabs.
                                    if (ll_activity_item != null && ll_activity_item.getChildCount() >
                                            0 && mListColumnsAllThress != null && mListColumnsAllThress.size() >= ll_activity_item.getChildCount()) {
                                        String type = "";
                                        for (int i = 0; i < ll_activity_item.getChildCount(); i++) {
                                            if (ll_activity_item.getChildAt(i).equals(viewactivityitem)) {
                                                mListViewLine.get(i).setVisibility(View.VISIBLE);
                                                ll_activity_item.getChildAt(i).setSelected(true);
                                                selectorActivity = i;
                                                // The sub-column's templetCode picks the adapter. An
                                                // unlisted code leaves the current adapter in place
                                                // and sends an empty type.
                                                if (!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode) && mListColumnsAllThress.get(i).templetCode.equals
                                                        ("NEWS_NOMAR")) {
                                                    //普通新闻
                                                    mColumnsMoreThressType = "NEWS_NOMAR";
                                                    type = "NEWS_NOMAR";
                                                    mBaseAdapter = getNewsListAdapter();
                                                    xlvinformationitem.setAdapter(mNewsListAdapter);
                                                } else if (!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode) && mListColumnsAllThress.get(i)
                                                        .templetCode.equals("NEWS_VIDEO_PLF")) {
                                                    //视频播放adapter
                                                    mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                                                    type = "NEWS_VIDEO_PLF";
                                                    mBaseAdapter = mAdapterVideo;
                                                    xlvinformationitem.setAdapter(mAdapterVideo);
                                                } else if (!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode) && mListColumnsAllThress.get(i).templetCode
                                                        .equals("NEWS_TWO_LINE_PLF")) {
                                                    mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
                                                    type = "NEWS_TWO_LINE_PLF";
                                                    mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                                                    mBaseAdapter = mNewsListAdapterTwoItem;
                                                    xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                                                }

                                                // This remembers the chosen tab so load-more pages
                                                // the same sub-column.
                                                videoMoreThreeIndex = i;
                                                // Switching tabs always fetches a first page, with
                                                // an empty cursor, for the chosen sub-column.
                                                getNewsList(Configs.appId, "true", mListColumnsAllThress.get(i).id, "", "", 0, false, false, "",
                                                        "", "", mListColumnsAllThress.get(i).name, type);
                                            } else {
                                                mListViewLine.get(i).setVisibility(View.GONE);
                                                ll_activity_item.getChildAt(i).setSelected(false);
                                            }
                                        }
                                    }
                                }
                            });
                            ll_activity_item.addView(viewactivity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // HorizontalScrollView accepts only one child, so it is emptied before the tab
                    // row is added.
                    hs_activity_item.removeAllViews();
                    hs_activity_item.addView(ll_activity_item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                infos.add("");
                infostitle.add("");
                mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
                params.height = screenWidth / 2 * 1;
                mAdView.setLayoutParams(params);

                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
                xlvinformationitem.addHeaderView(viewHead);

                if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {
                    if (!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode) && mListColumnsAllThress.get(0).templetCode.equals("NEWS_NOMAR")) {
                        //普通新闻
                        mColumnsMoreThressType = "NEWS_NOMAR";
                        mBaseAdapter = getNewsListAdapter();
                        xlvinformationitem.setAdapter(mNewsListAdapter);
                    } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode
                            .equals("NEWS_VIDEO_PLF")) {
                        //视频播放adapter
                        mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                        mBaseAdapter = mAdapterVideo;
                        xlvinformationitem.setAdapter(mAdapterVideo);
                    } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode
                            .equals("NEWS_TWO_LINE_PLF")) {
                        mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
                        mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                        mBaseAdapter = mNewsListAdapterTwoItem;
                        xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                    }

                    if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {
                        // The first page of sub-column 0 is requested under the parent column's
                        // name, using whatever type was chosen above. It stays null if no branch
                        // matched.
                        getNewsList(Configs.appId, "true", mListColumnsAllThress.get(0).id, "", "", 0, false, false, "", "", "", columnsInfo.name,
                                mColumnsMoreThressType);
                    }
                }
            } else if (getType().equals("NEWS_TWO_LINE_PLF")) {
                mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                mBaseAdapter = mNewsListAdapterTwoItem;

                xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);

            } else if (getType().equals("FORUM_PLF")) {
                mReadilyShootAdapter = getReadilyShootAdapter();
                mBaseAdapter = mReadilyShootAdapter;

                xlvinformationitem.setAdapter(mReadilyShootAdapter);

                xlvinformationitem.setOnKeyListener(backlistener);
            } else if (getType().equals("JJ_DUOMEITI")) {
                viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_allmedia, null);
                infos.add("");
                infostitle.add("");
                mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_viewallmedia);
                mArrayListAllMedia = new ArrayList<>();
                mCommonAdapterAllMedia = new CommonAdapter(mContext,
                        mArrayListAllMedia,R.layout.item_allmmedia_layout, ViewHolderAllMedia.class,mHandleCallBackAllMedia);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
                params.height = screenWidth / 2 * 1;
                mAdView.setLayoutParams(params);
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
                xlvinformationitem.addHeaderView(viewHead);
                xlvinformationitem.setAdapter(mCommonAdapterAllMedia);
                // The media page has no paging, and both pulls start disabled here.
                xlvinformationitem.setPullLoadEnable(false);
                xlvinformationitem.setPullRefreshEnable(false);
                // Media entries and banners are requested on every build of this view, without the
                // isFirstIn check.
                getAllMedia();
                getNewsBannerList(Configs.appId, "true", columnsInfo.id, "", "", 0, false, true, "", "", "", columnsInfo);
            } else {

                String temp = "";
                if (columnsInfo != null) {
                    temp = columnsInfo.parentCode + "." + columnsInfo.id;
                }

                try {
                    mListColumnsVideoTemp = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo
                            .class)
                            .queryBuilder().where().eq("parentCode", temp).query();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // The three-view strip is used only when the database holds sub-columns under this
                // key. Otherwise the plain news adapter is used.
                if (mListColumnsVideoTemp != null && mListColumnsVideoTemp.size() > 0) {
                    addThreeView(temp);
                } else {
                    mBaseAdapter = getNewsListAdapter();
                    xlvinformationitem.setAdapter(mNewsListAdapter);
                }
            }

            // This runs after the type branches and overrides their paging flags. JJ_DUOMEITI ends
            // with pull-to-refresh on and load-more off, even though its branch turned refresh
            // off. Every other type gets both.
            if (columnsInfo != null && columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
                xlvinformationitem.setPullLoadEnable(false);
                xlvinformationitem.setPullRefreshEnable(true);
            } else {
                xlvinformationitem.setPullLoadEnable(true);
                xlvinformationitem.setPullRefreshEnable(true);
            }

            xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {

                @Override
                public void onRefresh() {
                    refreshOrReload();
                }

                @Override
                public void onLoadMore() {
                    // Without a network, the user is told so and the indicators are stopped, so no
                    // request is made.
                    if (!BaseActivity.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                        stopLoadAndRefresh();
                        return;
                    }

                    // The indicators are stopped before the request, and isRefresh is cleared so
                    // this round counts as a load-more.
                    BaseTools.getInstance().stopPullLoadAndRefresh(xlvinformationitem);
                    isRefresh = false;

                    // For three-view columns, the page is taken from the sub-column at
                    // videoThreeIndex. At least one loaded article is needed to form the cursor.
                    if (getType().equals("NEWS_CHILD_NOTOP_PLF") || (mListColumnsVideoTemp != null && mListColumnsVideoTemp.size() > 0)) {
                        if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex && mListArticleListInfo != null
                                && mListArticleListInfo.size() > 0) {
                            if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get
                                    (videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                                // The cursor is the last loaded article's id, sortNo and
                                // onlineTime.
                                getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() -
                                                1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, mListColumnsVideoThress
                                                .get(videoThreeIndex).name, "NEWS_NOMAR");
                            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get
                                    (videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")) {
                                getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() -
                                                1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, mListColumnsVideoThress
                                                .get(videoThreeIndex).name, "NEWS_VIDEO_PLF");
                            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get
                                    (videoThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                                if (mListArticleListInfoleft != null && mListArticleListInforight != null) {
                                    if (mListArticleListInfoleft.size() > 0 && mListArticleListInforight.size() > 0) {
                                        if (mListArticleListInfoleft.size() > mListArticleListInforight.size()) {
                                            getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                                    mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                            - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                    mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                        } else {//mListArticleListInfoleft.size() <= mListArticleListInforight.size()
                                            getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                                    mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                            - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                    mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                        }
                                    } else if (mListArticleListInfoleft.size() > 0) {
                                        getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                                mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                        - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                    }
                                }
                            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get
                                    (videoThreeIndex).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                                getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() -
                                                1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, mListColumnsVideoThress
                                                .get(videoThreeIndex).name, "NEWS_NORMAL_NOTOP_PLF");
                            } else {
                                // Templates not listed above are paged as NEWS_NOMAR.
                                getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() -
                                                1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, mListColumnsVideoThress
                                                .get(videoThreeIndex).name, "NEWS_NOMAR");
                            }
                        } else {
                            // With no sub-column or no loaded article there is nothing to page
                            // from, so only the indicators are stopped.
                            stopLoadAndRefresh();
                        }
                    } else if (getType().equals("NEWS_CHILD_PLF")) {
                        if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0 && !TextUtils.isEmpty(mListColumnsAllThress.get
                                (videoThreeIndex).templetCode) && mListColumnsAllThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                            if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get
                                    (videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                                mColumnsMoreThressType = "NEWS_NOMAR";
                            }else {
                                pauseVideo();
                                mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                            }

                            if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get
                                    (videoMoreThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                                if (mListArticleListInfoleft != null && mListArticleListInforight != null) {
                                    if (mListArticleListInfoleft.size() > 0 && mListArticleListInforight.size() > 0) {
                                        if (mListArticleListInfoleft.size() > mListArticleListInforight.size()) {
                                            getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                                    mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                            - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                    mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                        } else {//mListArticleListInfoleft.size() <= mListArticleListInforight.size()
                                            getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                                    mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                            - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                    mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                        }
                                    } else if (mListArticleListInfoleft.size() > 0) {
                                        getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                                mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                        - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                    }
                                }
                            } else if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                                getNewsList(Configs.appId, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, true, false,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() -
                                                1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, mListColumnsAllThress
                                                .get(videoMoreThreeIndex).name, mColumnsMoreThressType);
                            } else {
                                stopLoadAndRefresh();
                            }
                        } else {
                            // This pages the tab at selectorActivity, using the parent column's
                            // name and template. With no article loaded yet, it asks for that
                            // tab's first page with an empty cursor.
                            if (mListColumnsAllThress != null && mListColumnsAllThress.size() > selectorActivity && mListArticleListInfo != null && mListArticleListInfo
                                    .size() > 0) {
                                getNewsList(Configs.appId, "true", mListColumnsAllThress.get(selectorActivity).id, "", "", 0, true, false, mListArticleListInfo.get
                                        (mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, columnsInfo.name, columnsInfo.templetCode);
                            } else if (mListColumnsAllThress != null && mListColumnsAllThress.size() > selectorActivity) {
                                getNewsList(Configs.appId, "true", mListColumnsAllThress.get(selectorActivity).id, "", "", 0, true, false, "", "", "",
                                        columnsInfo.name, columnsInfo.templetCode);
                            }else {
                                stopLoadAndRefresh();
                            }
                        }
                    } else if (getType().equals("FORUM_PLF")) {
                        // Shoot posts are paged from the last loaded post's id. With none loaded,
                        // the request starts from the beginning with the flag false.
                        if (mListReadilyShootData.size() > 0) {
                            getShootInfoList(true, Configs.appId, "", shootType, mListReadilyShootData.get(mListReadilyShootData.size() - 1).id,
                                    columnsInfo, null);
                        } else {
                            getShootInfoList(false, Configs.appId, "", shootType, "", columnsInfo, null);
                        }
                    } else {
                        // A single list provides the cursor when it has items. Otherwise the
                        // longer of the left and right lists is used. For example, left 7 and
                        // right 6 take left's last item, while 6 and 6 take right's.
                        if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                            getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, true, false, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo
                                    .get(mListArticleListInfo.size() - 1).sortNo, mListArticleListInfo.get
                                    (mListArticleListInfo.size() - 1).onlineTime, columnsInfo
                                    .name, columnsInfo
                                    .templetCode);
                        } else if (mListArticleListInfoleft.size() > 0 && mListArticleListInforight.size() > 0) {
                            if (mListArticleListInfoleft.size() > mListArticleListInforight.size()) {
                                getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, true, false,
                                        mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).id, mListArticleListInfoleft.get(mListArticleListInfoleft.size() -
                                                1).sortNo, mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).onlineTime, columnsInfo.name,
                                        columnsInfo
                                                .templetCode);
                            } else {
                                if (mListArticleListInforight != null && mListArticleListInforight.size() > 0) {
                                    getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, true, false,
                                            mListArticleListInforight.get(mListArticleListInforight.size() - 1).id, mListArticleListInforight.get(mListArticleListInforight.size() -
                                                    1).sortNo, mListArticleListInforight.get(mListArticleListInforight.size() - 1).onlineTime, columnsInfo
                                                    .name,
                                            columnsInfo.templetCode);
                                } else {
                                    stopLoadAndRefresh();
                                }
                            }
                        } else if (mListArticleListInforight != null && mListArticleListInforight.size() > 0) {
                            getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, true, false,
                                    mListArticleListInforight.get(mListArticleListInforight.size() - 1).id, mListArticleListInforight.get(mListArticleListInforight.size() -
                                            1).sortNo, mListArticleListInforight.get(mListArticleListInforight.size() - 1).onlineTime, columnsInfo.name,
                                    columnsInfo.templetCode);
                        } else {
                            // With no loaded item in any list, the indicators are just stopped.
                            stopLoadAndRefresh();
                        }
                    }
                }
            });
        }
        // This runs on every call, including when the view is reused, so the footer is hidden
        // whenever the view is returned.
        xlvinformationitem.mFooterView.hide();

        // The cached view can still be attached to the container from an earlier call. Android
        // will not add a view that already has a parent, so it is detached here before being
        // returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

}
