/*
 * Shows a paged, pull-to-refresh list of topics fetched from the server, narrowed by a sort menu,
 * a category menu and a name search. initControl wires the views and builds the fixed sort
 * options. It then creates the request-parameter holders and fires the category request and the
 * first topic request. Every topic request reuses one shared MomentsTopicParams: menu picks,
 * refresh and search reset the paging cursor (lastId, lastBusinessValue) and clear isAdd, while
 * load-more fills the cursor from the last loaded item and sets isAdd. Each callback's finish
 * stops the list's refresh and load indicators and dismisses the progress dialog.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.conversation.customview.DropMenuClickInterface;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.DropDownDataClass;
import com.teltavia.beibei.dataclass.GetMomentDataClass;
import com.teltavia.beibei.dataclass.TopicInfoTypeDataClass;
import com.teltavia.beibei.family.speakOut.adapter.TopicListAdapter;
import com.teltavia.beibei.family.speakOut.bean.MomentsTopicDataClass;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.DownMenuUtils.DropDownMenu;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖子话题列表类
 */
public class TopicListActivity extends BaseActivity implements View.OnClickListener {
	/** 排序下拉控件 */
	@ID("ddmTopSort")
	private DropDownMenu ddmTopSort;
	/** 分类下拉控件 */
	@ID("ddmTopClassification")
	private DropDownMenu ddmTopClassification;
	/** 下拉列表分类 */
	private ArrayList<String> mAlclassificationShow;
	/** 下拉列表分类DataClass */
	private ArrayList<DropDownDataClass> mAlclassificationDataClass;
	/** 下拉列表排序 */
	private ArrayList<String> mAlSortShow;
	/** 下拉列表排序DataClass */
	private ArrayList<DropDownDataClass> mAlSortDataClass;
	/** 最后刷新时间 */
	private String lastUpdateTimeRf = "";
	/** 格式化日期 */
	private SimpleDateFormat sdf;
	/** 最新活动下拉控件 */
	@ID("xlvTopicList")
	private XListView xlvTopicList;
	/** 灰色横线 */
	@ID("showGrayLine")
	private View showGrayLine;
	/** 获取活动接口参数 */
	private MomentsTopicParams mMomentsTopicParams;
	/** 获取活动分类接口参数 */
	private TopicInfoTypesParams mTopicInfoTypesParams;
	/** 封装的用户消息 */
	private UserMessageDataClass mUserMessageDataClass;
	/** 话题信息 */
	private ArrayList<MomentsTopicDataClass.MomentsTopicDataListInfo> mTopicListInfo;
	/** 适配器 */
	private TopicListAdapter mTopicListAdapter;
	/** 编辑框 */
	@ID("edtTopicSearch")
	private EditText edtTopicSearch;
	/** 搜索 */
	@ID("tvTopicSearch")
	private TextView tvTopicSearch;
	/** 是否显示搜索界面 */
	private boolean isShowSearch = false;
	/** 搜索选择框 */
	@ID("llSearch")
	private LinearLayout llSearch;
	/** 搜索控件 */
	private ImageView ivTopicSearch;
	/** 获取活动数量接口参数 */
	private GetMomentsCountParams mGetMomentsCountParams;
	/**是否是插入话题*/
	private int isInsertTopic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insert_topic);
		initControl();
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		// The "fromReleasePost" extra defaults to 0. It chooses the title, the useType sent with
		// each topic request and the mode handed to the adapter; a value other than 0 or 1 leaves
		// the layout's title unchanged.
		isInsertTopic=getIntent().getIntExtra("fromReleasePost", 0);
		if(isInsertTopic==1){
			((TextView)findViewById(R.id.tv_top_title)).setText(R.string.join_a_activity);
		}else if (isInsertTopic==0)
		{
			((TextView)findViewById(R.id.tv_top_title)).setText(R.string.subject);
		}
		findViewById(R.id.ll_back).setOnClickListener(l -> finish());
		tvTopicSearch.setOnClickListener(this);
		mAlSortShow = new ArrayList<String>();
		mAlSortDataClass = new ArrayList<DropDownDataClass>();

		mAlclassificationShow = new ArrayList<>();
		mAlclassificationDataClass = new ArrayList<>();

		// Sort labels and their DropDownDataClass entries are added in the same order, so the
		// position the menu reports indexes both lists. Picking the second entry, for example,
		// sets order to "h".
		mAlSortShow.add("全部");
		DropDownDataClass dddc4 = new DropDownDataClass();
		dddc4.name = "全部";
		dddc4.type = "c";
		mAlSortDataClass.add(dddc4);
		mAlSortShow.add("热门");
		DropDownDataClass dddc5 = new DropDownDataClass();
		dddc5.name = "热门";
		dddc5.type = "h";
		mAlSortDataClass.add(dddc5);
		mAlSortShow.add("最新");
		DropDownDataClass dddc6 = new DropDownDataClass();
		dddc6.name = "最新";
		dddc6.type = "n";
		mAlSortDataClass.add(dddc6);

		ddmTopSort.setDataSouece(mAlSortShow);
		// 设置选中的监听
		ddmTopSort.setDropMenuClickInterface((data, id) -> {
			// Changing the sort starts a fresh first page: isAdd false makes the callback clear
			// the list, and the empty cursor asks for the top of the new order.
			mMomentsTopicParams.order = mAlSortDataClass.get(data).type;
			mMomentsTopicParams.isAdd = false;
			mMomentsTopicParams.lastId = "";
			mMomentsTopicParams.lastBusinessValue = "";
			getMomentsTopic(mMomentsTopicParams);
		});
		ddmTopSort.setTitleFontColor(Color.parseColor("#666666"));
		ddmTopSort.setmMenuPressedTitleTextColor(Color.parseColor("#21adfc"));
		ddmTopSort.setChoiceFrontColor(Color.parseColor("#21adfc"));
		// 设置选中的监听
		ddmTopClassification.setTitleFontColor(Color.parseColor("#666666"));
		ddmTopClassification.setmMenuPressedTitleTextColor(Color
				.parseColor("#21adfc"));
		ddmTopClassification.setChoiceFrontColor(Color.parseColor("#21adfc"));
		ddmTopClassification.setDropMenuClickInterface(new DropMenuClickInterface() {

			@Override
			public void dropMenuItemClick(int data, int id) {
				// Position 0 maps to the placeholder entry that TopicInfoTypesCallBack adds first.
				// Its type is never set, so choosing it sends that default as configCommonTypeId.
				mMomentsTopicParams.configCommonTypeId = mAlclassificationDataClass.get(data).type;
				mMomentsTopicParams.lastId = "";
				mMomentsTopicParams.lastBusinessValue = "";
				mMomentsTopicParams.isAdd = false;
				getMomentsTopic(mMomentsTopicParams);
			}
		});

		mMomentsTopicParams = new MomentsTopicParams();
		mGetMomentsCountParams = new GetMomentsCountParams();
		mTopicInfoTypesParams = new TopicInfoTypesParams();
		// When no session is stored, sessionId and token stay unset and are sent that way.
		mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(
				mContext);
		mMomentsTopicParams.appId = Configs.appId;
		mGetMomentsCountParams.appId = Configs.appId;
		mTopicInfoTypesParams.appId = Configs.appId;

		if (mUserMessageDataClass != null) {
			mMomentsTopicParams.sessionId = mUserMessageDataClass.sessionId;
			mMomentsTopicParams.token = mUserMessageDataClass.token;
		}
		// Starts on order "c", matching the first sort entry, so the first load and the menu
		// agree.
		mMomentsTopicParams.order = "c";
		// 下拉listView控件
		xlvTopicList.setPullLoadEnable(true);
		xlvTopicList.setPullRefreshEnable(true);
		// The footer stays hidden until the list asks for more, and stopLoadAndRegresh hides it
		// again after every response.
		xlvTopicList.mFooterView.hide();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		lastUpdateTimeRf = sdf.format(new Date());
		xlvTopicList.setRefreshTime(lastUpdateTimeRf);

		mTopicListInfo = new ArrayList<>();
		// The adapter holds this same list instance. The callbacks clear and fill it in place and
		// then notify, so it must not be replaced with a new list.
		mTopicListAdapter = new TopicListAdapter(mContext,isInsertTopic, mTopicListInfo);
		xlvTopicList.setAdapter(mTopicListAdapter);
		xlvTopicList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				mMomentsTopicParams.isAdd = false;
				mMomentsTopicParams.lastId = "";
				mMomentsTopicParams.lastBusinessValue = "";
				getMomentsTopic(mMomentsTopicParams);
			}

			@Override
			public void onLoadMore() {
				// The cursor value depends on the sort. For "c" it is the last item's sortNo, for
				// "h" its momentsInfoCount and for "n" its createTime. With 20 items loaded under
				// "h", item 19's momentsInfoCount is sent.
				if (mTopicListInfo != null && mTopicListInfo.size() > 0
						&& !TextUtils.isEmpty(mMomentsTopicParams.order)) {
					if (mMomentsTopicParams.order.equals("c")) {
						mMomentsTopicParams.lastBusinessValue = mTopicListInfo
								.get(mTopicListInfo.size() - 1).sortNo;
					} else if (mMomentsTopicParams.order.equals("h")) {
						mMomentsTopicParams.lastBusinessValue = mTopicListInfo
								.get(mTopicListInfo.size() - 1).momentsInfoCount;
					} else if (mMomentsTopicParams.order.equals("n")) {
						mMomentsTopicParams.lastBusinessValue = mTopicListInfo
								.get(mTopicListInfo.size() - 1).createTime;
					} else {
						mMomentsTopicParams.lastBusinessValue = "";
					}
				} else {
					mMomentsTopicParams.lastBusinessValue = "";
				}
				// isAdd true makes MomentsTopicCallBack append the next page instead of clearing
				// the list.
				mMomentsTopicParams.isAdd = true;
				// On an empty list, lastId keeps whatever value it last held, usually the empty
				// string from a reset.
				if (mTopicListInfo.size() > 0) {
					mMomentsTopicParams.lastId = mTopicListInfo
							.get(mTopicListInfo.size() - 1).id;
				}
				getMomentsTopic(mMomentsTopicParams);
			}
		});
		//搜索
		ivTopicSearch=(ImageView) findViewById(R.id.ivTopicSearch);
		ivTopicSearch.setOnClickListener(this);
		//获取话题分类
		topicInfoTypes( mTopicInfoTypesParams);
		//获取话题
		getMomentsTopic(mMomentsTopicParams);
	}

	/**
	 * 点击事件的监听
	 * 
	 * @param v
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivTopicSearch:
				// Opening the search bar also requests the total topic count so it can appear as
				// the edit box hint.
				if(!isShowSearch){
					ivTopicSearch.setBackground(getResources().getDrawable(R.drawable.icon_closesearch));
					getMomentsCount(mGetMomentsCountParams);
					llSearch.setVisibility(View.VISIBLE);
					isShowSearch=true;
				}else{
					// Closing the search bar clears the query text and name, resets the cursor,
					// and reloads the unfiltered first page.
					ivTopicSearch.setBackground(getResources().getDrawable(R.drawable.icon_topicsearch));
					llSearch.setVisibility(View.GONE);
					isShowSearch=false;
					edtTopicSearch.setText("");
					mMomentsTopicParams.isAdd = false;
					mMomentsTopicParams.lastId = "";
					mMomentsTopicParams.lastBusinessValue = "";
					mMomentsTopicParams.name="";
					getMomentsTopic(mMomentsTopicParams);
				}
				break;
			case R.id.tvTopicSearch:
				// The trimmed text is sent as name and the list restarts from its first page.
				// Blank input sends nothing and shows a toast.
				if(!TextUtils.isEmpty(edtTopicSearch.getText().toString().trim())){
					mMomentsTopicParams.isAdd = false;
					mMomentsTopicParams.name=edtTopicSearch.getText().toString().trim();
					mMomentsTopicParams.lastId = "";
					getMomentsTopic(mMomentsTopicParams);
				}else{
					showToast("请输入活动名称进行搜索");
				}
				break;
		}
	}

	/**
	 * 获取话题
	 * 
	 * @param params
	 */
	private void getMomentsTopic(MomentsTopicParams params) {
		RequestBuilder.RequestObject mRequestObject = new RequestBuilder.RequestObject();
		mRequestObject.method = "moments/getMomentsTopic.html";
		mRequestObject.map.put("appId", params.appId);
		mRequestObject.map.put("sessionId", params.sessionId);
		mRequestObject.map.put("token", params.token);
		mRequestObject.map.put("configCommonTypeId", params.configCommonTypeId);
		mRequestObject.map.put("name", params.name);
		// useType follows isInsertTopic: 1 sends "1" and any other value sends "0".
		if(isInsertTopic==1)mRequestObject.map.put("useType", "1");//插入话题
		else mRequestObject.map.put("useType", "0");//搜索话题
		mRequestObject.map.put("order", params.order);
		mRequestObject.map.put("lastId", params.lastId);
		mRequestObject.map.put("lastBusinessValue", params.lastBusinessValue);
		MomentsTopicDataClass mMomentsTopicDataClass = new MomentsTopicDataClass();
		// The request helper parses the reply into the supplied MomentsTopicDataClass and hands it
		// back as dataClass. isAdd is copied into the callback now, so later changes to the shared
		// params cannot change how this response is merged.
		RequestDataAndGetNoteMsg.getInstance().postAsynGetData(mRequestObject,
				new MomentsTopicCallBack(params.isAdd), mMomentsTopicDataClass);
	}

	/**
	 * 获取活动分类
	 * 
	 */
	private void topicInfoTypes(TopicInfoTypesParams params) {
		RequestBuilder.RequestObject mRequestObject = new RequestBuilder.RequestObject();
		mRequestObject.method = "moments/topicInfoTypes.html";
		// Only appId is sent; the other TopicInfoTypesParams fields are not read here.
		mRequestObject.map.put("appId", params.appId);
		TopicInfoTypeDataClass mTopicInfo=new TopicInfoTypeDataClass();
		RequestDataAndGetNoteMsg.getInstance().postAsynGetData(mRequestObject,
				new TopicInfoTypesCallBack(), mTopicInfo);
	}

	/**
	 * 获取分类信息回掉
	 */
	private class TopicInfoTypesCallBack implements
			GetDataFromServerCallBackInterface {

		@Override
		public void success(String result, DataClass dataClass) {
			try {
				// Both lists are rebuilt together so that a menu position indexes the same entry
				// in each. Index 0 is always the placeholder for every category.
				mAlclassificationShow.clear();
				mAlclassificationDataClass.clear();
				JSONObject jsonObject = new JSONObject(result);
				JSONObject jsonObjectVlue = jsonObject.getJSONObject("data");
				JSONArray jsonArrayFoot = jsonObjectVlue
						.getJSONArray("dataList");
				mAlclassificationShow.add("全部");
				DropDownDataClass dropDownDataClassfull = new DropDownDataClass();
				mAlclassificationDataClass.add(dropDownDataClassfull);
				if (jsonArrayFoot != null && jsonArrayFoot.length() > 0) {
					for (int i = 0; i < jsonArrayFoot.length(); i++) {
						if (!TextUtils.isEmpty(jsonArrayFoot.get(i).toString())) {
							DropDownDataClass dropDownDataClass = new DropDownDataClass();
							// Each element's string form is split on ":". The first part, with
							// quotes and braces removed, becomes type, and the second becomes the
							// label and name. For example, {"3":"Sports"} yields type 3 and name
							// Sports; any text after a second colon is dropped.
							String[] value = jsonArrayFoot.get(i).toString()
									.split(":");
							// Elements without a colon are skipped entirely.
							if (value != null && value.length > 1) {
								if (!TextUtils.isEmpty(value[0])) {
									dropDownDataClass.type = value[0].replace(
											"\"", "").replace("{", "")
											.replace("}", "");

								}
								// Only entries with a non-empty name are added, and they go into
								// both lists together, keeping them aligned. An entry with an
								// empty type part is still added, with type unset.
								if (!TextUtils.isEmpty(value[1])) {

									mAlclassificationShow.add(value[1].replace(
											"\"", "").replace("{", "")
											.replace("}", ""));

									dropDownDataClass.name = value[1].replace(
											"\"", "").replace("{", "")
											.replace("}", "");
									mAlclassificationDataClass
											.add(dropDownDataClass);

								}
							}
						}
					}
					// The menu is updated only when the array has elements; otherwise it is left
					// as it was.
					ddmTopClassification.setDataSouece(mAlclassificationShow);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void finish() {
			stopLoadAndRegresh(xlvTopicList);
		}

		@Override
		public void error(String errorResult) {
		}
	}

	private class MomentsTopicCallBack implements
			GetDataFromServerCallBackInterface {
		private boolean isAdd;

		/**
		 * 初始化
		 */
		public MomentsTopicCallBack(boolean isAdd) {
			this.isAdd = isAdd;
		}

		@Override
		public void success(String result, DataClass dataClass) {
			// A non-append response first empties the list. A refresh that returns no items
			// therefore leaves an empty list.
			if (!isAdd)
				mTopicListInfo.clear();
			// Casting null is allowed in Java, so the null checks after the cast still cover a
			// missing result.
			MomentsTopicDataClass mDynamicDataClass = (MomentsTopicDataClass) dataClass;
			if (dataClass != null && mDynamicDataClass != null
					&& mDynamicDataClass.data != null
					&& mDynamicDataClass.data.dataList != null
					&& mDynamicDataClass.data.dataList.size() > 0) {
				mTopicListInfo.addAll(mDynamicDataClass.data.dataList);
				showGrayLine.setVisibility(View.VISIBLE);
			} else {
				showGrayLine.setVisibility(View.VISIBLE);
			}
			// Called in every case so the list view reflects the clear or the new items.
			mTopicListAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			stopLoadAndRegresh(xlvTopicList);
		}

		@Override
		public void error(String errorResult) {
		}
	}

	/**
	 * 停止刷新和加载更多;dismiss等待提示框
	 * 
	 */
	private void stopLoadAndRegresh(XListView xlvObject) {
		// Both indicators are stopped whatever the request was, because every callback here routes
		// its finish through this method.
		if (xlvObject != null) {
			xlvObject.stopLoadMore();
			xlvObject.stopRefresh();
			xlvObject.mFooterView.hide();
		}
		dismissProgressDialog();
	}

	/**
	 * Only appId is used by topicInfoTypes. Being inner classes, its private fields are readable
	 * from the activity.
	 */
	public class TopicInfoTypesParams {
		/** 应用id **/
		private String appId;
		/** 登录账号id **/
		private String sessionId;
		/** 掌门通行证 **/
		private String token;
		/** 是否添加 **/
		private boolean isAdd;
		/** 最后的主题ID **/
		private String lastId;
		/** 查询类型 **/
		private String configCommonTypeId;
		/** 主题名称 **/
		private String name;
		/** 排序 c全部 h热门 n最新 **/
		private String order;
		/** 最后一条值 **/
		private String lastBusinessValue;

	}

	/**
	 * One instance serves as the shared cursor and filter state for all topic requests. Its
	 * private fields are read and written directly by the activity and its listeners.
	 */
	public class MomentsTopicParams {

		/** 应用id **/
		private String appId;
		/** 登录账号id **/
		private String sessionId;
		/** 掌门通行证 **/
		private String token;
		/** 是否添加 **/
		private boolean isAdd;
		/** 最后的主题ID **/
		private String lastId;
		/** 查询类型 **/
		private String configCommonTypeId;
		/** 主题名称 **/
		private String name;
		/** 排序 c全部 h热门 n最新 **/
		private String order;
		/** 最后一条值 **/
		private String lastBusinessValue;

	}

	/**
	 * 获取活动数量
	 */
	private void getMomentsCount(GetMomentsCountParams params) {
		// Requests the total topic count. The reply is parsed into GetMomentDataClass, whose data
		// string becomes the search hint.
		RequestBuilder.RequestObject mRequestObjcetMomentsCount = new RequestBuilder.RequestObject();
		mRequestObjcetMomentsCount.method = "moments/getMomentsTopicCount.html";
		mRequestObjcetMomentsCount.map.put("appId", params.appId);
		GetMomentDataClass mGetMomentsCountData = new GetMomentDataClass();
		RequestDataAndGetNoteMsg.getInstance().postAsynGetData(
				mRequestObjcetMomentsCount, new getMomentsCountCallBack(),
				mGetMomentsCountData);

	}

	/**
	 * 获取活动数量回掉
	 */
	private class getMomentsCountCallBack implements
			GetDataFromServerCallBackInterface {

		@Override
		public void success(String result, DataClass dataClass) {
			GetMomentDataClass mGetMomentsCountData = (GetMomentDataClass) dataClass;
			// The hint is changed only for a non-empty count, so a failed or empty reply keeps the
			// layout's hint.
			if (mGetMomentsCountData != null
					&& !TextUtils.isEmpty(mGetMomentsCountData.data)) {
				edtTopicSearch.setHint("共"+mGetMomentsCountData.data+"个活动，输入活动名称");

			}
		}

		@Override
		public void finish() {
			// The count request also runs the shared stop routine, which dismisses the progress
			// dialog once the count arrives.
			stopLoadAndRegresh(xlvTopicList);
		}

		@Override
		public void error(String errorResult) {
		}
	}

	/**
	 * 获取活动数量参数
	 */
	 public class GetMomentsCountParams {
		/** 应用id **/
		private String appId;
	}

}
