/*
 * load() is called once with an empty query at start, and again with the trimmed text after every
 * edit. Each call stores its query in mQuery before posting. Each callback compares its own query
 * with mQuery, so only the latest request fills the list or reports an error. mAreas and mNames
 * are filled together, one name per area at the same index, so the tapped row's position picks the
 * area that is returned.
 */
package com.teltavia.beibei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.beibei.R;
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
    private LinearLayout ll_back;
    private TextView tv_top_title;
    private EditText et_search;
    private TextView tv_empty;
    private ListView lv_area;
    /** The query of the answer being waited for; older answers are dropped. */
    private String mQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politics_area);
        tv_top_title.setText("选择区域");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter reads mNames itself, so the lists are changed in place and then
        // notifyDataSetChanged is called.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        lv_area.setAdapter(mAdapter);
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes mAreas directly, because both lists skip the same entries and
                // stay the same length.
                data.putExtra("area", mAreas.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a request. When "abc" is typed quickly, answers for "a" and
                // "ab" that arrive after mQuery has become "abc" are dropped.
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
        // With no user, or a missing value, the field is sent as an empty string.
        params.addBodyParameter("sessionId", user == null || user.getSessionId() == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user == null || user.getToken() == null ? "" : user.getToken());
        params.addBodyParameter("query", query);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                // Drops an answer whose query is no longer the latest, so a slow older answer
                // cannot overwrite newer results.
                if (!TextUtils.equals(query, mQuery)) {
                    return;
                }
                // Areas are read from the "data" field; a null result leaves both lists empty.
                List<PoliticsAreaVo> areas = JsonUtil.getListObject(PoliticsAreaVo.class, result, "data");
                mAreas.clear();
                mNames.clear();
                if (areas != null) {
                    for (PoliticsAreaVo area : areas) {
                        // Null areas and areas without a name are never listed, so they cannot be
                        // chosen.
                        if (area != null && !TextUtils.isEmpty(area.getName())) {
                            mAreas.add(area);
                            mNames.add(area.getName());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                tv_empty.setVisibility(mAreas.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an error for the current query is shown; the list keeps its previous rows.
                super.onError(ex, isOnCallback);
                if (TextUtils.equals(query, mQuery)) {
                    showToast(Configs.NOTE_NONETWORK_MSG);
                }
            }
        });
    }
}
