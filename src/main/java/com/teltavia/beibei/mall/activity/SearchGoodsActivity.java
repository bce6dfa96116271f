/*
 * Searches goods by name with cursor paging and keeps a local search history through
 * SearchGoodsDao. History is loaded in onCreate into a list that the popup's adapter later wraps.
 * Tapping the search box shows that popup under the top line, with listBg as an overlay behind it.
 * Choosing a history entry or pressing search runs searchGoods, which closes the keyboard, popup
 * and overlay and posts the query. On a new search, the results are cleared and the term is
 * recorded once. Load-more pages use the last result's sort number and goods id as the cursor.
 */
package com.teltavia.beibei.mall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.application.XinhualongApplication;
import com.teltavia.beibei.common.ActContainer;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SearchGoodsDao;
import com.teltavia.beibei.dataclass.SearchGoodsDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.mall.adapter.MallSearchAdapter;
import com.teltavia.beibei.mall.adapter.SearchGoodsHistoryAdapter;
import com.teltavia.beibei.mall.vo.SearchGoodsInfo;
import com.teltavia.beibei.mall.vo.index.GoodsDetail;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchGoodsActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	private ImageView topBarBg;
	private ImageView topBarBack;
	private ImageView topBarSearch;
	private EditText searchContent;
	private View topLine;
	private View listBg;

	private XListView xListView;

	private MallSearchAdapter searchAdapter;
	/**
	 * Accumulated results, held by reference by searchAdapter: a new search clears it and each
	 * load-more page is appended.
	 */
	private List<GoodsDetail> goodsDetails = new ArrayList<>();

	//搜索历史记录
	private List<SearchGoodsDataClass> searchGoodsDataClasses = new ArrayList<>();

	private SearchGoodsHistoryAdapter historyAdapter;
	
	private XinhualongApplication application;

	private PopupWindow popupWindow = null;
	private ListView popListView;
	private TextView popClean;
	private SearchGoodsDao goodsDao = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActContainer.getInstance().addActivity(this);
		
		setContentView(R.layout.mall_search_goods);
		application=(XinhualongApplication) getApplication();
		//获得SearchGoodsDao实例
		goodsDao = new SearchGoodsDao(this);

		// Loaded before any popup exists, so the history adapter created later wraps this same
		// list.
		searchGoodsDataClasses = goodsDao.queryForAll();

		initWidget();//初始化控件

		setEventListener();//设置监听
	}

	/**
	 * 弹窗
	 * @param view
     */
	private void showPopupWindow(View view) {
		// The popup and its history adapter are built on the first show and reused after that;
		// until then historyAdapter is null.
		if(popupWindow == null){
			View popView = LayoutInflater.from(this).inflate(R.layout.list_news_search_pop, null);
			popListView = (ListView) popView.findViewById(R.id.lvlist_news_search_pop);
			popClean = (TextView) popView.findViewById(R.id.clear_news_search);
			popClean.setOnClickListener(this);
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			historyAdapter = new SearchGoodsHistoryAdapter(this, searchGoodsDataClasses);
			popListView.setAdapter(historyAdapter);
			popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> popView, View view, int position, long id) {
					SearchGoodsDataClass searchGoodsDataClass = (SearchGoodsDataClass) popView
							.getItemAtPosition(position);
					// The chosen record fills the box, the cursor moves to its end, and a fresh
					// first-page search runs.
					searchContent.setText(searchGoodsDataClass.getRecord());
					searchContent.setSelection(searchContent.getText().length());
					popupWindow.dismiss();
					searchGoods(false, "", "");
				}
			});
		}

		popupWindow.showAsDropDown(view);
		// The overlay is shown behind the popup, and tapping it closes both (see the
		// mall_search_bg case).
		listBg.setVisibility(View.VISIBLE);
	}


	/**
	 * 初始化控件
	 */
	private void initWidget() {
		topBarBg = (ImageView) findViewById(R.id.mall_search_goods_top_bar_bg);
		topBarBack = (ImageView) findViewById(R.id.mall_search_back);
		topBarSearch = (ImageView) findViewById(R.id.mall_search);
		searchContent = (EditText) findViewById(R.id.mall_search_content);
		topLine = findViewById(R.id.mall_search_top_line);
		xListView = (XListView) findViewById(R.id.mall_search_list_view);
		listBg = findViewById(R.id.mall_search_bg);
		
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(false);
		xListView.mFooterView.hide();
		
		searchAdapter = new MallSearchAdapter(this, goodsDetails);
		xListView.setAdapter(searchAdapter);

	}

	/**
	 * 设置监听
	 */
	private void setEventListener() {
		topBarBack.setOnClickListener(this);
		topBarSearch.setOnClickListener(this);
		xListView.setXListViewListener(this);
		searchContent.setOnClickListener(this);
		listBg.setOnClickListener(this);
	}

	/**
	 * 搜索商品
	 * @param isLoadMore
	 * @param lastSortNo
	 * @param lastId
     */
	private void searchGoods(final boolean isLoadMore,String lastSortNo,String lastId){
		// Keyboard, popup and overlay are all closed before the request, whichever path started
		// the search.
		AppUtil.KeyBoard(searchContent, "close");
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		listBg.setVisibility(View.GONE);

		UserClass userInfo = Configs.getUserInfo();
		mParams = new HashMap<>();
		mParams.put("v","1");
		mParams.put("appId", Configs.appId);
		mParams.put("sessionId", userInfo.getSessionId());
		mParams.put("token", userInfo.getToken());
		// The term is sent untrimmed, while the history stores the trimmed form.
		mParams.put("searchName",searchContent.getText().toString());
		mParams.put("lastSortNo",lastSortNo);
		mParams.put("lastId",lastId);
		HttpHelper.getInstance().post(null, Net.MALL_SEARCH_GOODS, mParams, new HttpCallBack<SearchGoodsInfo>() {

			@Override
			public void onSuccess(SearchGoodsInfo data) {
				// 仿微信刷新
				stopLoadAndRefresh(xListView);
				// The empty case does not return: a new search still clears the old results, so an
				// empty list is shown.
				if(data.getData().getDataList().size() == 0){
					showToast("没有更多数据");
				}
				// Only a new search resets the results and touches history; paging leaves both
				// alone.
				if(!isLoadMore){
					goodsDetails.clear();
					SearchGoodsDataClass sgdc=new SearchGoodsDataClass();
					sgdc.setRecord(searchContent.getText().toString().trim());
					List<SearchGoodsDataClass> sgdcInfo = goodsDao.queryForInfo(sgdc.getRecord());
					//判断有没搜索过这条数据
					if(sgdcInfo!=null&&sgdcInfo.size()==0){
						goodsDao.create(sgdc);
						searchGoodsDataClasses.add(sgdc);
						// 弹窗未创建时没有历史适配器
						if (historyAdapter != null) {
							historyAdapter.refreshAdapter(searchGoodsDataClasses);
						}
					}

				}
				// Example: a search returning 10 items followed by one load-more of 10 leaves 20
				// in the list.
				goodsDetails.addAll(data.getData().getDataList());
				searchAdapter.refreshAdapter(goodsDetails);
			}

			@Override
			public void onFailure(String errorCode) {
				stopLoadAndRefresh(xListView);
			}
		});

	}
	//刷新
	@Override
	public void onRefresh() {
		searchGoods(false,"","");
	}
	//加载更多
	@Override
	public void onLoadMore() {
		// Without results there is no cursor to page from.
		if(goodsDetails.size() == 0){
			return;
		}
		// The cursor comes from the last accumulated item, which is also the last item of the
		// latest page.
		GoodsDetail data = goodsDetails.get(goodsDetails.size() - 1);
		searchGoods(true, data.getSortNo(),data.getGoodsId());
	}
	/**
	 * 刷新
	 */
	private void stopLoadAndRefresh(XListView sListView) {
		// 仿微信刷新关闭
		try {
			sListView.stopLoadMore();
			sListView.stopRefresh();
			sListView.mFooterView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.mall_search_back:
				finish();
				break;
			case R.id.mall_search_content:
				// With history present, the popup opens; otherwise only the overlay is shown.
				if(searchGoodsDataClasses.size()!=0){
					showPopupWindow(topLine);
				}else {
					listBg.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.mall_search:
				// Input that is blank after trimming is refused with a toast.
				if(TextUtils.isEmpty(searchContent.getText().toString().trim())){
					showToast("请输入商品名称");
				}else {
					searchGoods(false, "", "");
				}
				break;
			case R.id.clear_news_search:
				AppUtil.KeyBoard(searchContent, "close");
				// Removes every stored record and empties the in-memory list, so the next tap on
				// the box shows only the overlay.
				goodsDao.deleteAll(goodsDao.queryForAll());
				searchGoodsDataClasses.clear();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				listBg.setVisibility(View.GONE);
				break;
			// Tapping the overlay closes the keyboard and the popup and hides the overlay itself.
			case R.id.mall_search_bg:
				AppUtil.KeyBoard(searchContent, "close");
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				listBg.setVisibility(View.GONE);
		}

	}
}
