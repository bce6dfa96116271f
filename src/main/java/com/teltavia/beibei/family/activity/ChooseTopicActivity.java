/*
 * Lists topics in pages so the user can pick one, then returns the choice to the calling screen
 * through setResult. The adapter and the network callback share mListData, which is changed in
 * place. A pull-to-refresh resets the paging cursor. A load-more sets the cursor to the id of the
 * last loaded item. Both then call getMomentsTopic, whose callback replaces the list or appends to
 * it depending on isLoadMore. A topic picked from the list or from the search screen (request
 * 1000) finishes this screen with that topic under the key "gototopicdetail".
 */
package com.teltavia.beibei.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.family.speakOut.activity.SearchMoreTopicActivity;
import com.teltavia.beibei.family.speakOut.adapter.MoreTopicAdapter;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicDataClass;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 * 选择话题
 ******************************************************************************/

public class ChooseTopicActivity extends BaseActivity implements View.OnClickListener, MoreTopicAdapter.AddOnItemClickListener {

    private RelativeLayout rl_close;
    private LinearLayout llMineTopic;
    private RecyclerView rvChooseTopic;
    private TextView tvTopicSearch;
    private SmartRefreshLayout srlChooseTopic;

    /**
     * The same list object is handed to the adapter, so it is only cleared or appended to, never
     * replaced; notifyDataSetChanged then shows the change.
     */
    private List<MoreTopicDataClass.DataBean.DataListBean> mListData = new ArrayList<>();

    /**
     * Paging cursor: empty for the first page, otherwise the id of the last item loaded so far.
     */
    private String mLastId = "";
    private MoreTopicAdapter moreTopicAdapter;
    /**
     * Read by the callback to decide whether the response replaces the list or is appended to it.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_topic);
        initBinding();
    }

    private void initBinding() {
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        llMineTopic = (LinearLayout) findViewById(R.id.llMineTopic);
        rvChooseTopic = (RecyclerView) findViewById(R.id.rvChooseTopic);
        tvTopicSearch = (TextView) findViewById(R.id.tvTopicSearch);
        srlChooseTopic = (SmartRefreshLayout) findViewById(R.id.srlChooseTopic);

        tvTopicSearch.setOnClickListener(this);
        rl_close.setOnClickListener(this);
        llMineTopic.setOnClickListener(this);

        rvChooseTopic.setLayoutManager(new LinearLayoutManager(this));
        moreTopicAdapter = new MoreTopicAdapter(this, mListData, 1);
        rvChooseTopic.setAdapter(moreTopicAdapter);
        moreTopicAdapter.addItemClickListener(this);

        srlChooseTopic.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.FixedBehind));//设置头部的样式
        srlChooseTopic.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));//设置底部的样式

        // The first page is requested before the refresh listeners exist; isLoadMore is still
        // false, so its result replaces the list.
        getMomentsTopic();
        initLoadRefresh();
    }

    private void initLoadRefresh() {
        srlChooseTopic.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the cursor makes the server return the first page again, and the
                // callback then replaces the list.
                mLastId = "";
                isLoadMore = false;
                getMomentsTopic();
            }
        });

        srlChooseTopic.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // With an empty list the cursor keeps its current value; after a refresh that is
                // "", so the first page is loaded again.
                if (mListData.size() > 0) {
                    // For example, a last item with id 57 sends "57" as lastId.
                    mLastId = "" + mListData.get(mListData.size() - 1).id;
                }
                getMomentsTopic();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.tvTopicSearch:
                Intent intent = new Intent(this, SearchMoreTopicActivity.class);
                intent.putExtra("activity", "ChooseTopicActivity");
                // Request code 1000 is the only one that onActivityResult forwards.
                startActivityForResult(intent, 1000);
                break;
        }
    }


    /**
     * 适配器点击的响应事件
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();

        // The adapter's position indexes mListData directly; the chosen bean goes back to the
        // caller under "gototopicdetail".
        bundle.putSerializable("gototopicdetail",mListData.get(position));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取更多话题网络请求
     */
    private void getMomentsTopic() {
        RequestBuilder.RequestObject obj = new RequestBuilder.RequestObject();
        obj.method = "moments/getMomentsTopic.html";
        obj.map.put("appId", Configs.appId);
        // Session id and token are looked up afresh for each request.
        obj.map.put("sessionId", BaseTools.getInstance().getSessionIdAndToken(this).sessionId);
        obj.map.put("token", BaseTools.getInstance().getSessionIdAndToken(this).token);
        // The category, name, order and heat filters are always empty, and useType is fixed at
        // "1"; only lastId changes between pages.
        obj.map.put("configCommonTypeId", "");   //话题类目id
        obj.map.put("name", "");//话题名称搜索
        obj.map.put("useType", "1");//话题使用类型
        obj.map.put("order", "");//话题排序
        obj.map.put("lastId", mLastId);//话题记录id
        obj.map.put("lastBusinessValue", "");//话题热度记录

        MoreTopicDataClass mtdc = new MoreTopicDataClass();
        // The response is parsed into mtdc and passed to MomentsTopicCallBack.success as dc.
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(obj, new MomentsTopicCallBack(true), mtdc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the search request is forwarded; any other result leaves this
        // screen open.
        if (resultCode == RESULT_OK&&requestCode==1000) {

            //获取搜索添加返回回来的数据
            MoreTopicDataClass.DataBean.DataListBean bean =  (MoreTopicDataClass.DataBean.DataListBean) data.getSerializableExtra("gototopicdetail");

            Intent intent=new Intent();
            Bundle bundle=new Bundle();

            // The search result is wrapped under the same key as a direct pick, so the caller
            // reads both paths the same way.
            bundle.putSerializable("gototopicdetail",bean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    private class MomentsTopicCallBack implements GetDataFromServerCallBackInterface {
        private boolean isAdd = isLoadMore;

        public MomentsTopicCallBack(boolean isAdd) {
        }

        @Override
        public void success(String success, DataClass dc) {
            // Uses the activity's isLoadMore as it stands when the response arrives: when false,
            // the new page replaces the old items.
            if (!isLoadMore) {
                mListData.clear();
            }
            MoreTopicDataClass mtdc = (MoreTopicDataClass) dc;
            // A null or empty page adds nothing; after a refresh this leaves the list empty.
            if (mtdc != null && mtdc.data != null && mtdc.data.dataList != null && mtdc.data.dataList.size() > 0) {
                mListData.addAll(mtdc.data.dataList);
            }
            moreTopicAdapter.notifyDataSetChanged();

            // Both indicators are stopped because the callback does not record which gesture
            // started the request.
            srlChooseTopic.finishRefresh();
            srlChooseTopic.finishLoadMore();

        }

        @Override
        public void error(String error) {
            // The error text is shown as a short toast, and both indicators are stopped so the
            // user can try again.
            ToastUtils.showShort(error);
            srlChooseTopic.finishRefresh();
            srlChooseTopic.finishLoadMore();
        }

        @Override
        public void finish() {

        }
    }
}
