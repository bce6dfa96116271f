/*
 * Runs the mall home page: it shows a goods list with pull-to-refresh and load-more, and above it
 * a header holding a banner and a category tab strip. On activity creation it finds its views,
 * wires listeners and requests the index data. The index response fills the points label, adds the
 * header once, and rebuilds shopLists and mTitList as parallel lists with a leading "全部" entry.
 * Selecting a tab sets tabPos and mGoodsType and fetches that category through getMoreGoods.
 * Load-more pages from the last item of the current tab, and each resume after the first refreshes
 * the points label.
 */
package com.teltavia.beibei.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.mall.activity.AddrListActivity;
import com.teltavia.beibei.mall.activity.ExchangeRecordsActivity;
import com.teltavia.beibei.mall.activity.MallInfoActivity;
import com.teltavia.beibei.mall.activity.MoreGoodsActivity;
import com.teltavia.beibei.mall.activity.SearchGoodsActivity;
import com.teltavia.beibei.mall.adapter.MallMainAdapter;
import com.teltavia.beibei.mall.inf.MallMainMoreClick;
import com.teltavia.beibei.mall.logic.GetUserPoint;
import com.teltavia.beibei.mall.vo.MoreGoodsInfo;
import com.teltavia.beibei.mall.vo.index.GoodsDetail;
import com.teltavia.beibei.mall.vo.index.MallIndexInfo;
import com.teltavia.beibei.mall.vo.index.RecommendGoods;
import com.teltavia.beibei.mall.vo.index.ResponseIndex;
import com.teltavia.beibei.mall.vo.index.ShopList;
import com.teltavia.beibei.mall.widget.BannerView;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.view.MySlidingTabLayout;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.model.IntentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城主页
 *
 */
public class MallMainFragment extends Fragment implements
        AdapterView.OnItemClickListener,
        BannerView.BannerViewListener,
        MallMainMoreClick,
        View.OnClickListener,
        XListView.IXListViewListener {

    /**
     * Root view cached across onCreateView calls, so a recreated fragment view reuses the same
     * layout instead of inflating again.
     */
    private View layoutInflater;
    private XListView xListView;
    private TextView integralSurplus;

    /**
     * List header holding banner, tabs and ViewPager; it stays null until the first successful
     * index response, and that null check stops the header from being added twice.
     */
    private View bannerView = null;
    private BannerView banner = null;
    private MallMainAdapter mainListAdapter;
    private int screenWidth;

    /**
     * Index 0 is always the "全部" entry holding the index goods; index i ≥ 1 holds category i-1 of
     * typeList, so it lines up one-to-one with mTitList.
     */
    private List<ShopList> shopLists = new ArrayList<>();
    private MallIndexInfo mallIndexInfo = null;

    /**
     * Both stay null until the header is built in the index callback, so no tab listener exists
     * before then.
     */
    MySlidingTabLayout mTab;
    ViewPager vp;
    List<String> mTitList = new ArrayList<>();
    /**
     * 当前选中的tab位置
     */
    private int tabPos = 0;
    /**
     * 当前的商品类型id
     */
    String mGoodsType = "";

    /**
     * Returns the cached root view, inflating it only on the first call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == layoutInflater) {
            layoutInflater = inflater.inflate(R.layout.mall_fragment_main, container, false);
        }
        //缓存layoutInflater避免每次view都重新加载
        //如果已经加载过,需要从它的父类view中移除,否则layoutInflater无法被重用
        ViewGroup parent = (ViewGroup) layoutInflater.getParent();
        // A cached view may still belong to the previous container; a view can't be added to a new
        // parent while it has one.
        if (parent != null) {
            parent.removeView(layoutInflater);
        }
        return layoutInflater;
    }

    /**
     * Views are looked up through the activity, so this must run after the fragment view is
     * attached; initWidget must run before setEventListener, which uses xListView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Screen width is stored before any index response arrives because the banner height is
        // derived from it.
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        initWidget();
        setEventListener();
        getIndexInfo(false);
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        xListView = (XListView) getActivity().findViewById(R.id.mall_main_list_view);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The footer stays hidden until a load is triggered; stopLoadAndRefresh hides it again
        // after every request.
        xListView.mFooterView.hide();

        integralSurplus = (TextView) getActivity().findViewById(R.id.mall_main_integral_surplus); //积分余额

        //添加适配器
        ShopList shopList = new ShopList();
        List<GoodsDetail> goodsLists1 = new ArrayList<>();
        shopList.setGoodsList(goodsLists1);

        mainListAdapter = new MallMainAdapter(getActivity(), shopList);
        xListView.setAdapter(mainListAdapter);
    }

    /**
     * 设置适配器商品
     */
    public void setGoodsTypeView() {
        // tabPos can lie past the rebuilt list, e.g. tabPos 3 when the new index has no types and
        // shopLists has size 1; nothing is refreshed then.
        if (tabPos < shopLists.size()) {
            mainListAdapter.refreshAdapter((shopLists.get(tabPos)));
        }
    }

    /**
     * 设置事件监听
     */
    private void setEventListener() {
        xListView.setXListViewListener(this);

        getActivity().findViewById(R.id.mall_main_addr).setOnClickListener(this);
        getActivity().findViewById(R.id.mall_main_integral).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's own adapter, so the position counts header
        // rows too.
        GoodsDetail object = (GoodsDetail) parent.getItemAtPosition(position);
        BaseTools.getInstance().showToast(getActivity(), object.getGoodsName());
    }

    /**
     * 获取商城首页信息
     *
     * @param isLoadMore 是否加载更多
     * @param shopParams 五个参数,可变参数
     */
    private void getIndexInfo(final boolean isLoadMore, String... shopParams) {
        // Builds the index request from the session; isLoadMore decides whether the tab lists are
        // rebuilt in the callback.
        final UserClass userInfo = Configs.getUserInfo();
        Map<String, String> param = new HashMap<>();
        param.put("v", "1");
        param.put("appId", Configs.appId);
        param.put("sessionId", userInfo.getSessionId());
        param.put("token", userInfo.getToken());
        // Only sent while on the "全部" tab with no category chosen.
        if (tabPos == 0 && TextUtils.isEmpty(mGoodsType)) {
            param.put("isWholeSortNo", "true");
        }

        // The five shop parameters are sent only when exactly five are given; any other count
        // sends none of them.
        if (5 == shopParams.length) {
            param.put("shopSortNo", shopParams[0]);
            param.put("shopId", shopParams[1]);
            param.put("categoryType", shopParams[2]);
            param.put("categorySortNo", shopParams[3]);
            param.put("categoryId", shopParams[4]);
        }
        HttpHelper.getInstance().post(null, Net.MALL_SHOP_INDEX, param, new HttpCallBack<ResponseIndex>() {
            @Override
            public void onSuccess(ResponseIndex response) {
                // Pull and load spinners stop first, whatever the response holds.
                stopLoadAndRefresh(xListView);

                mallIndexInfo = response.getData();
                integralSurplus.setText("积分余额  " + response.getData().getCurrentPoint());
                // With banner images, the header is built if needed and filled; otherwise the same
                // header is built and given an empty image list.
                if (mallIndexInfo.getRecommendImgList() != null && mallIndexInfo.getRecommendImgList().size() > 0) {
                    // Header construction runs only once; later responses only update images and
                    // tabs.
                    if (null == bannerView) {
                        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_column_banner, null);
                        banner = (BannerView) bannerView.findViewById(R.id.banner_view);
                        mTab = (MySlidingTabLayout) bannerView.findViewById(R.id.tab);
                        mTab.setSelectTextsize(16f);
                        vp = (ViewPager) bannerView.findViewById(R.id.vp);

                        // Tab selection changes tabPos and mGoodsType and then shows cached goods
                        // or fetches new ones.
                        mTab.setOnTabSelectListener(new OnTabSelectListener() {
                            @Override
                            public void onTabSelect(int position) {
                                // Offline, the tab position still follows the selection and the
                                // cached goods for that tab are shown, so list and tab stay in
                                // step.
                                if (!BaseActivity.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "当前网络不佳", Toast.LENGTH_LONG).show();
                                    //当网络不可用时,也得更新当前tab的位置
                                    tabPos = position;
                                    setGoodsTypeView();
                                    return;
                                }
                                //0显示全部
                                if (position == 0) {
                                    tabPos = position; //更新当前的tab的位置
                                    mGoodsType = "";
                                    //已有数据则直接刷新适配器,否则请求数据
                                    if (position < shopLists.size() && !shopLists.get(position).getGoodsList().isEmpty()) {
                                        mainListAdapter.refreshAdapter(shopLists.get((tabPos)));
                                    } else {
                                        getMoreGoods(false, "", "");
                                    }
                                } else {
                                    // Positions outside shopLists are ignored and tabPos is left
                                    // as it was.
                                    if (position < shopLists.size()) {
                                        tabPos = position;
                                        // mGoodsType must be set before getMoreGoods, which reads
                                        // it for configCommonTypeId.
                                        mGoodsType = shopLists.get(position).getConfigCommonTypeId();
                                        //刷新商品
                                        getMoreGoods(false, "", "");
                                    }
                                }
                            }

                            @Override
                            public void onTabReselect(int position) {

                            }
                        });

                        //调整banner的高度
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                        // The banner is kept at a 2:1 ratio, e.g. a 1080 px wide screen gives a
                        // 540 px tall banner.
                        layoutParams.height = screenWidth / 2;
                        banner.setLayoutParams(layoutParams);

                        xListView.addHeaderView(bannerView);
                    }
                    banner.setImageResources(response.getData().getRecommendImgList(), MallMainFragment.this);


                } else {
                    if (null == bannerView) {
                        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_column_banner, null);
                        banner = (BannerView) bannerView.findViewById(R.id.banner_view);
                        mTab = (MySlidingTabLayout) bannerView.findViewById(R.id.tab);
                        mTab.setSelectTextsize(16f);
                        vp = (ViewPager) bannerView.findViewById(R.id.vp);

                        mTab.setOnTabSelectListener(new OnTabSelectListener() {
                            @Override
                            public void onTabSelect(int position) {
                                if (!BaseActivity.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "当前网络不佳", Toast.LENGTH_LONG).show();
                                    //当网络不可用时,也得更新当前tab的位置
                                    tabPos = position;
                                    setGoodsTypeView();
                                    return;
                                }
                                //0显示全部
                                if (position == 0) {
                                    tabPos = position; //更新当前的tab的位置
                                    mGoodsType = "";
                                    //已有数据则直接刷新适配器,否则请求数据
                                    if (position < shopLists.size() && !shopLists.get(position).getGoodsList().isEmpty()) {
                                        mainListAdapter.refreshAdapter(shopLists.get((tabPos)));
                                    } else {
                                        getMoreGoods(false, "", "");
                                    }
                                } else {
                                    if (position < shopLists.size()) {
                                        tabPos = position;
                                        mGoodsType = shopLists.get(position).getConfigCommonTypeId();
                                        //刷新商品
                                        getMoreGoods(false, "", "");
                                    }
                                }
                            }

                            @Override
                            public void onTabReselect(int position) {
                            }
                        });

                        //调整banner的高度
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                        layoutParams.height = screenWidth / 2;
                        banner.setLayoutParams(layoutParams);

                        xListView.addHeaderView(bannerView);
                    }
                    // Passing an empty list clears images left over from an earlier response.
                    banner.setImageResources(new ArrayList<RecommendGoods>(), MallMainFragment.this);
                }

                // With categories, tabs are "全部" plus one per type; without, "全部" alone. Both
                // rebuilds are skipped when isLoadMore is true.
                if (mallIndexInfo.getTypeList() != null && mallIndexInfo.getTypeList().size() > 0) {
                    //添加tab
                    if (!isLoadMore) {
                        // Both lists are cleared together so their indexes stay parallel.
                        shopLists.clear();
                        mTitList.clear();
                        //shopLists长度+1
                        ShopList shopList = new ShopList();
                        shopList.setConfigCommonTypeId("");
                        shopList.setConfigCommonTypeName("全部");
                        //数据是由首页传入
                        List<GoodsDetail> goodsLists = new ArrayList<>();
                        if (mallIndexInfo.getGoodsList() != null &&
                                !mallIndexInfo.getGoodsList().isEmpty()) {
                            goodsLists.addAll(mallIndexInfo.getGoodsList());
                        }
                        shopList.setGoodsList(goodsLists);
                        //添加第一个shopList  长度变为 n+1
                        shopLists.add(shopList);
                        //添加第一个标题  长度变为 n+1
                        mTitList.add("全部");

                        // E.g. types [A(id 7), B(id 9)] give titles ["全部","A","B"] and shopLists
                        // of size 3, with ids "7" and "9" as strings and empty goods lists.
                        for (int i = 0; i < mallIndexInfo.getTypeList().size(); i++) {
                            mTitList.add(mallIndexInfo.getTypeList().get(i).getName());

                            ShopList shopList1 = new ShopList();
                            shopList1.setConfigCommonTypeId("" + mallIndexInfo.getTypeList().get(i).getId());
                            shopList1.setConfigCommonTypeName(mallIndexInfo.getTypeList().get(i).getName());
                            //默认无数据
                            shopList1.setGoodsList(new ArrayList<GoodsDetail>());
                            shopLists.add(shopList1);
                        }
                        try {
                            // The pager adapter reads mTitList, so it is set only after the titles
                            // are rebuilt; any exception here is printed and ignored.
                            vp.setAdapter(new MyPagerAdapter()); //设置vp的滑动适配器
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String[] arr = new String[mTitList.size()];
                        for (int i = 0; i < mTitList.size(); i++) {
                            arr[i] = mTitList.get(i);
                        }
                        // The tab strip takes its titles from this array and its page count from
                        // the pager.
                        mTab.setViewPager(vp, arr);
                        //如果tabPos存在区间内
                        if (tabPos < arr.length) {
                            mTab.setCurrentTab(tabPos);
                            mGoodsType = "" + shopLists.get(tabPos).getConfigCommonTypeId(); //赋值当前的goodsType
                        }
                        // The "全部" tab already has its goods from the index; any other tab needs
                        // its category fetched.
                        if (TextUtils.isEmpty(mGoodsType) && tabPos == 0) {
                            setGoodsTypeView();
                        } else {
                            getMoreGoods(false, "", "");
                        }
                    }
                } else {
                    // Without categories, the selection is reset to the single "全部" tab and its
                    // index goods are shown.
                    if (!isLoadMore) {
                        shopLists.clear();
                        mTitList.clear();
                        //shopLists长度+1
                        ShopList shopList = new ShopList();
                        shopList.setConfigCommonTypeId("");
                        shopList.setConfigCommonTypeName("全部");
                        //根据首页的商品数据来适配
                        List<GoodsDetail> list = new ArrayList<>();
                        if (mallIndexInfo.getGoodsList() != null &&
                                !mallIndexInfo.getGoodsList().isEmpty()) {
                            list.addAll(mallIndexInfo.getGoodsList());
                        }
                        shopList.setGoodsList(list);
                        //添加第一个shopList  长度变为 n+1
                        shopLists.add(shopList);
                        //添加第一个标题  长度变为 n+1
                        mTitList.add("全部");

                        vp.setAdapter(new MyPagerAdapter()); //设置vp的滑动适配器
                        String[] arr = new String[mTitList.size()];
                        for (int i = 0; i < mTitList.size(); i++) {
                            arr[i] = mTitList.get(i);
                        }
                        mTab.setViewPager(vp, arr);

                        mGoodsType = "";
                        tabPos = 0;
                        setGoodsTypeView();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure only the spinners stop; the lists and header keep their last data.
                stopLoadAndRefresh(xListView);
            }
        });
    }


    /**
     * 为控件设置图片
     */
    @Override
    public void displayImage(String url, final ImageView imageView) {
        // Images load only when the settings row with id 1 exists and its isNoPic is 0; otherwise
        // the view is left untouched. Any exception is printed and ignored.
        try {
            SettingDao settingDao = new SettingDao(getActivity());
            SettingClass setin = settingDao.queryForId(1);
            if (null != setin && 0 == setin.isNoPic) {
                ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        //开始加载图片
                        imageView.setBackgroundResource(R.drawable.icon_default2x1);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        //加载失败
                        imageView.setBackgroundResource(R.drawable.icon_default2x1);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        //图片加载完成
                        if (null != loadedImage) {
                            // The drawable and bitmap are cleared before the loaded bitmap is set.
                            imageView.setImageResource(0);
                            imageView.setImageBitmap(null);
                            imageView.setImageBitmap(loadedImage);
                        } else {
                            imageView.setBackgroundResource(R.drawable.icon_default2x1);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {


                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * image的点击事件
     */
    @Override
    public void onImageClick(RecommendGoods recommendGoods, int pos, View imgView) {
        // Opens the banner target in the web view activity; the share fields are packed into a
        // GoodsDetail extra and the URL is also passed separately through IntentManager.
        Intent intent = new Intent(getActivity(), X5Activity.class);
        intent.putExtra("url", recommendGoods.getUrl());
        intent.putExtra("source", "mall");

        Bundle bundle = new Bundle();
        GoodsDetail goodsDetail = new GoodsDetail(recommendGoods.getGoodsId(), recommendGoods.getShareUrl(), recommendGoods.getShareTitle(), recommendGoods.getShareImg(), recommendGoods.getShareContent());
        bundle.putSerializable("goodsDetail", goodsDetail);
        intent.putExtras(bundle);
        // getContext() is cast to Activity, so the fragment must be hosted by an activity when a
        // banner is tapped.
        IntentManager.intentToX5WebView((Activity) getContext(), IntentManager.hideBottom(""), IntentManager.setInfoUrl(recommendGoods.getUrl()), 0, intent);

    }

    /**
     * More 的点击事件
     *
     * @param configCommonTypeName
     * @param configCommonTypeId
     */
    @Override
    public void onMoreClick(String configCommonTypeName, String configCommonTypeId) {
        // Opens the full goods list of one category, passing its id and name.
        Intent moreIntent = new Intent(getActivity(), MoreGoodsActivity.class);
        moreIntent.putExtra("configCommonTypeId", configCommonTypeId);
        moreIntent.putExtra("configCommonTypeName", configCommonTypeName);
        startActivity(moreIntent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches clicks by view id; setEventListener registers this listener for the address
        // and points views.
        switch (v.getId()) {
            case R.id.mall_column_top_back: //返回
                getActivity().finish();
                break;
            case R.id.mall_column_top_info: //信息
                intent = new Intent(getActivity(), MallInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.mall_column_top_search: //搜索
                intent = new Intent(getActivity(), SearchGoodsActivity.class);
                startActivity(intent);
                break;
            case R.id.mall_main_addr:
                intent = new Intent(getActivity(), AddrListActivity.class);
                startActivity(intent);
                break;
            case R.id.mall_main_integral:
                //判断用户是否登录
                UserClass mUser = Configs.getUserInfo();
                if (null != mUser && 0 != mUser.getIs_login()) {
                    intent = new Intent(getActivity(), ExchangeRecordsActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    it.putExtra("isOnlyPhoneLogin", true);
                    startActivityForResult(it, 1);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
        }
    }


    /**
     * Ends both pull states and hides the footer; any exception is printed and ignored.
     */
    private void stopLoadAndRefresh(XListView xListView) {
        try {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pull-to-refresh re-requests the index with isLoadMore false, which rebuilds the tabs but
     * keeps tabPos when it is still in range.
     */
    @Override
    public void onRefresh() {
        if (!BaseActivity.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "当前网络不佳", Toast.LENGTH_LONG).show();
            stopLoadAndRefresh(xListView);
            return;
        }
        getIndexInfo(false);
    }

    /**
     * Pages the current tab using its last item as the cursor; offline, a missing tab or an empty
     * list only stops the spinner.
     */
    @Override
    public void onLoadMore() {
        if (!BaseActivity.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "当前网络不佳", Toast.LENGTH_LONG).show();
            stopLoadAndRefresh(xListView);
            return;
        }
        if (tabPos < shopLists.size()) {
            if (shopLists.get(tabPos) == null || shopLists.get(tabPos).getGoodsList().isEmpty()) {
                stopLoadAndRefresh(xListView);
            } else {
                // E.g. a last item with sortNo "12" and goodsId "345" sends lastSortNo 12 and
                // lastId 345; a first page sends both empty.
                GoodsDetail goodsDetail = shopLists.get(tabPos).getGoodsList().get(shopLists.get(tabPos).getGoodsList().size() - 1);
                getMoreGoods(true, goodsDetail.getSortNo(), goodsDetail.getGoodsId());
            }
        } else {
            stopLoadAndRefresh(xListView);
        }
    }

    /**
     * 加载更多商品
     *
     * @param isLoadMore 是否是加载更多
     * @param lastSortNo 对应列表中最后一个 GoodsDetail 对象的 sortNo 的值
     * @param lastId     对应列表中最后一个 GoodsDetail 对象的 goodsId 的值
     */
    private void getMoreGoods(final boolean isLoadMore, String lastSortNo, String lastId) {
        // Fetches one page of goods for mGoodsType, either replacing or appending to the list of
        // the tab that asked.
        UserClass mUser = Configs.getUserInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "1");
        params.put("appId", Configs.appId);
        params.put("sessionId", mUser.getSessionId());
        // Unlike the index request, the token is sent empty here.
        params.put("token", "");
        params.put("lastSortNo", lastSortNo);
        params.put("lastId", lastId);
        params.put("configCommonTypeId", mGoodsType);
        // tabPos and the type are captured now because the user may switch tabs before the
        // response arrives.
        final int reqTabPos = tabPos;
        final String reqGoodsType = mGoodsType;
        HttpHelper.getInstance().post(null, Net.MALL_GET_MORE_CATEGORY, params, new HttpCallBack<MoreGoodsInfo>() {
            @Override
            public void onSuccess(MoreGoodsInfo response) {
                stopLoadAndRefresh(xListView);
                // An empty result only gives feedback when loading more; a first page that comes
                // back empty also leads to no toast.
                if (response == null || response.getData() == null || response.getData().getShopList() == null || response.getData().getShopList().isEmpty()) {
                    if (isLoadMore) {
                        BaseTools.getInstance().showToast(getActivity(), "没有更多数据");
                    }
                }

                MoreGoodsInfo.GoodsListInfo goodsListInfo = response == null ? null : response.getData();
                if (goodsListInfo != null && goodsListInfo.getShopList() != null) { //商品数据不为空
                    //将返回的商品数据更新到列表
                    if (reqTabPos < shopLists.size() && TextUtils.equals(reqGoodsType, shopLists.get(reqTabPos).getConfigCommonTypeId())) {
                        // A first page replaces the tab's goods; a load-more page appends to them.
                        if (!isLoadMore) {
                            shopLists.get(reqTabPos).getGoodsList().clear();
                        }
                        shopLists.get(reqTabPos).getGoodsList().addAll(goodsListInfo.getShopList());
                        // The list is redrawn only when the requesting tab is still selected;
                        // otherwise the data just waits in shopLists.
                        if (reqTabPos == tabPos) {
                            setGoodsTypeView();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                stopLoadAndRefresh(xListView);
            }
        });
    }

    /**
     * Pages are empty TextViews; the pager only feeds page count and titles to the tab strip,
     * while goods are shown in the XListView.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count follows mTitList, so the adapter must be set again whenever mTitList is
            // rebuilt.
            return mTitList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView textView = new TextView(getActivity());
            container.addView(textView);
            return textView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return false;
        }
    }

    /**
     * True until the first onResume, which the initial index request already covers.
     */
    private boolean isFirstIn = true;

    @Override
    public void onResume() {
        super.onResume();
        //首次进入不刷新积分,之后每次返回时刷新
        if (isFirstIn) {
            isFirstIn = false;
            return;
        }
        // The label stays null until onActivityCreated has run.
        if (null == integralSurplus) return;
        new GetUserPoint().getUserPointInfo(getActivity(), integralSurplus);
    }
}
