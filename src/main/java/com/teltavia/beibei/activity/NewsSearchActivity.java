/*
 * Search and paging share one request path. search() takes the trimmed keyword, clears mNoMore and
 * asks for the first page. The scroll listener asks for later pages, using the last row's id and
 * onlineTime as the cursor. mKeyword, mLoading and mNoMore are shared between the listener and
 * request's callback. So a later page is asked for only after the previous answer has finished,
 * and only while answers still bring hits. Each answer either replaces the rows (a new search) or
 * adds to them (a later page), and onFinished shows the empty text whenever no rows are left.
 */
package com.teltavia.beibei.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: searches the news for the typed words (info/search.html) and lists the hits as news
 * rows; scrolling to the end asks for the hits after the last one. The rows are those of the
 * news lists, marked as coming from this screen ("NewsSearchActivity").
 */
public class NewsSearchActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_top_title;
    private TextView tv_right;
    private EditText et_keyword;
    private ListView lv_news;
    private TextView tv_empty;
    private NewsListAdapter mAdapter;
    private final ArrayList<NewListItemDataClass.NewListInfo> mList = new ArrayList<>();
    /**
     * The keyword of the last accepted search, so later pages use the same words even if the box
     * has been edited since.
     */
    private String mKeyword = "";
    /**
     * True from request() until onFinished, so a second scroll to the end cannot send the same
     * page twice.
     */
    private boolean mLoading;
    /**
     * Set once an answer brings no hits, which stops further page requests until the next search()
     * clears it.
     */
    private boolean mNoMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        tv_top_title.setText("搜索");
        tv_right.setText("搜索");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Any editor action, whatever actionId or key event, runs the search; returning true
        // consumes it.
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });

        mAdapter = new NewsListAdapter(this, mList, "NewsSearchActivity", "", "");
        lv_news.setAdapter(mAdapter);
        lv_news.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for more only when scrolling has stopped with the last row in view. For
                // example, with 20 rows the count is 20, so a last visible position of 19 sends
                // the request. An empty list, a request still running or an exhausted search sends
                // nothing.
                if (scrollState == SCROLL_STATE_IDLE && !mList.isEmpty() && !mLoading && !mNoMore
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    NewListItemDataClass.NewListInfo last = mList.get(mList.size() - 1);
                    request(true, last.id, last.onlineTime);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void search() {
        String keyword = et_keyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入关键字");
            return;
        }
        hideMsgIputKeyboard(this);
        mKeyword = keyword;
        // A new keyword may have more pages even if the previous one ran out.
        mNoMore = false;
        request(false, "", "");
    }

    private void request(final boolean isAdd, String lastId, String lastOnlineTime) {
        mLoading = true;
        RequestParams params = new RequestParams(Net.URL + "info/search.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("keyword", mKeyword);
        // A null cursor is sent as an empty string; the first page sends both cursor fields empty.
        params.addBodyParameter("lastId", lastId == null ? "" : lastId);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime == null ? "" : lastOnlineTime);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                NewListItemDataClass answer = new NewListItemDataClass();
                // Any RuntimeException from parsing shows a toast and leaves the rows as they
                // were.
                try {
                    answer.getDataClassFromStr(result);
                } catch (RuntimeException e) {
                    showToast("数据解析错误");
                    return;
                }
                List<NewListItemDataClass.NewListInfo> hits = null;
                if (answer.data != null) {
                    // Hits are taken from news when present, otherwise from dataList.
                    hits = answer.data.news != null ? answer.data.news : answer.data.dataList;
                }
                // A new search clears the old rows even when it finds nothing, so the empty text
                // appears for the new keyword.
                if (!isAdd) {
                    mList.clear();
                }
                if (hits != null && hits.size() > 0) {
                    mList.addAll(hits);
                } else {
                    // Only a later page reports "no more" by toast; an empty first page is shown
                    // by tv_empty instead.
                    mNoMore = true;
                    if (isAdd) {
                        showToast(Configs.noMoreDataInterface);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // mNoMore stays as it was, so scrolling to the end again retries the failed page.
                showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onFinished() {
                // Runs after success and after error alike, releasing mLoading and updating the
                // empty text for the current keyword.
                mLoading = false;
                tv_empty.setText("没有找到“" + mKeyword + "”的相关内容");
                tv_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
