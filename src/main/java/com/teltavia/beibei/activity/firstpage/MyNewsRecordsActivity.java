package com.teltavia.beibei.activity.firstpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.beibei.activity.TitleBarView;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the signed-in user's own records of articles (what they collected, what they
 * praised), asked from the server page by page like 我的评论 asks for comments: appId, sessionId,
 * token and "lastId", the id of the last row shown ("" for the first page); the answer's
 * data.dataList holds the articles. Pull down reloads, pull up loads the next page, and a tap
 * opens the article the way the news lists do (a special topic for detailViewType "3", the web
 * page otherwise). The screen's appId comes in the "appId" extra.
 */
public abstract class MyNewsRecordsActivity extends BaseActivity {

    private final ArrayList<NewListItemDataClass.NewListInfo> mRecords = new ArrayList<>();
    private RecordsAdapter mAdapter;
    private XListView mListView;
    private TextView mEmptyView;
    private String mAppId;

    /** The screen's title. */
    protected abstract String getScreenTitle();

    /** The server path of the list, relative to Net.URL. */
    protected abstract String getListPath();

    /** What the empty list says. */
    protected abstract String getEmptyText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppId = getIntent().getStringExtra("appId");
        if (TextUtils.isEmpty(mAppId)) {
            mAppId = Configs.appId;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(new TitleBarView(this, getScreenTitle()));

        mEmptyView = new TextView(this);
        mEmptyView.setText(getEmptyText());
        mEmptyView.setTextColor(Color.parseColor("#999999"));
        mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEmptyView.setPadding(dp(16), dp(40), dp(16), dp(40));
        mEmptyView.setGravity(android.view.Gravity.CENTER);
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mListView = new XListView(this);
        mAdapter = new RecordsAdapter(this, mRecords);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.mFooterView.hide();
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                load("");
            }

            @Override
            public void onLoadMore() {
                load(mRecords.isEmpty() ? "" : mRecords.get(mRecords.size() - 1).id);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof NewListItemDataClass.NewListInfo) {
                    openArticle((NewListItemDataClass.NewListInfo) item);
                }
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        showProgressDialog("加载中...", true);
        load("");
    }

    /** Asks for the page after lastId ("" for the first page). */
    private void load(final String lastId) {
        RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
        request.method = getListPath();
        request.map.put("appId", mAppId);
        request.map.put("sessionId", Configs.getUserSession());
        request.map.put("token", Configs.getUserToken());
        request.map.put("lastId", lastId == null ? "" : lastId);
        final NewListItemDataClass answer = new NewListItemDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new GetDataFromServerCallBackInterface() {
            @Override
            public void success(String json, DataClass data) {
                List<NewListItemDataClass.NewListInfo> page =
                        answer.data == null ? null : answer.data.dataList;
                boolean firstPage = TextUtils.isEmpty(lastId);
                if (firstPage) {
                    mRecords.clear();
                }
                if (page != null) {
                    mRecords.addAll(page);
                }
                if (!firstPage && (page == null || page.isEmpty())) {
                    showToast(Configs.noMoreDataInterface);
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(String message) {
                showToast(message);
                mEmptyView.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void finish() {
                dismissProgressDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.mFooterView.hide();
            }
        }, answer);
    }

    private void openArticle(NewListItemDataClass.NewListInfo info) {
        if (!TextUtils.isEmpty(info.detailViewType) && info.detailViewType.equals("3")) {
            Intent intent = new Intent(this, NewDetailZhuanTiActivity_AndroidCreate.class);
            intent.putExtra("informationId", info.informationId);
            intent.putExtra("columnsId", info.id);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", info);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            WebViewIntentParam param = new WebViewIntentParam();
            param.setHideTop(false);
            param.setHideBottom(info.sourceType != null && info.sourceType.equals("27"));
            param.setTitleTop(info.getTitle());
            param.setColumnsId(info.id);
            IntentManager.intentToX5WebView(this, param, info);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One row per article: its title, then its date and source. */
    private static class RecordsAdapter extends BaseAdapter {
        private final Context context;
        private final List<NewListItemDataClass.NewListInfo> records;

        RecordsAdapter(Context context, List<NewListItemDataClass.NewListInfo> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            TextView title;
            TextView meta;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
                title = (TextView) row.getChildAt(0);
                meta = (TextView) row.getChildAt(1);
            } else {
                float density = context.getResources().getDisplayMetrics().density;
                int pad = (int) (14 * density);
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(pad, pad, pad, pad);
                title = new TextView(context);
                title.setTextColor(Color.parseColor("#333333"));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setMaxLines(2);
                title.setEllipsize(TextUtils.TruncateAt.END);
                meta = new TextView(context);
                meta.setTextColor(Color.parseColor("#999999"));
                meta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                meta.setPadding(0, (int) (6 * density), 0, 0);
                row.addView(title);
                row.addView(meta);
            }
            NewListItemDataClass.NewListInfo info = records.get(position);
            title.setText(!TextUtils.isEmpty(info.title) ? info.title : info.content);
            String date = !TextUtils.isEmpty(info.onlineDate) ? info.onlineDate : info.createTime;
            StringBuilder line = new StringBuilder();
            if (!TextUtils.isEmpty(info.infoSource)) {
                line.append(info.infoSource);
            }
            if (!TextUtils.isEmpty(date)) {
                if (line.length() > 0) {
                    line.append("  ");
                }
                line.append(date);
            }
            meta.setText(line);
            meta.setVisibility(line.length() == 0 ? View.GONE : View.VISIBLE);
            return row;
        }
    }
}
