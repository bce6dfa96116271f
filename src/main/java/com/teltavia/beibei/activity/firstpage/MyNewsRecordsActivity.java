/*
 * Loads a paged list of article records from the server path a subclass supplies and shows it
 * through RecordsAdapter, which reads the same mRecords list object. onCreate builds the screen
 * and asks for the first page. load posts the request; its callback clears mRecords for a first
 * page or appends a later one, then refreshes the adapter and the empty notice. The cursor for the
 * next page is the id of the last row held, so the order of mRecords decides what is asked for
 * next.
 */
package com.teltavia.beibei.activity.firstpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.NewDetailZhuanTiActivity_AndroidCreate;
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

    /**
     * The adapter holds this same list object, and the field is final, so the list is only changed
     * in place (cleared or appended); the rows update after notifyDataSetChanged.
     */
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
        // A missing or empty "appId" extra falls back to Configs.appId, so mAppId is the
        // configured appId whenever the extra gives nothing.
        mAppId = getIntent().getStringExtra("appId");
        if (TextUtils.isEmpty(mAppId)) {
            mAppId = Configs.appId;
        }

        setContentView(R.layout.activity_my_news_records);
        ((TextView) findViewById(R.id.tv_top_title)).setText(getScreenTitle());
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mEmptyView = (TextView) findViewById(R.id.tv_empty);
        mEmptyView.setText(getEmptyText());
        mListView = (XListView) findViewById(R.id.lv_records);
        mAdapter = new RecordsAdapter(this, mRecords);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // The footer starts hidden; the finish callback of load hides it again after each request.
        mListView.mFooterView.hide();
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                load("");
            }

            @Override
            public void onLoadMore() {
                // With 20 rows held, the cursor is the id of mRecords.get(19). An empty list sends
                // "" instead, which load treats as a first page and clears.
                load(mRecords.isEmpty() ? "" : mRecords.get(mRecords.size() - 1).id);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions whose item is a NewListInfo open an article; taps on any other
                // row are ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof NewListItemDataClass.NewListInfo) {
                    openArticle((NewListItemDataClass.NewListInfo) item);
                }
            }
        });

        // The dialog stays up until load's finish callback dismisses it.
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
        // This object is passed as the last argument of postAsynGetData and read back in success;
        // the callback's own data parameter is not used.
        final NewListItemDataClass answer = new NewListItemDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new GetDataFromServerCallBackInterface() {
            @Override
            public void success(String json, DataClass data) {
                // A null data or a null dataList counts as an empty page.
                List<NewListItemDataClass.NewListInfo> page =
                        answer.data == null ? null : answer.data.dataList;
                // With lastId "" the old rows are dropped and the page replaces them. With a real
                // id the page is appended; an empty page there keeps the rows and shows the
                // no-more-data toast.
                boolean firstPage = TextUtils.isEmpty(lastId);
                if (firstPage) {
                    mRecords.clear();
                }
                if (page != null) {
                    mRecords.addAll(page);
                }
                // The toast is only for later pages; an empty first page shows mEmptyView instead.
                if (!firstPage && (page == null || page.isEmpty())) {
                    showToast(Configs.noMoreDataInterface);
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(String message) {
                showToast(message);
                // On error the rows already held stay on screen; the empty notice appears only
                // when none are loaded.
                mEmptyView.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void finish() {
                // Both indicators are stopped whichever pull started the request, along with the
                // first-load dialog.
                dismissProgressDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.mFooterView.hide();
            }
        }, answer);
    }

    private void openArticle(NewListItemDataClass.NewListInfo info) {
        // detailViewType "3" opens the special topic screen, passing the record's id as columnsId
        // and the whole record under "newscontent". Any other value, or none, opens the web view.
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
            // The bottom bar is hidden only when sourceType is "27"; a null sourceType keeps it
            // shown.
            param.setHideBottom(info.sourceType != null && info.sourceType.equals("27"));
            param.setTitleTop(info.getTitle());
            param.setColumnsId(info.id);
            IntentManager.intentToX5WebView(this, param, info);
        }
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
            // Row ids are list positions, not record ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, but without a holder, so both views are looked up again on
            // every bind.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_my_news_record, parent, false);
            TextView title = (TextView) row.findViewById(R.id.tv_title);
            TextView meta = (TextView) row.findViewById(R.id.tv_meta);
            NewListItemDataClass.NewListInfo info = records.get(position);
            // The content stands in for the title when the title is empty.
            title.setText(!TextUtils.isEmpty(info.title) ? info.title : info.content);
            // The date shown is onlineDate when present, otherwise createTime.
            String date = !TextUtils.isEmpty(info.onlineDate) ? info.onlineDate : info.createTime;
            // With source S and date D the line reads "S  D"; with only one of them, just that
            // one; with neither, the line is empty and the meta view is hidden.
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
