package com.teltavia.beibei.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.conversation.utils.JsonUtil;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.PoliticsAreaVo;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域 of a question to the government: the regions from wz/region.html (as the governance
 * question form asks for them), narrowed by what is typed in the search box (sent as "query").
 * A tap returns RESULT_OK with the chosen PoliticsAreaVo under "area".
 */
public class PoliticsAreaActivity extends BaseActivity {

    private final List<PoliticsAreaVo> mAreas = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmptyView;
    /** The query of the answer being waited for; older answers are dropped. */
    private String mQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(new TitleBarView(this, "选择区域"));

        EditText search = new EditText(this);
        search.setHint("搜索区域");
        search.setSingleLine(true);
        search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(dp(12), dp(8), dp(12), dp(4));
        root.addView(search, searchParams);

        mEmptyView = new TextView(this);
        mEmptyView.setText("没有找到区域");
        mEmptyView.setTextColor(Color.parseColor("#999999"));
        mEmptyView.setPadding(dp(16), dp(24), dp(16), dp(24));
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView);

        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("area", mAreas.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                load(s.toString().trim());
            }
        });
        load("");
    }

    private void load(final String query) {
        mQuery = query;
        RequestParams params = new RequestParams(Net.URL + "wz/region.html");
        params.addBodyParameter("appId", Configs.appId);
        UserClass user = Configs.getUserInfo();
        params.addBodyParameter("sessionId", user == null || user.getSessionId() == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user == null || user.getToken() == null ? "" : user.getToken());
        params.addBodyParameter("query", query);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                if (!TextUtils.equals(query, mQuery)) {
                    return;
                }
                List<PoliticsAreaVo> areas = JsonUtil.getListObject(PoliticsAreaVo.class, result, "data");
                mAreas.clear();
                mNames.clear();
                if (areas != null) {
                    for (PoliticsAreaVo area : areas) {
                        if (area != null && !TextUtils.isEmpty(area.getName())) {
                            mAreas.add(area);
                            mNames.add(area.getName());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mAreas.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (TextUtils.equals(query, mQuery)) {
                    showToast(Configs.NOTE_NONETWORK_MSG);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
