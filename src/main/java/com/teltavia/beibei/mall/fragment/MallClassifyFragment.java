/*
 * Shows the mall goods of one category, or of all categories when no type was passed, in a list
 * that supports pull-down refresh and pull-up loading. getIndexInfo posts to the shop index
 * endpoint and stores the returned entries in the shared shopLists buffer. setGoodsTypeView then
 * merges the goods of the matching entries into one ShopList for MallMainAdapter. A refresh
 * replaces the buffer, while loading more builds a cursor from the last entry and its last goods
 * item and appends the next page. The root view is inflated once and reused, and onActivityCreated
 * runs initWidget before setEventListener and the first fetch because both need xListView.
 */
package com.teltavia.beibei.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.teltavia.beibei.mall.vo.index.GoodsDetail;
import com.teltavia.beibei.mall.vo.index.MallIndexInfo;
import com.teltavia.beibei.mall.vo.index.RecommendGoods;
import com.teltavia.beibei.mall.vo.index.ResponseIndex;
import com.teltavia.beibei.mall.vo.index.ShopList;
import com.teltavia.beibei.mall.widget.BannerView;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.model.IntentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallClassifyFragment extends Fragment implements AdapterView.OnItemClickListener, BannerView.BannerViewListener, MallMainMoreClick, View.OnClickListener, XListView.IXListViewListener {
    /**
     * Category filter read from the "type" argument; an empty value means goods of every category
     * are shown.
     */
    String mGoodsType;
    /**
     * Root view of the fragment, inflated on the first onCreateView and kept so later view
     * creations return the same instance.
     */
    private View layoutInflater;
    private MallMainAdapter mainListAdapter;
    private XListView xListView;
    /**
     * Every ShopList entry received so far, in server order; it is the source for the adapter and
     * for the next page cursor.
     */
    private List<ShopList> shopLists = new ArrayList<>();
    /**
     * Body of the last successful index reply; onLoadMore does nothing while it is null and reads
     * its category type for the cursor.
     */
    private MallIndexInfo mallIndexInfo = null;
    private int screenWidth;
    private boolean isFirstIn = true;

    /**
     * 获取此fragment实例
     *
     * @param goodsType 分类的类型
     */
    public static MallClassifyFragment getInstance(String goodsType) {
        MallClassifyFragment fragment = new MallClassifyFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read back with getString in onCreateView, which works
        // because the value is a String.
        bundle.putSerializable("type", goodsType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflating and reading arguments only once lets the cached view, with its list and loaded
        // goods, be reused when the view is recreated.
        if (layoutInflater == null) {
            layoutInflater = inflater.inflate(R.layout.mall_fragment_classify, container, false);
            mGoodsType = getArguments().getString("type", "");
        }

        // A reused view can still be attached to its old parent, and Android throws when a view
        // that has a parent is added again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) layoutInflater.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(layoutInflater);//从原父布局中移除已创建的view

        }
        return layoutInflater;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Widgets must exist before listeners are set and before the first request, whose callback
        // uses xListView and the adapter.
        initWidget();
        setEventListener();
        getIndexInfo(false);                                        //首次进入获取首页数据
    }


    /**
     * 实例化控件
     */
    private void initWidget() {
        xListView = (XListView) layoutInflater.findViewById(R.id.mall_main_list_view);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);//打开上拉加载
        // The loading footer starts hidden; stopLoadAndRefresh hides it again after every reply.
        xListView.mFooterView.hide();
        // The adapter starts with an empty goods list so the list can be drawn before the first
        // reply arrives.
        ShopList shopList = new ShopList();
        shopList.setGoodsList(new ArrayList<GoodsDetail>());
        mainListAdapter = new MallMainAdapter(getActivity(), shopList);
        xListView.setAdapter(mainListAdapter);
    }

    /**
     * 设置事件监听
     */
    private void setEventListener() {
        xListView.setXListViewListener(this);

        layoutInflater.findViewById(R.id.mall_main_addr).setOnClickListener(this);
        layoutInflater.findViewById(R.id.mall_main_integral).setOnClickListener(this);

    }

    /**
     * ListView点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row item is cast to GoodsDetail, so the adapter must return a GoodsDetail at every
        // position; its name is shown as a toast.
        GoodsDetail goodsDetail = (GoodsDetail) parent.getItemAtPosition(position);
        BaseTools.getInstance().showToast(getActivity(), goodsDetail.getGoodsName());
    }

    /**
     * 获取Index信息
     */
    private void getIndexInfo(final boolean isLoadMore, String... param) {
        UserClass user = Configs.getUserInfo();
        Map<String, String> map = new HashMap<>();
        map.put("v", "1");
        map.put("appId", Configs.appId);
        map.put("sessionId", user.getSessionId());
        map.put("token", user.getToken());
        // Paging keys are sent only when exactly five cursor values are given, in the order
        // shopSortNo, shopId, categoryType, categorySortNo, categoryId; the first load and a
        // refresh pass none and get the first page.
        if (5 == param.length) {
            map.put("shopSortNo", param[0]); // 最后一个商品的排序号
            map.put("shopId", param[1]);  //商品的id
            map.put("categoryType", param[2]);   //店铺分类的类型
            map.put("categorySortNo", param[3]); //最后一个分组的排序号
            map.put("categoryId", param[4]);// 商品分组id
        }
        HttpHelper.getInstance().post(null, Net.MALL_SHOP_INDEX, map, new HttpCallBack<ResponseIndex>() {
            @Override
            public void onSuccess(ResponseIndex responseIndex) {
                // Indicators are stopped first so that every successful reply, with data or
                // without, ends the spinner.
                stopLoadAndRefresh(xListView);
                mallIndexInfo = responseIndex.getData();
                if (mallIndexInfo.getShopList() != null && mallIndexInfo.getShopList().size() > 0) {
                    // A refresh replaces the buffer, while a load-more keeps it so the new entries
                    // extend it.
                    if (!isLoadMore) {
                        shopLists.clear();
                    }
                    //如果list中已经存在相同configCommonTypeId，则合并商品
                    if (shopLists.size() == 1 && responseIndex.getData().getShopList().size() == 1) {
                        String configCommonTypeId1 = shopLists.get(0).getConfigCommonTypeId();
                        String configCommonTypeId2 = responseIndex.getData().getShopList().get(0).getConfigCommonTypeId();
                        if (configCommonTypeId1.equals(configCommonTypeId2))
                            shopLists.get(0).getGoodsList().addAll(responseIndex.getData().getShopList().get(0).getGoodsList());
                        else shopLists.addAll(responseIndex.getData().getShopList());
                    } else
                        shopLists.addAll(responseIndex.getData().getShopList());
                    setGoodsTypeView();
                } else {
                    // On a refresh with no data the list is emptied; on a load-more the shown
                    // goods stay; in both cases the no-more-data toast appears.
                    if (!isLoadMore) {
                        shopLists.clear();
                        setGoodsTypeView();
                    }
                    BaseTools.getInstance().showToast(getActivity(), "没有更多数据");
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request only stops the indicators; the buffer and the shown list stay
                // as they were.
                stopLoadAndRefresh(xListView);
            }
        });
    }

    /**
     * 根据类型设置相应商品
     */
    private void setGoodsTypeView() {
        // All goods of the matching entries are flattened into one new ShopList; for example
        // entries with type ids A, B, A and mGoodsType A yield the goods of the first and third
        // entries in that order.
        ShopList type = new ShopList();
        List<GoodsDetail> goodsLists = new ArrayList<>();
        if (!TextUtils.isEmpty(mGoodsType)) {                 //根据类型筛选商品
            for (int i = 0; i < shopLists.size(); i++) {
                String configCommonTypeId = shopLists.get(i).getConfigCommonTypeId();
                if (mGoodsType.equals(configCommonTypeId))
                    goodsLists.addAll(shopLists.get(i).getGoodsList());
            }
            type.setGoodsList(goodsLists);
            mainListAdapter.refreshAdapter(type);                   //用当前类型tab下的商品替代
        } else {
            for (int i = 0; i < shopLists.size(); i++)
                goodsLists.addAll(shopLists.get(i).getGoodsList());
            type.setGoodsList(goodsLists);
            mainListAdapter.refreshAdapter(type);                   //用所有类型下的商品替代
        }
    }


    /**
     * 加载图片（未开启无图模式时）
     */
    @Override
    public void displayImage(String url, final ImageView imageView) {
        // Images load only when the settings row with id 1 exists and its isNoPic is 0; otherwise
        // the view is left as it is, and any exception from the settings lookup is printed and
        // swallowed.
        try {
            SettingDao dao = new SettingDao(getActivity());
            SettingClass sc = dao.queryForId(1);
            if (sc != null && sc.isNoPic == 0) {
                ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The placeholder is set as the background, so it shows until a bitmap is
                        // drawn over it.
                        imageView.setBackgroundResource(R.drawable.icon_default2x1);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        imageView.setBackgroundResource(R.drawable.icon_default2x1);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // Clearing the resource and the bitmap first drops whatever image the
                            // reused view showed before the new bitmap is set.
                            imageView.setImageResource(0);
                            imageView.setImageBitmap(null);
                            imageView.setImageBitmap(loadedImage);
                        } else
                            imageView.setBackgroundResource(R.drawable.icon_default2x1);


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
     * 点击bannerView图片
     */
    @Override
    public void onImageClick(RecommendGoods goods, int flag, View view) {
        Intent intent = new Intent(getActivity(), X5Activity.class);
        intent.putExtra("url", goods.getUrl());
        intent.putExtra("source", "mall");
        String id = goods.getGoodsId();
        String shareUrl = goods.getShareUrl();
        String shareTitle = goods.getShareTitle();
        String shareImg = goods.getShareImg();
        String shareIntro = goods.getShareContent();
        Bundle bundle = new Bundle();
        // Id and share fields travel as a serialized GoodsDetail under "goodsDetail", next to the
        // url and the "mall" source extra.
        GoodsDetail detail = new GoodsDetail(id, shareUrl, shareTitle, shareImg, shareIntro);
        bundle.putSerializable("goodsDetail", detail);                          //传递商品分享信息给X5Activity
        intent.putExtras(bundle);
        // The prepared intent is handed to IntentManager together with the goods url; getContext
        // is cast to Activity, so the fragment must be attached to one.
        IntentManager.intentToX5WebView((Activity) getContext(), IntentManager.hideBottom(""), IntentManager.setInfoUrl(goods.getUrl()), 0, intent);
    }

    /**
     * 点击类型的更多跳转到更多界面
     */
    @Override
    public void onMoreClick(String configCommonTypeName, String id) {
        Intent intent = new Intent(getActivity(), MoreGoodsActivity.class);
        // The category id and name are passed as extras so the next screen knows which category to
        // list.
        intent.putExtra("configCommonTypeId", id);
        intent.putExtra("configCommonTypeName", configCommonTypeName);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.mall_column_top_back:                         //返回
                getActivity().finish();
                break;
            case R.id.mall_column_top_info:                         //消息
                intent = new Intent(getActivity(), MallInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.mall_column_top_search://搜索跳转到搜索框
                startActivity(new Intent(getActivity(), SearchGoodsActivity.class));
                break;

            case R.id.mall_main_addr://收货地址
                startActivity(new Intent(getActivity(), AddrListActivity.class));
                break;
            case R.id.mall_main_integral://兑换记录
                UserClass userInfo = Configs.getUserInfo();
                // A null user or an is_login value of 0 counts as logged out.
                if (userInfo != null && userInfo.getIs_login() != 0) {    //判断用户是否登录
                    startActivity(new Intent(getActivity(), ExchangeRecordsActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);   //跳转到登录界面
                    // The login screen is opened for result with request code 1 and told to allow
                    // only phone-number login.
                    intent.putExtra("isOnlyPhoneLogin", true);        //只能手机号登录标识
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
        }
    }


    /**
     * 停止下拉 上拉刷新及loading效果
     */
    private void stopLoadAndRefresh(XListView xListView) {
        // Wrapped in try so a failure while stopping the indicators is printed and cannot break
        // the reply callbacks.
        try {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.mFooterView.hide();//隐藏loading
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Without a network no request is made; the indicators are stopped at once so the pull
        // gesture does not stay stuck in loading.
        if (!BaseActivity.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "当前网络不佳", Toast.LENGTH_LONG).show();   //当网络不可用时
            stopLoadAndRefresh(xListView);                                       //关闭网络刷新
            return;
        }
        getIndexInfo(false);                                        //下拉刷新获取新首页数据
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        if (!BaseActivity.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "当前网络不佳", Toast.LENGTH_LONG).show();   //当网络不可用时
            stopLoadAndRefresh(xListView);                                       //关闭网络刷新
            return;
        }
        // No cursor can be built before the first successful load with at least one entry.
        if (mallIndexInfo == null || shopLists.size() == 0)           //如果当前列表还没有商品不加载更多
            return;
        ShopList shopList = shopLists.get(shopLists.size() - 1);                                 //取到最后一个type
        // The cursor comes from the last entry and its last goods item, so that entry must hold at
        // least one item.
        GoodsDetail goodsDetail = shopList.getGoodsList().get(shopList.getGoodsList().size() - 1); //取到最后一个商品
        String categoryType = mallIndexInfo.getCategoryType();                            //店铺分类的类型
        String shopSortNoStr = "";
        String shopIdStr;
        String categorySortNoStr;
        // With category type "0" the cursor is (sortNo, goodsId, "0", "", typeId); with any other
        // type it is ("", "", type, categorySortNo, typeId).
        if ("0".equals(categoryType)) {
            shopSortNoStr = goodsDetail.getSortNo();   // 最后一个商品的排序号
            shopIdStr = goodsDetail.getGoodsId();  //最后一个商品的id
            categorySortNoStr = "";
        } else {
            categorySortNoStr = shopList.getCategorySortNo();  //最后一个分组的排序号
            shopIdStr = "";
        }
        String configCommonTypeId = shopList.getConfigCommonTypeId();  //最后一个类型的id
        // The argument order must match the five paging keys in getIndexInfo, so
        // configCommonTypeId is sent as categoryId.
        getIndexInfo(true, shopSortNoStr, shopIdStr, categoryType, categorySortNoStr, configCommonTypeId);
    }

    /**
     * 记录是否首次进入
     */
    @Override
    public void onResume() {
        super.onResume();
        // isFirstIn goes from true to false on the first resume and is never set back to true.
        if (isFirstIn) {
            isFirstIn = false;
        }
    }
}
