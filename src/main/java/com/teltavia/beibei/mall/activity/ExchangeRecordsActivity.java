/*
 * Shows the user's exchange records in a list that supports pull-to-refresh and load-more.
 * getConsumeLog posts the session fields with a lastId. An empty lastId asks for the first page,
 * and the id of the last loaded record asks for the next one. Refresh replaces the list and
 * load-more appends to it. The adapter is built on the same exchangeInfos list and is refreshed
 * with it after each successful page.
 */
package com.teltavia.beibei.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.common.ActContainer;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.mall.adapter.ExchangeRecordsAdapter;
import com.teltavia.beibei.mall.vo.ExchangeRecords;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兑换纪录，消费记录
 */
public class ExchangeRecordsActivity extends BaseActivity implements XListView.IXListViewListener {
    // 回退
    private LinearLayout ll_back;
    private TextView tv_top_title;

    // 兑换记录列
    private XListView xListView;
    // 兑换记录的Adapter
    private ExchangeRecordsAdapter recordsAdapter;
    // 兑换记录的数据源
    private List<ExchangeRecords.ExchangeInfo> exchangeInfos;

    // 用户登录信息
    private UserClass userInfo;

    public ExchangeRecordsActivity() {
        // Created in the constructor so the list already exists when initWidget hands it to the
        // adapter.
        exchangeInfos = new ArrayList<ExchangeRecords.ExchangeInfo>();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActContainer.getInstance().addActivity(this);
        setContentView(R.layout.mall_exchange_records);

        initWidget();
        setEventListener();
        getConsumeLog(false, "");
    }

    /**
     * 控件初始化
     */
    private void initWidget() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("兑换记录");

        xListView = (XListView) findViewById(R.id.mall_exchange_records_list_view);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The footer starts hidden; stopLoadAndRefresh hides it again after each request.
        xListView.mFooterView.hide();

        recordsAdapter = new ExchangeRecordsAdapter(this, exchangeInfos);
        xListView.setAdapter(recordsAdapter);
    }

    /**
     * 添加事件监听
     */
    private void setEventListener() {
        xListView.setXListViewListener(this);
    }

    /**
     * 获取兑换记录
     */
    private void getConsumeLog(final boolean isLoadMore, final String lastId) {
        userInfo = Configs.getUserInfo();
        mParams = new HashMap<String, String>();
        mParams.put("v", "1");
        mParams.put("appId", Configs.appId);
        mParams.put("sessionId", userInfo.getSessionId());
        mParams.put("token", userInfo.getToken());
        // An empty lastId requests the first page, as on the initial load and on refresh.
        mParams.put("lastId", lastId);

        HttpHelper.getInstance().post(null, Net.MALL_GET_CONSUME_LOG, mParams, new HttpCallBack<ExchangeRecords>() {
            @Override
            public void onSuccess(final ExchangeRecords result) {
                // Both indicators are stopped first, so an empty response does not leave a spinner
                // running.
                stopLoadAndRefresh(xListView);
                // Null or empty data only shows "no more data" and leaves the list as it is,
                // including on a refresh.
                if (null == result.getData()) {
                    showToast("没有更多数据");
                    return;
                }
                if (result.getData().size() == 0) {
                    showToast("没有更多数据");
                    return;
                }
                // Refresh clears the old records before adding the new page; load-more keeps them
                // and appends.
                if (!isLoadMore) {
                    exchangeInfos.clear();
                }
                exchangeInfos.addAll(result.getData());
                recordsAdapter.refreshAdapter(exchangeInfos);
            }

            @Override
            public void onFailure(final String msg) {
                stopLoadAndRefresh(xListView);
            }
        });
    }

    /*****
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (BaseActivity.isNetworkAvailable(ExchangeRecordsActivity.this)) {
            getConsumeLog(false, "");
        } else {
            Toast.makeText(ExchangeRecordsActivity.this, "当前网络不佳", Toast.LENGTH_LONG).show();
            stopLoadAndRefresh(xListView);
        }
    }

    /****
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if (BaseActivity.isNetworkAvailable(ExchangeRecordsActivity.this)) {
            String lastId = "";
            // Example: with 10 records loaded, lastId is the id at index 9. With none loaded,
            // lastId stays empty, so the first page is fetched and appended.
            if (exchangeInfos.size() != 0) {
                lastId = exchangeInfos.get(exchangeInfos.size() - 1).getId();
            }
            getConsumeLog(true, lastId);
        } else {
            Toast.makeText(ExchangeRecordsActivity.this, "当前网络不佳", Toast.LENGTH_LONG).show();
            stopLoadAndRefresh(xListView);
        }
    }

    /**
     * 停止刷新
     *
     * @param xListView
     */
    private void stopLoadAndRefresh(final XListView xListView) {
        // Any exception from stopping the list indicators is caught and printed, so a callback
        // arriving late cannot crash the page.
        try {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
