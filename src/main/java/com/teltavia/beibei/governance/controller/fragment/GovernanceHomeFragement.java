/*
 * Governance home screen: a fragment that shows a pull-to-refresh list of posts from the
 * wz/list.html endpoint, with a header holding a service banner, an image carousel, status and
 * sort pickers, a title search box and four shortcut entries. Every filter, sort, search, refresh,
 * broadcast and result path clears the lists, adjusts the shared mapParam query map and calls
 * getData, which posts the request and appends the response to listDatas and bannerList. Loading
 * more reads a cursor from the last loaded item and stores it in mapParam. The view is built once
 * and cached in mView, and the build order in onCreateView matters because later steps use views
 * created by earlier ones.
 */
package com.teltavia.beibei.governance.controller.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.NewsSearchActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.governance.adapter.GovernanceListAdapter;
import com.teltavia.beibei.governance.controller.activity.GovernanceFaceToFaceActivity;
import com.teltavia.beibei.governance.controller.activity.GovernanceMyPoliticsActivity;
import com.teltavia.beibei.governance.controller.activity.GovernancePoliticsIssueActivity;
import com.teltavia.beibei.governance.controller.activity.NewListViewActivity;
import com.teltavia.beibei.governance.model.Back_WzList;
import com.teltavia.beibei.governance.model.SortInfo;
import com.teltavia.beibei.governance.model.StatusInfo;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.FmToAcDataInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.EncryptUtils;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.view.CustomRoundAngleImageView;
import com.teltavia.beibei.view.FixedPopWindow;
import com.teltavia.beibei.view.ImageCycleView;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 问政--首页
 */
public class GovernanceHomeFragement extends BaseFragement implements FmToAcDataInterface {

    /**
     * Reassigned to this fragment on every onCreateView call.
     */
    public static GovernanceHomeFragement instance;

    /**
     * Cached root view, so later onCreateView calls reuse it and skip all setup.
     */
    private View mView = null;

    private View viewHeadear = null;

    private XListView xListView;

    private GovernanceListAdapter adapter;

    /**
     * Image URLs for the carousel, kept index-aligned with infosTitle and with bannerList, so a
     * tapped position can look up its item.
     */
    private ArrayList<String> infos = new ArrayList<>();
    private ArrayList<String> infosTitle = new ArrayList<>();

    private LinearLayout lldaynighmode;

    private CustomRoundAngleImageView iv_tofuwu;

    //搜索
    private RelativeLayout themeHomeTopBarParent;
    private ImageView themeHomeLogoIconImg;
    private TextView themeTopTitleTv;
    private ImageView ivSearch;

    private EditText et_search;
    private ImageView iv_clear;

    private ImageCycleView bannerImage;

    /**
     * Carousel items from responses. getData appends to this list, so it is cleared before each
     * reload to avoid duplicates.
     */
    private ArrayList<Back_WzList.CarouseItem> bannerList = new ArrayList<>();

    /**
     * Backing list handed to GovernanceListAdapter. getData appends pages to it, and clearData
     * empties it.
     */
    private ArrayList<Back_WzList.WzListItem> listDatas = new ArrayList<>();
    /**
     * Status picker options, built once in initStatusData. Their isSelect flags drive the
     * highlight in PopStatusAdpter.
     */
    private ArrayList<StatusInfo> listDataStatus = new ArrayList<>();

    //排序
    private RelativeLayout rl_sort;
    private ImageView iv_sort;
    private FixedPopWindow popSort;
    /**
     * Sort picker options. Only one entry has isSelect set at a time, and the first entry starts
     * selected.
     */
    private ArrayList<SortInfo> listDataSort = new ArrayList<>();


    //状态
    private LinearLayout linear_status;
    private LinearLayout linear_status1;
    private TextView tv_status;
    private ImageView iv_status;
    private FixedPopWindow popStatus;

    //提醒回复框
    private LinearLayout linear_alert;
    private TextView tv_alert;
    private ImageView iv_alert;
    /**
     * Both counters are zeroed by clearData and overwritten by getData only when the server sends
     * a value above zero.
     */
    private int newAddCnt;//新增问政量
    private int newReplyCnt;//新增已回复


    //4个跳转
    private View View_line;
    private RelativeLayout rl_menu1;
    private RelativeLayout rl_menu2;
    private RelativeLayout rl_menu3;
    private RelativeLayout rl_menu4;

    //查询条件
    private Map mapParam;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        // Pans the window instead of resizing it for the keyboard, and keeps the keyboard hidden
        // on entry.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Setup runs only for the first view. The order is required: initView builds the header
        // that owns the views used by showAlert and initBannerImage, and initData's getData reads
        // et_search and the adapter.
        if (mView == null) {
            mView = inflater.inflate(R.layout.governance_home_fragment, container, false);
            initStatusData();
            initSortData();
            initView();
            showAlert();
            initBannerImage();
            initData();
        }
        ThemeConfigsUtilsJava.getInstance().changeAllView(mView);
        // A cached view may still be attached to the container from an earlier creation. A View
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @SuppressWarnings("WrongConstant")
    private void initStatusData() {
        StatusInfo si = new StatusInfo();
        si.name = "全部";
        si.status = 5;
        listDataStatus.add(si);

        StatusInfo si1 = new StatusInfo();
        si1.name = "已回复";
        si1.status = 1;
        listDataStatus.add(si1);

        StatusInfo si2 = new StatusInfo();
        si2.name = "已受理";
        si2.status = 2;
        listDataStatus.add(si2);

        StatusInfo si3 = new StatusInfo();
        si3.name = "已转交";
        si3.status = 3;
        listDataStatus.add(si3);

        StatusInfo si4 = new StatusInfo();
        si4.name = "已解决";
        si4.status = 4;
        listDataStatus.add(si4);
    }

    @SuppressWarnings("WrongConstant")
    private void initSortData() {
        SortInfo si = new SortInfo();
        si.sortColumn = "";
        si.name = "智能";
        si.isSelect = true;
        listDataSort.add(si);

        SortInfo si1 = new SortInfo();
        si1.sortColumn = "create_time";
        si1.name = "最新";
        listDataSort.add(si1);

        SortInfo si2 = new SortInfo();
        si2.sortColumn = "reply_count";
        si2.name = "评论";
        listDataSort.add(si2);

        SortInfo si3 = new SortInfo();
        si3.sortColumn = "view_count";
        si3.name = "浏览";
        listDataSort.add(si3);
    }

    /**
     * Creates mapParam with every key set to an empty string except isCarousel, then loads the
     * first page.
     */
    private void initData() {
        mapParam = new HashMap();
        mapParam.put("status", "");
        mapParam.put("sortColumn", "");
        mapParam.put("sortType", "");
        mapParam.put("lastValue", "");
        mapParam.put("lastId", "");
        mapParam.put("type", "");
        mapParam.put("query", "");
        mapParam.put("isCarousel", "true");
        mapParam.put("objId", "");
        mapParam.put("createTime", "");
        mapParam.put("sourceType", "");
        mapParam.put("regionCode", "");
        getData(true, mapParam);
    }

    /**
     * 修改状态后加载数据
     *
     * @param status
     */
    private void searchStatus(int status) {
        clearData();
        if (mapParam != null) {
            // If no sort column is chosen, the whole map is reset, including the cursor and
            // status, before the new status is applied. If a sort column is set, the cursor and
            // the other keys are cleared but sortColumn is kept.
            if (mapParam.get("sortColumn").equals("")) {
                resetMapparm();
            }
            resetMapparmNotSearch();
        }
        // Example: choosing "已受理" passes status 2, which is sent as "2", while choosing "全部"
        // passes 5, which is sent as "", so no status filter is applied.
        if (status == 5) {
            mapParam.put("status", "");
        } else {
            mapParam.put("status", "" + status);
        }
        getData(true, mapParam);
    }

    /**
     * 修改标题后加载数据
     */
    private void searchEdit() {
        clearData();
        if (mapParam != null) {
            // The map is fully reset only when neither a status nor a sort is chosen; otherwise
            // the cursor and other keys are cleared. The typed text
            // does not travel through mapParam: getData reads it from et_search itself.
            if (mapParam.get("status").equals("") && mapParam.get("sortColumn").equals("")) {
                resetMapparm();
            }
            resetMapparmNotSearch();
        }
        getData(false, mapParam);
    }

    /**
     * 修改排序
     *
     * @param sortColumn
     */
    private void searchSort(String sortColumn) {
        // A full reset happens only when no status filter is set, so an active status survives a
        // sort change. The cursor keys are then cleared and the new column is stored. Example:
        // with status "2", choosing view_count keeps status "2" and sets sortColumn to view_count.
        clearData();
        if (mapParam != null) {
            if (mapParam.get("status").equals("")) {
                resetMapparm();
            }
        }
        resetMapparmNotSearch();
        mapParam.put("sortColumn", sortColumn);
        getData(true, mapParam);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the top-bar buttons, builds the list with its header and connects the pull-to-refresh
     * and load-more callbacks. Field lookups here and in getListHeaderView must happen before any
     * handler or getData runs.
     */
    private void initView() {
        themeHomeLogoIconImg = (ImageView) mView.findViewById(R.id.themeHomeLogoIconImg);
        themeHomeTopBarParent = (RelativeLayout) mView.findViewById(R.id.themeHomeTopBarParent);
        themeTopTitleTv = (TextView) mView.findViewById(R.id.themeTopTitleTv);
        ivSearch = (ImageView) mView.findViewById(R.id.themeAllTopSearchIconImg);
        //我的问政
        mView.findViewById(R.id.iv_towodewz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseTools.getInstance().jumpCheckTokenAndTelephone(getActivity(), GovernanceMyPoliticsActivity.class);
            }
        });
        //我要问政
        mView.findViewById(R.id.iv_towoyaowz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 12000 request code is the one onActivityResult checks, so a successful post
                // on the issue screen reloads the list.
                BaseTools.getInstance().jumpCheckTokenAndTelephoneWithResult(getActivity(), GovernancePoliticsIssueActivity.class, 12000);
            }
        });
        //搜索监听
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewsSearchActivity.class);
                startActivity(intent);
            }
        });
        xListView = (XListView) mView.findViewById(R.id.xlistview);
        adapter = new GovernanceListAdapter(getActivity(), listDatas);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The footer starts hidden, and stopLoadAndRefresh hides it again after each request ends.
        xListView.mFooterView.hide();
        // The header is added before the adapter is set, an order older ListView versions require.
        xListView.addHeaderView(getListHeaderView());
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps any status or sort the user picked, and clears only the
                // paging cursor, so the first page is fetched again.
                clearData();
                if (mapParam.get("status").equals("") && mapParam.get("sortColumn").equals("")) {
                    resetMapparm();
                }
                mapParam.put("lastId", "");
                mapParam.put("isBottom", "");
                mapParam.put("createTime", "");
                mapParam.put("lastValue", "");
                getData(true, mapParam);
            }

            @Override
            public void onLoadMore() {
                // Builds the paging cursor from the last loaded item: lastId and createTime
                // always, and lastValue from the field that matches the sort column. Example:
                // sortColumn reply_count with a last item whose replyCount is 37 gives lastValue
                // "37". With an empty list, get(-1) throws inside the try and the cursor keys keep
                // their values.
                if (mapParam.get("status").equals("") && mapParam.get("sortColumn").equals("")) {
                    resetMapparm();
                }
                try {
                    mapParam.put("lastId", String.valueOf(listDatas.get(listDatas.size() - 1).id));
                    mapParam.put("createTime", String.valueOf(listDatas.get(listDatas.size() - 1).createTimeObj));
                    String sortColumn = mapParam.get("sortColumn").toString();
                    if (!TextUtils.isEmpty(sortColumn)) {
                        if (sortColumn.equals("view_count")) {//根据浏览量
                            mapParam.put("lastValue", String.valueOf(listDatas.get(listDatas.size() - 1).viewCount));
                        } else if (sortColumn.equals("reply_count")) {//根据回复量
                            mapParam.put("lastValue", String.valueOf(listDatas.get(listDatas.size() - 1).replyCount));
                        } else if (sortColumn.equals("create_time")) {//更新时间
                            mapParam.put("lastValue", String.valueOf(listDatas.get(listDatas.size() - 1).createTimeObj));
                        } else if (sortColumn.equals("hot_count")) {//热度
                            mapParam.put("lastValue", String.valueOf(listDatas.get(listDatas.size() - 1).createTimeObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //加载更多的时候，不获取顶部banner；刷新新的时候再获取
                if (bannerList != null && bannerList.size() > 0) {
                    bannerList.clear();
                }
                getData(false, mapParam);
            }
        });
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onXScrolling(View view) {
                // Any list scroll closes the sort and status popups.
                closePopwindowSort();
                closePopwindowStatus();
            }
        });
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //关闭软键盘
                BaseTools.getInstance().closeKeyBoard(v);
                // Returning false lets the list still handle the touch after the keyboard is
                // hidden.
                return false;
            }
        });
    }

    /**
     * Restores every key to its initData value, including status and sortColumn, which clears all
     * filters.
     */
    private void resetMapparm() {
        mapParam.put("status", "");
        mapParam.put("sortColumn", "");
        mapParam.put("sortType", "");
        mapParam.put("lastValue", "");
        mapParam.put("lastId", "");
        mapParam.put("type", "");
        mapParam.put("query", "");
        mapParam.put("isCarousel", "true");
        mapParam.put("objId", "");
        mapParam.put("createTime", "");
        mapParam.put("sourceType", "");
        mapParam.put("regionCode", "");
    }

    /**
     * Same as resetMapparm but keeps status and sortColumn, so only the cursor and the remaining
     * keys are cleared.
     */
    private void resetMapparmNotSearch() {
        mapParam.put("sortType", "");
        mapParam.put("lastValue", "");
        mapParam.put("lastId", "");
        mapParam.put("type", "");
        mapParam.put("query", "");
        mapParam.put("isCarousel", "true");
        mapParam.put("objId", "");
        mapParam.put("createTime", "");
        mapParam.put("sourceType", "");
        mapParam.put("regionCode", "");
    }

    /**
     * Empties both data lists, zeroes the alert counters and notifies the adapter of the change.
     */
    private void clearData() {
        listDatas.clear();
        adapter.notifyDataSetChanged();
        bannerList.clear();
        newAddCnt = 0;
        newReplyCnt = 0;
    }

    /**
     * Opens the service page in the in-app web view, with the bottom bar and the top "more" menu
     * hidden and a back menu and fixed title shown. The URL comes from Configs for the current Net
     * environment.
     */
    private void gettoykb() {
        WebViewIntentParam mParam = new WebViewIntentParam();
        mParam.setHideBottom(true);
        mParam.setBackMenu(true);
        mParam.setHideTop(false);
        mParam.setHideTopMore(true);
        mParam.setTitleTop("渝快办");

        NewListItemDataClass.NewListInfo mNewListInfo = new NewListItemDataClass.NewListInfo();
        mNewListInfo.url = com.teltavia.basecomponet.config.Configs.getYkbUrl(Net.NET_ENVIRONMENT);
        IntentManager.intentToX5WebView(mContext, mParam, mNewListInfo);
    }

    /**
     * Inflates the list header, looks up all header views into fields and attaches their handlers.
     * The header is inflated without a parent, so it gets its layout params when it is added to
     * the list.
     */
    private View getListHeaderView() {
        viewHeadear = LayoutInflater.from(getActivity()).inflate(R.layout.governance_home_listview_header, null);
        //畅问便民
        iv_tofuwu = (CustomRoundAngleImageView) viewHeadear.findViewById(R.id.iv_tofuwu);
        GlideUtils.loadImage(mContext, "http://imagecdn.news.example/images/app_15/banner/bianmin.png", iv_tofuwu, R.drawable.icon_default7x3);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) iv_tofuwu.getLayoutParams();
        int screenWidth_rv = ScreenUtils.getScreenWidth(getContext());
        // The banner keeps a 1038:299 aspect ratio. Example: a 1080-pixel-wide screen gives
        // 1080*299/1038 = 311 after integer division.
        layout.height = screenWidth_rv * 299 / 1038;
        iv_tofuwu.setLayoutParams(layout);
        iv_tofuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gettoykb();
            }
        });

        //广告轮播页
        bannerImage = (ImageCycleView) viewHeadear.findViewById(R.id.mImageCycleView);
        //状态
        linear_status = (LinearLayout) viewHeadear.findViewById(R.id.linear_status);
        linear_status1 = (LinearLayout) viewHeadear.findViewById(R.id.linear_status1);
        tv_status = (TextView) viewHeadear.findViewById(R.id.tv_status);
        iv_status = (ImageView) viewHeadear.findViewById(R.id.iv_status);
        linear_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindowStatus();
            }
        });
        //搜索标题
        et_search = (EditText) viewHeadear.findViewById(R.id.et_search);
        iv_clear = (ImageView) viewHeadear.findViewById(R.id.iv_clear);
        iv_clear.setVisibility(View.GONE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only when the trimmed text is non-empty, so a box holding
                // only spaces shows no icon.
                if (et_search.getText().toString().trim().isEmpty()) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceOpenSoftKeyboard(getActivity());
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Besides the search key, IME_NULL catches the Enter key from a hardware keyboard.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_NONE) {
                    //关闭软键盘
                    BaseTools.getInstance().closeKeyBoard(et_search);
                    searchEdit();
                    return true;
                }
                return false;
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is emptied before getData runs, because getData reads the query
                // straight from et_search.
                et_search.setText("");
                clearData();
                if (mapParam != null) {
                    if (mapParam.get("status").equals("") && mapParam.get("sortColumn").equals("")) {
                        resetMapparm();
                    }
                }
                mapParam.put("lastId", "");
                mapParam.put("isBottom", "");
                mapParam.put("createTime", "");
                mapParam.put("lastValue", "");
                getData(true, mapParam);
            }
        });

        //排序
        rl_sort = (RelativeLayout) viewHeadear.findViewById(R.id.rl_sort);
        iv_sort = (ImageView) viewHeadear.findViewById(R.id.iv_sort);
        rl_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindowSort();
            }
        });

        //提醒回复
        linear_alert = (LinearLayout) viewHeadear.findViewById(R.id.linear_alert);
        tv_alert = (TextView) viewHeadear.findViewById(R.id.tv_alert);
        iv_alert = (ImageView) viewHeadear.findViewById(R.id.iv_alert);
        iv_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing the alert swaps it for the divider line. showAlert does the opposite
                // swap.
                linear_alert.setVisibility(View.GONE);
                View_line.setVisibility(View.VISIBLE);
            }
        });


        //4个菜单
        View_line = viewHeadear.findViewById(R.id.View_line);
        rl_menu1 = (RelativeLayout) viewHeadear.findViewById(R.id.rl_menu1);
        rl_menu2 = (RelativeLayout) viewHeadear.findViewById(R.id.rl_menu2);
        rl_menu3 = (RelativeLayout) viewHeadear.findViewById(R.id.rl_menu3);
        rl_menu4 = (RelativeLayout) viewHeadear.findViewById(R.id.rl_menu4);
        //问政
        rl_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseTools.getInstance().jumpCheckTokenAndTelephoneWithResult(getActivity(), GovernancePoliticsIssueActivity.class, 12000);
            }
        });
        //排名
        rl_menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the ranking list through NewListViewActivity, with a fixed column id, the
                // app id and display flags passed as extras.
                Intent intent = new Intent(getActivity(), NewListViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("newsid", "942");
                bundle.putString("appId", Configs.appId);
                bundle.putString("columnName", "排行榜");
                bundle.putBoolean("isHideTopTitle", false);
                bundle.putBoolean("isHideBottom", true);
                bundle.putBoolean("isHideBanner", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //面对面
        rl_menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GovernanceFaceToFaceActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        //我的问政
        rl_menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseTools.getInstance().jumpCheckTokenAndTelephone(getActivity(), GovernanceMyPoliticsActivity.class);
            }
        });

        return viewHeadear;
    }

    /**
     * TODO<从我要问政界面返回时，刷新列表>
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12000 && resultCode == Activity.RESULT_OK) {
            clearData();
            if (mapParam != null) {
                if (mapParam.get("status").equals("") && mapParam.get("sortColumn").equals("")) {
                    resetMapparm();
                }
            }
            mapParam.put("lastId", "");
            mapParam.put("isBottom", "");
            mapParam.put("createTime", "");
            mapParam.put("lastValue", "");
            getData(true, mapParam);
        }
    }

    /**
     * Ends both spinners and hides the footer. It is called on the no-network path and from
     * onFinished after every completed request.
     */
    private void stopLoadAndRefresh() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.mFooterView.hide();
    }

    /**
     * 获取列表
     */
    private void getData(boolean isShowBanner, Map mapParam) {
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            Toast.makeText(getActivity(), "当前网络不佳", Toast.LENGTH_LONG).show();
            stopLoadAndRefresh();
            return;
        }
        UserClass uc = Configs.getUserInfo();
        // TreeMap keeps the keys sorted, so getMD5 always receives the parameters in the same
        // order whatever the order of the put calls.
        TreeMap mapData = new TreeMap();
        mapData.put("appId", Configs.appId);
        // A missing user, session id or token is sent as an empty string rather than null.
        mapData.put("sessionId", uc != null ? uc.getSessionId() != null ? uc.getSessionId() : "" : "");
        mapData.put("token", uc != null ? uc.getToken() != null ? uc.getToken() : "" : "");
        mapData.put("status", mapParam.get("status"));
        mapData.put("sortColumn", mapParam.get("sortColumn"));
        mapData.put("sortType", mapParam.get("sortType"));
        mapData.put("lastValue", mapParam.get("lastValue"));
        mapData.put("lastId", mapParam.get("lastId"));
        mapData.put("type", mapParam.get("type"));
        mapData.put("query", et_search.getText().toString().trim());
        mapData.put("isCarousel", mapParam.get("isCarousel"));
        mapData.put("objId", mapParam.get("objId"));
        mapData.put("createTime", mapParam.get("createTime"));
        mapData.put("sourceType", mapParam.get("sourceType"));
        mapData.put("regionCode", mapParam.get("regionCode"));
        mapData.put("v", "1");

        try {
            //设置tls
            RequestParams params = HttpsUtils.setXtuilsHttps(EncryptUtils.getInstance().getMD5(mapData, Net.URL + "wz/list.html"));
            x.http().post(params, new MainCallBack() {
                @Override
                public void onMySuccess(String result) {
                    try {
                        Back_WzList mBack_WzList = (Back_WzList) new Gson().fromJson(result, Back_WzList.class);
                        if (mBack_WzList != null) {
                            // Each page is appended to listDatas. An empty or missing dataList
                            // leaves the list as it is.
                            if (mBack_WzList.data.dataList != null && mBack_WzList.data.dataList.size() > 0) {
                                listDatas.addAll(mBack_WzList.data.dataList);
                                adapter.notifyDataSetChanged();
                            }
                            if (mBack_WzList.data.carouselList != null && mBack_WzList.data.carouselList.size() > 0) {
                                bannerList.addAll(mBack_WzList.data.carouselList);
                                loadBannerImage();
                            } else if (mBack_WzList.data.carouselList != null && mBack_WzList.data.carouselList.size() == 0) {
                                if (bannerImage != null) {
                                    infos.clear();
                                    infosTitle.clear();
                                    infos.add("");
                                    infosTitle.add("");
                                    bannerList.clear();
                                    bannerImage.setImageResources(infos, infosTitle, mAdCycleViewListener);
                                }
                            }
                            if (mBack_WzList.data.others != null) {
                                // Counts of zero or less are ignored, so the counters keep their
                                // earlier values for that load.
                                if (mBack_WzList.data.others.newAddCnt > 0) {
                                    newAddCnt = mBack_WzList.data.others.newAddCnt;
                                }
                                if (mBack_WzList.data.others.newReplyCnt > 0) {
                                    newReplyCnt = mBack_WzList.data.others.newReplyCnt;
                                }
                                showAlert();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.d("");
                }

                @Override
                public void onFinished() {
                    // onFinished runs once the request completes, after success or error, so the
                    // spinners always stop.
                    stopLoadAndRefresh();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * TODO<增加回复>
     */
    private void showAlert() {
        // Example: newAddCnt 3 and newReplyCnt 5 render "今日新增问政 3条 新增回复5条", with each number in
        // its own color. Showing the alert hides the divider line.
        linear_alert.setVisibility(View.VISIBLE);
        tv_alert.setText(Html.fromHtml("今日新增问政 <font size='28' color ='#4A94F7'>" + newAddCnt
                + "</font>条 新增回复<font size='28' color ='#3dbb7a'>" + newReplyCnt + "</font>条"));
        View_line.setVisibility(View.GONE);
    }

    public void forceOpenSoftKeyboard(Context context) {
        final InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling and then forcing showSoftInput on et_search makes the keyboard appear even when
        // the tap did not bring it up by itself.
        inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
    }

    /*轮播图*/
    private void initBannerImage() {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        int screenWidth_rv = ScreenUtils.getScreenWidth(getContext());
        // Integer division runs first, so the height is slightly under 9/16 of the width. Example:
        // 1080/16 = 67, and 67*9 = 603 instead of 607.5.
        layout.height = screenWidth_rv / 16 * 9;
        bannerImage.setLayoutParams(layout);
        // The carousel stays hidden with a single empty entry until loadBannerImage receives
        // items, the same placeholder used when a response has none.
        bannerImage.setVisibility(View.GONE);
        infos.add("");
        infosTitle.add("");
        bannerImage.setImageResources(infos, infosTitle, mAdCycleViewListener);
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(String adInfo, int position, View imageView) {
            // Positions index bannerList directly, which relies on loadBannerImage keeping infos
            // and bannerList the same length and order.
            if (bannerList.size() > 0) {
                Back_WzList.CarouseItem mHomeModuleItem = bannerList.get(position);
                NewListItemDataClass.NewListInfo mNewListInfo = new NewListItemDataClass.NewListInfo();
                mNewListInfo.id = mHomeModuleItem.getId() + "";
                mNewListInfo.informationId = mHomeModuleItem.getId() + "";
                mNewListInfo.title = mHomeModuleItem.title;
                mNewListInfo.status = mHomeModuleItem.getStatus();
                mNewListInfo.viewCount = mHomeModuleItem.getViewCount() + "";
                mNewListInfo.replyCount = mHomeModuleItem.getReplyCount() + "";
                mNewListInfo.createTime = mHomeModuleItem.getCreateTime();
                mNewListInfo.url = mHomeModuleItem.getUrl();
                mNewListInfo.shareUrl = mHomeModuleItem.getShareUrl();
                mNewListInfo.shareTitle = mHomeModuleItem.getShareTitle();//分享标题
                mNewListInfo.detailViewType = mHomeModuleItem.getDetailViewType() + "";
                mNewListInfo.sourceType = mHomeModuleItem.getSourceType() + "";
                mNewListInfo.shareImgUrl = mHomeModuleItem.getShareImgUrl();//分享图片
                // An empty share title falls back to the item title, which replaces the value
                // assigned above.
                if (TextUtils.isEmpty(mHomeModuleItem.getShareTitle())) {
                    mNewListInfo.shareTitle = mHomeModuleItem.getTitle();
                } else {
                    mNewListInfo.shareTitle = mHomeModuleItem.getShareTitle();//分享标题
                }
                WebViewIntentParam mParam = new WebViewIntentParam();
                mParam.setHideBottom(false);
                mParam.setHideTop(false);
                mParam.setTitleTop(bannerList.get(position).title);
                IntentManager.intentToX5WebView(getActivity(), mParam, mNewListInfo, 291);
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            try {
                //加载图片设置
                SettingClass sc = new SettingDao(mContext).queryForId(1);
                //是否无图模式
                if (sc != null && sc.isNoPic == 0) {
                    ImageLoader.getInstance().displayImage(imageURL, imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*自动轮播切换图*/
    private void loadBannerImage() {
        infos.clear();
        infosTitle.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            try {
                if (bannerList != null && bannerList.size() > i && !TextUtils.isEmpty(bannerList.get(i).images)) {
                    if (-1 != bannerList.get(i).images.indexOf(",")) {
                        infos.add(bannerList.get(i).images.split(",")[0]);
                    } else {
                        infos.add(bannerList.get(i).images);
                    }
                } else {
                    infos.add("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            infosTitle.add(bannerList.get(i).title);
        }
        if (bannerList.size() < 1) {
            infos.add("");
            infosTitle.add("");
        }
        // The carousel is shown only when there are items. Otherwise it keeps the single empty
        // placeholder added just above.
        bannerImage.setVisibility(bannerList.size() > 0 ? View.VISIBLE : View.GONE);
        bannerImage.setImageResources(infos, infosTitle, mAdCycleViewListener);
    }

    /**
     * TODO<状态选择>
     */
    private void showPopupWindowStatus() {
        // Builds a fresh full-screen, focusable popup on every open, with a transparent
        // background, anchored below linear_status1. The sort popup uses the same anchor.
        View popView = getActivity().getLayoutInflater().inflate(R.layout.governance_status_popwindow, null);
        ListView listview_status_pop = (ListView) popView.findViewById(R.id.listview_status_pop);
        PopStatusAdpter adapter = new PopStatusAdpter();
        listview_status_pop.setAdapter(adapter);
        lldaynighmode = (LinearLayout) popView.findViewById(R.id.lldaynighmode);
        lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));


        popStatus = new FixedPopWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popStatus.setOutsideTouchable(true);
        popStatus.setTouchable(true);
        // A background drawable is set so touches outside the popup dismiss it, which older
        // PopupWindow versions need.
        popStatus.setBackgroundDrawable(new BitmapDrawable());
        popStatus.showAsDropDown(linear_status1);
    }

    @Override
    public void transmitData(String flag) {
    }

    @Override
    public void isChange(boolean isDayNightMode) {
        // This clears the list and reloads the first page with the current filter.
        if (isDayNightMode) {
            clearData();
            resetMapparmNotSearch();
            getData(true, mapParam);
        }
    }

    /**
     * TODO<关闭状态选择>
     */
    public void closePopwindowStatus() {
        // popStatus stays null until the picker is first opened, hence the null check.
        if (popStatus != null && popStatus.isShowing()) {
            popStatus.dismiss();
        }
    }

    /**
     * TODO<排序选择>
     */
    private void showPopupWindowSort() {
        View popView = getActivity().getLayoutInflater().inflate(R.layout.governance_sort_popwindow, null);
        ListView listview_sort_pop = (ListView) popView.findViewById(R.id.listview_sort_pop);
        PopSortAdpter adapter1 = new PopSortAdpter();
        listview_sort_pop.setAdapter(adapter1);
        lldaynighmode = (LinearLayout) popView.findViewById(R.id.lldaynighmode);
        lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));


        popSort = new FixedPopWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popSort.setOutsideTouchable(true);
        popSort.setTouchable(true);
        popSort.setBackgroundDrawable(new BitmapDrawable());
        popSort.showAsDropDown(linear_status1);
    }

    /**
     * TODO<关闭排序>
     */
    public void closePopwindowSort() {
        if (popSort != null && popSort.isShowing()) {
            popSort.dismiss();
        }
    }

    /**
     * Adapter for the status popup. Each row highlights when its option is selected, and a tap
     * makes it the single selected option and reloads the list filtered by its status.
     */
    class PopStatusAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return listDataStatus.size();
        }

        @Override
        public Object getItem(int position) {
            return listDataStatus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolderStatus holder = null;
            if (convertView == null) {
                holder = new ViewHolderStatus();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.governance_statuslist_item, null);

                holder.linear_bg = (LinearLayout) view.findViewById(R.id.linear_bg);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolderStatus) convertView.getTag();
            }
            if (listDataStatus.get(position).isSelect) {
                holder.linear_bg.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                holder.linear_bg.setBackgroundColor(Color.WHITE);
            }
            holder.tv_name.setText(listDataStatus.get(position).name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopwindowStatus();
                    tv_status.setText(listDataStatus.get(position).name);
                    // All flags are cleared first so only one option is highlighted the next time
                    // the popup opens.
                    for (int i = 0; i < listDataStatus.size(); i++) {
                        listDataStatus.get(i).isSelect = false;
                    }
                    listDataStatus.get(position).isSelect = true;
                    searchStatus(listDataStatus.get(position).status);
                }
            });
            return view;
        }

    }

    class ViewHolderStatus {
        LinearLayout linear_bg;
        TextView tv_name;
        ImageView iv_select;
    }

    /**
     * Adapter for the sort popup. Each row shows an icon chosen by its sortColumn, and a tap
     * selects one option, reloads the list with that sort and updates the header sort icon.
     */
    class PopSortAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return listDataSort.size();
        }

        @Override
        public Object getItem(int position) {
            return listDataSort.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderSort holder = null;
            View inflate;
            if (convertView == null) {
                holder = new ViewHolderSort();
                inflate = LayoutInflater.from(getActivity()).inflate(R.layout.governance_sortlist_item, null);

                holder.linear_bg = (LinearLayout) inflate.findViewById(R.id.linear_bg);
                holder.tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                holder.iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);

                inflate.setTag(holder);
            } else {
                inflate = convertView;
                holder = (ViewHolderSort) convertView.getTag();
            }
            if (listDataSort.get(position).isSelect) {
                holder.linear_bg.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                holder.linear_bg.setBackgroundColor(Color.WHITE);
            }
            // Columns without a matching branch keep whatever icon the recycled row last showed.
            if (listDataSort.get(position).sortColumn.equals("")) {
                holder.iv_icon.setImageResource(R.drawable.governance_sort_auto);
            } else if (listDataSort.get(position).sortColumn.equals("view_count")) {//根据浏览量
                holder.iv_icon.setImageResource(R.drawable.governance_sort_viewcount);
            } else if (listDataSort.get(position).sortColumn.equals("reply_count")) {//根据回复量
                holder.iv_icon.setImageResource(R.drawable.governance_sort_reply_count);
            } else if (listDataSort.get(position).sortColumn.equals("create_time")) {//更新时间
                holder.iv_icon.setImageResource(R.drawable.governance_sort_time);
            }
            holder.tv_name.setTextColor(Color.parseColor("#666666"));
            holder.tv_name.setText(listDataSort.get(position).name);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopwindowSort();
                    for (int i = 0; i < listDataSort.size(); i++) {
                        listDataSort.get(i).isSelect = false;
                    }
                    listDataSort.get(position).isSelect = true;
                    searchSort(listDataSort.get(position).sortColumn);//刷新
                    // The header icon is updated after the reload has started, with the column
                    // just chosen.
                    Configs.setGovernanceSortBG(iv_sort, listDataSort.get(position).sortColumn);
                }
            });
            return inflate;
        }

    }

    class ViewHolderSort {
        LinearLayout linear_bg;
        TextView tv_name;
        ImageView iv_icon;
    }

    private PoliticsReceiver politicsReceiver;

    /**
     * Handles the my-politics broadcast by clearing every filter, status and sort included, and
     * reloading the first page.
     */
    class PoliticsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetMapparm();
            clearData();
            getData(false, mapParam);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter intentPolitics = new IntentFilter();
        IntentFilter intentAdd = new IntentFilter();
        intentPolitics.addAction("mypolictsFragment.activity.chongqing.teltavia.com");
        intentAdd.addAction(Configs.ADD_COMMENT);
        if (politicsReceiver != null) {
            getActivity().unregisterReceiver(politicsReceiver);
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        politicsReceiver = new PoliticsReceiver();
        getActivity().registerReceiver(politicsReceiver, intentPolitics);
        getActivity().registerReceiver(mBroadcastReceiver, intentAdd);
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only ADD_COMMENT reloads here. The current filter in mapParam is kept and the
                // cursor keys are cleared.
                if (intent.getAction().equals(Configs.ADD_COMMENT)) {
                    clearData();
                    resetMapparmNotSearch();
                    getData(false, mapParam);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(politicsReceiver);
        mContext.unregisterReceiver(mBroadcastReceiver);
    }
}
