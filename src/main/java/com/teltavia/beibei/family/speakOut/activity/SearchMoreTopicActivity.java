/*
 * Lets the user search topics by name, with a local history of past queries shown above the
 * results. A search starts from the search button, the keyboard search action, or a tap on a
 * history entry (routed through the Handler). Each search clears the result list, posts a request,
 * and MomentsTopicCallBack fills mListData. History lives in two lists: tempList in the order
 * RecordsDao returns it, and searchRecordsList, its reverse, which backs the history adapter.
 * Tapping a result either returns it to the calling screen or opens a detail screen, depending on
 * the "activity" extra.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.family.speakOut.adapter.MoreTopicAdapter;
import com.teltavia.beibei.family.speakOut.adapter.SearchRecordsAdapter;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicDataClass;
import com.teltavia.beibei.family.speakOut.dao.RecordsDao;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题发现》更多》搜索
 */
public class SearchMoreTopicActivity extends BaseActivity implements View.OnClickListener, SearchRecordsAdapter.DeleteItemClickListener, MoreTopicAdapter.AddOnItemClickListener {

    private EditText edtTopicSearch;
    private ListView lvSearchRecords;
    private RecyclerView rvSearchContent;
    private TextView tvSearchRecords, tvClearAllRecords;
    private View recordsHistoryView;
    private LinearLayout llSearchHistory;
    private RecordsDao recordsDao;
    private SearchRecordsAdapter mSearchRecordsAdapter; //搜索记录适配器
    private MoreTopicAdapter moreTopicAdapter; //更多话题适配器
    private RelativeLayout rlFinish, rlSearch;      //返回、搜索
    /**
     * searchRecordsList is the list the history adapter holds. reversedList refills it with
     * tempList reversed, so tempList [a, b, c] gives [c, b, a]. Direct edits to it (a new query at
     * index 0, a deletion) are mirrored in recordsDao, so a later rebuild from the store agrees
     * with the screen.
     */
    private List<String> searchRecordsList = new ArrayList<>(), tempList = new ArrayList<>();
    /**
     * Shared by reference with MoreTopicAdapter. It is emptied before each request and filled in
     * the callback, and result clicks index straight into it.
     */
    private List<MoreTopicDataClass.DataBean.DataListBean> mListData = new ArrayList<>();
    /**
     * Holds the "activity" extra. It chooses what a result click does and whether expired topics
     * are dropped; if the extra is absent it is null and a result click does nothing.
     */
    private String mJoinActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_topic);
        initBinding();
    }

    /**
     * 初始化控件
     */
    private void initBinding() {
        rlFinish = (RelativeLayout) findViewById(R.id.rlFinish);
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        llSearchHistory = (LinearLayout) findViewById(R.id.llSearchHistory);
        edtTopicSearch = (EditText) findViewById(R.id.edtTopicSearch);
        rvSearchContent = (RecyclerView) findViewById(R.id.rvSearchContent);
        tvSearchRecords = (TextView) findViewById(R.id.tvSearchRecords);
        rlFinish.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        rvSearchContent.setLayoutManager(new LinearLayoutManager(this));
        moreTopicAdapter = new MoreTopicAdapter(this, mListData, 3);
        rvSearchContent.setAdapter(moreTopicAdapter);
        moreTopicAdapter.addItemClickListener(this);

        // initRecordsView must run after the views above are bound, since it adds to
        // llSearchHistory and initListener attaches listeners to edtTopicSearch.
        initRecordsView();
        //获取传递过来的intent(判断是从哪个页面跳转过来的)
        mJoinActivity = getIntent().getStringExtra("activity");
    }

    private void initRecordsView() {
        // Inflated with no parent and then added to llSearchHistory, so hiding llSearchHistory
        // hides the whole history block, header and clear-all included.
        recordsHistoryView = LayoutInflater.from(this).inflate(R.layout.search_history, null);
        lvSearchRecords = (ListView) recordsHistoryView.findViewById(R.id.lvSearchRecords);
        tvClearAllRecords = (TextView) recordsHistoryView.findViewById(R.id.tvClearAllRecords);
        llSearchHistory.addView(recordsHistoryView);
        recordsDao = new RecordsDao(this);//搜索记录
        // Loads every stored record, builds the reversed display list, and hides the history block
        // when there are none.
        tempList.addAll(recordsDao.getRecordsList());
        reversedList();
        checkRecordsSize();
        mSearchRecordsAdapter = new SearchRecordsAdapter(this, searchRecordsList);
        lvSearchRecords.setAdapter(mSearchRecordsAdapter);
        mSearchRecordsAdapter.addOnItemClickListener(this);
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlFinish:         //返回
                this.finish();
                break;
            case R.id.rlSearch:         //搜索
                // A query already stored is neither added again nor moved to the top, but it is
                // still sent to the server.
                if (edtTopicSearch.getText().toString().length() > 0) {
                    String recordsTemp = edtTopicSearch.getText().toString();
                    if (!recordsDao.isHasRecord(recordsTemp)) {
                        recordsDao.addRecords(recordsTemp); // 添加新纪录到数据库中去
                        searchRecordsList.add(0, recordsTemp); // 同时更改listview对应的数据集合
                        mSearchRecordsAdapter.notifyDataSetChanged();
                    }
                    getMomentsTopic(recordsTemp); //请求服务器搜索数据
                } else {
                    Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvClearAllRecords:    // 清空全部搜索历史记录
                // Emptying tempList and then reversing empties searchRecordsList in place; this is
                // the same list object the adapter holds, so the notify call shows an empty
                // history.
                tempList.clear();
                reversedList();
                recordsDao.deleteAllRecords();
                mSearchRecordsAdapter.notifyDataSetChanged();
                llSearchHistory.setVisibility(View.GONE);
                edtTopicSearch.setHint("请输入你要搜索的内容");
                break;
            default:
                break;
        }
    }

    private void initListener() {
        tvClearAllRecords.setOnClickListener(this);
        edtTopicSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same search path as the search button. Returning false leaves the IME action's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edtTopicSearch.getText().toString().length() > 0) {
                        String recordsTemp = edtTopicSearch.getText().toString();
                        if (!recordsDao.isHasRecord(recordsTemp)) {
                            recordsDao.addRecords(recordsTemp); // 添加新纪录到数据库中去
                            searchRecordsList.add(0, recordsTemp); // 同时更改listview对应的数据集合
                            mSearchRecordsAdapter.notifyDataSetChanged();
                        }
                        getMomentsTopic(recordsTemp); // 请求服务器搜索数据
                    } else {
                        Toast.makeText(SearchMoreTopicActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        edtTopicSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text discards the previous results at once; clearing the box
                // brings the history back instead.
                if (!TextUtils.isEmpty(s)) {
                    mListData.clear();
                    moreTopicAdapter.notifyDataSetChanged();
                } else {
                    // Restores the header and clear-all button that deletion hides once the
                    // history empties. The size is checked before the list is reloaded below.
                    if (searchRecordsList.size() > 0) {
                        tvSearchRecords.setVisibility(View.VISIBLE);
                        tvClearAllRecords.setVisibility(View.VISIBLE);
                    }
                    // 更新数据，数据库，和list集合
                    String s1 = edtTopicSearch.getText().toString();
                    tempList.clear();
                    tempList.addAll(recordsDao.querySimlarRecord(s1));
                    reversedList();
                    checkRecordsSize();
                }
            }
        });
    }

    /**
     * 检测记录
     */
    private void checkRecordsSize() {
        // Shows or hides the whole history block from the current display list alone.
        if (searchRecordsList.size() == 0) {
            llSearchHistory.setVisibility(View.GONE);
        } else {
            llSearchHistory.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 对ArrayList进行逆序
     */
    private void reversedList() {
        searchRecordsList.clear();
        for (int i = tempList.size() - 1; i >= 0; i--) {
            searchRecordsList.add(tempList.get(i));
        }
    }

    /**
     * 话题详情
     *
     * @param position 点击的位置
     */
    @Override
    public void onItemClick(int position) {
        // Coming from ChooseTopicActivity, the chosen topic goes back to the caller under
        // "gototopicdetail" with RESULT_OK and this screen closes. Coming from MoreTopicActivity,
        // the same extra opens the detail screen and this one stays open.
        if ("ChooseTopicActivity".equals(mJoinActivity)) {
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();//起一个bundle携带数据
            mBundle.putSerializable("gototopicdetail", mListData.get(position));
            mIntent.putExtras(mBundle);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        } else if ("MoreTopicActivity".equals(mJoinActivity)) {
            Intent mIntent = new Intent(this, ShowShareDetailsActivity.class);
            Bundle mBundle = new Bundle();//起一个bundle携带数据
            mBundle.putSerializable("gototopicdetail", mListData.get(position));
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    }

    /**
     * 多个话题列表
     *
     * @param topicName 搜索的话题名称
     */
    private void getMomentsTopic(String topicName) {
        // Clears old results before the request so stale rows are not shown while waiting.
        mListData.clear();
        moreTopicAdapter.notifyDataSetChanged();
        RequestBuilder.RequestObject requestObject = new RequestBuilder.RequestObject();
        requestObject.method = "moments/getMomentsTopic.html";
        requestObject.map.put("appId", Configs.appId);
        requestObject.map.put("sessionId", BaseTools.getInstance().getSessionIdAndToken(this).sessionId);
        requestObject.map.put("token", BaseTools.getInstance().getSessionIdAndToken(this).token);
        requestObject.map.put("configCommonTypeId", "");
        requestObject.map.put("name", topicName);
        requestObject.map.put("useType", "0");
        requestObject.map.put("order", "");
        requestObject.map.put("lastId", "");
        requestObject.map.put("lastBusinessValue", "");
        MoreTopicDataClass dataClass = new MoreTopicDataClass();
        // Passing true makes the callback append rather than clear; since the list was emptied
        // above, it ends up holding only this response.
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(requestObject, new MomentsTopicCallBack(true), dataClass);
    }

    @Override
    public void onItemSearchRecordsClick(int position) {
        //按照历史搜索记录的名字删除数据库中的记录
        recordsDao.delete(searchRecordsList.get(position));
        //更新显示界面
        searchRecordsList.remove(position);
        mSearchRecordsAdapter.notifyDataSetChanged();
        if (searchRecordsList.size() <= 0) {
            tvSearchRecords.setVisibility(View.GONE);
            tvClearAllRecords.setVisibility(View.GONE);
        }
    }

    /**
     * 传数据回来
     *
     * @param position 点击的位置
     */
    @Override
    public void onItemClickListener(int position) {
        // The history entry's text is posted to the Handler rather than searched inline;
        // handleMessage does the fill and search.
        Message msg = handler.obtainMessage();
        msg.obj = searchRecordsList.get(position);
        handler.sendMessage(msg);
    }

    /**
     * 点击搜索记录后填入输入框、设置游标位置并搜索
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                String tempRecordsStr = (String) msg.obj;
                // setText fires afterTextChanged, which with non-empty text clears the results.
                // Moving the selection to the text's length places the cursor at the end.
                edtTopicSearch.setText(tempRecordsStr);
                edtTopicSearch.setSelection(tempRecordsStr.length()); //解决游标会在初始位置问题
                mSearchRecordsAdapter.notifyDataSetChanged();
                getMomentsTopic(tempRecordsStr); //请求服务器搜索数据
            }
        }
    };

    private class MomentsTopicCallBack implements GetDataFromServerCallBackInterface {
        /**
         * When false, success clears mListData before adding the response; when true, it appends.
         */
        private boolean isAdd;

        public MomentsTopicCallBack(boolean isAdd) { // 是否是加在底下
            this.isAdd = isAdd;
        }

        @Override
        public void success(String url, DataClass dataClass) {
            // The history block is hidden on any successful response, even one with no topics.
            llSearchHistory.setVisibility(View.GONE);
            if (!isAdd)
                mListData.clear();
            MoreTopicDataClass momentsTopicDataClass = (MoreTopicDataClass) dataClass;
            if (momentsTopicDataClass != null && momentsTopicDataClass.data != null && momentsTopicDataClass.data.dataList != null && momentsTopicDataClass.data.dataList.size() > 0) {
                if ("ChooseTopicActivity".equals(mJoinActivity)) {
                    // Expired topics (isExpire == 1) are removed only when choosing a topic.
                    // Stepping i back after a removal keeps the element that shifted into slot i
                    // from being skipped: with [expired, expired, ok], i=0 removes the first, i
                    // returns to 0 and checks the second.
                    for (int i = 0; i < momentsTopicDataClass.data.dataList.size(); i++) {
                        if (momentsTopicDataClass.data.dataList.get(i).isExpire == 1) {
                            momentsTopicDataClass.data.dataList.remove(i);
                            i--;
                        }
                    }
                }
                mListData.addAll(momentsTopicDataClass.data.dataList);
            }
            // Checks the final list, so a response whose topics were all expired still shows the
            // empty notice.
            if (mListData.size() == 0) {//判断列表是否为空
                Toast mToast = Toast.makeText(SearchMoreTopicActivity.this, "暂无内容", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
            moreTopicAdapter.notifyDataSetChanged();
        }

        /**
         * Nothing happens on finish or error: after a failed request the results stay cleared and
         * no message is shown.
         */
        @Override
        public void finish() {
        }

        @Override
        public void error(String msg) {
        }
    }
}
