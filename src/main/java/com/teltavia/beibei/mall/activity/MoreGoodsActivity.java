/*
 * Lists the goods of one category, named by the intent extras configCommonTypeId and
 * configCommonTypeName; the screen closes at once if either extra is missing. The first page loads
 * in onCreate. Each further page is requested with the sort number and id of the last item of the
 * latest page as a cursor. The points balance is fetched through GetUserPoint on creation and
 * again on every resume after the first. The points button leads to login or to exchange records
 * depending on login state.
 */
package com.teltavia.beibei.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.common.ActContainer;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.mall.adapter.MallMoreAdapter;
import com.teltavia.beibei.mall.logic.GetUserPoint;
import com.teltavia.beibei.mall.vo.MoreGoodsInfo;
import com.teltavia.beibei.mall.vo.index.GoodsDetail;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.view.XListView;

import java.util.HashMap;

public class MoreGoodsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_top_title;
	//个人积分
	private TextView integralSurplus;

	private XListView moreListView;
	private MallMoreAdapter moreAdapter = null;
	/**
	 * Holds the latest non-empty page only, not the accumulated list; onLoadMore reads its last
	 * entry to build the next cursor.
	 */
	private MoreGoodsInfo.GoodsListInfo goodsListInfo;

	private String configCommonTypeId,configCommonTypeName;
	private GetUserPoint userPoint = null;
	//用来判断是否是刚进入积分的界面
	private boolean isFirstIn = true;

	private UserClass userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActContainer.getInstance().addActivity(this);

		setContentView(R.layout.mall_more);

		userInfo = Configs.getUserInfo();

		// Both extras are required; with either missing, nothing is initialised and the activity
		// finishes.
		if(getIntent().hasExtra("configCommonTypeId") && getIntent().hasExtra("configCommonTypeName")){
			configCommonTypeId = getIntent().getStringExtra("configCommonTypeId");
			configCommonTypeName = getIntent().getStringExtra("configCommonTypeName");
			initWidget();
			setEventListener();

			// Empty cursor values request the first page.
			getMoreGoods(false,"","");//更多商品列表
			queryUserPoint();//查询个人积分
		}else {
			finish();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText(configCommonTypeName);

		//积分余额
		integralSurplus = (TextView) findViewById(R.id.mall_main_integral_surplus);

		moreListView = (XListView) findViewById(R.id.mall_more_list_view);

		// Only pull-up paging is enabled, and the footer stays hidden until a load starts.
		moreListView.setPullRefreshEnable(false);
		moreListView.setPullLoadEnable(true);
		moreListView.mFooterView.hide();
	}

	/**
	 * 设置监听
	 */
	private void setEventListener() {
		//我的积分
		findViewById(R.id.mall_main_integral).setOnClickListener(this);

		moreListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getMoreGoods(false,"","");
			}

			@Override
			public void onLoadMore() {

				// With no page loaded yet, or a last page without items, there is no cursor, so no
				// request is sent.
				if (goodsListInfo == null || goodsListInfo.getShopList() == null || goodsListInfo.getShopList().size() == 0) {
					return;
				} else {
					// Example: if the latest page ends with sortNo 20 and goodsId g9, the next
					// request sends lastSortNo=20 and lastId=g9.
					GoodsDetail data = (GoodsDetail) goodsListInfo.getShopList().get(goodsListInfo.getShopList().size() - 1);
					getMoreGoods(true, data.getSortNo(), data.getGoodsId());
				}


			}
		});

	}

	private void getMoreGoods(final boolean isLoadMore,String lastSortNo,String lastId){
		// 首页更多商品
		mParams = new HashMap<String, String>();
		mParams.put("v", "1");
		mParams.put("appId", Configs.appId);
		mParams.put("sessionId", userInfo.getSessionId());
		mParams.put("token", "");
		mParams.put("lastSortNo", lastSortNo);
		mParams.put("lastId", lastId);
		mParams.put("configCommonTypeId", configCommonTypeId);

		HttpHelper.getInstance().post(null, Net.MALL_GET_MORE_CATEGORY, mParams, new HttpCallBack<MoreGoodsInfo>() {

			@Override
			public void onSuccess(MoreGoodsInfo goodsInfo) {
				// 仿微信刷新关闭
				stopLoadAndRefresh(moreListView);
				// An empty page shows a toast and returns before goodsListInfo is replaced, so the
				// cursor and the list keep the previous page.
				if(goodsInfo.getData().getShopList().size() == 0){
					showToast("没有更多数据");
					return;
				}

				goodsListInfo = goodsInfo.getData();
				// The first non-empty response creates and attaches the adapter; later ones go
				// through refreshAdapter with the isLoadMore flag.
				if(moreAdapter == null){
					moreAdapter = new MallMoreAdapter(MoreGoodsActivity.this, goodsListInfo);
					moreListView.setAdapter(moreAdapter);
				}else{
					moreAdapter.refreshAdapter(isLoadMore,goodsInfo.getData());
				}

			}

			@Override
			public void onFailure(String errorCode) {

				// A failure only stops the spinners, and the list is left as it was.
				stopLoadAndRefresh(moreListView);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstIn) {
			isFirstIn = false;
		} else {
			queryUserPoint();
		}
	}

	private void queryUserPoint() {
		// Created once and reused for every balance query.
		if (userPoint == null) {
			userPoint = new GetUserPoint();
		}
		userPoint.getUserPointInfo(this, integralSurplus);
	}

	@Override
	public void onClick(View v) {
		// Read afresh on each click, so a login made after onCreate is seen.
		UserClass userInfo = Configs.getUserInfo();
		switch(v.getId()){
			case R.id.mall_main_integral://积分
				// A missing user or a login flag of 0 sends the user to phone-only login with
				// request code 1; otherwise the exchange records open.
				if (userInfo == null || userInfo.getIs_login() == 0) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("isOnlyPhoneLogin", true);
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Intent intent = new Intent(this, ExchangeRecordsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
		}

	}

	/**
	 * 刷新
	 */
	private void stopLoadAndRefresh(XListView sListView) {
		// 仿微信刷新关闭
		try {
			// Exceptions here are printed and swallowed, so the callback that called this still
			// carries on.
			sListView.stopLoadMore();
			sListView.stopRefresh();
			sListView.mFooterView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
