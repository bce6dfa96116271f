/*
 * Keeps one root view and list per instance, and the first view creation posts scenery/list.html.
 * The request carries appId, the column's id when the arguments hold one, and the stored lat and
 * lng. Gson reads the answer into SceneryAnswer, a successful answer replaces mList, and the empty
 * label shows whenever the list ends up empty. A tapped row sends its own SceneryContentVo object
 * to the link screen.
 */
package com.teltavia.beibei.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.SceneryOuterLinkActivity;
import com.teltavia.beibei.adapter.SceneryAdaper;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.SceneryContentVo;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 美景: the scenery column (template TOURISM_PLF), built with the column by the column pagers or
 * without one by the scenery screen. It lists the sights and topics (SceneryContentVo, from
 * scenery/list.html, nearest first from the device's place) in SceneryAdaper's rows; a row opens
 * its page in SceneryOuterLinkActivity (extra "sceneryContentVo").
 */
public class SceneryFragment extends BaseFragement {

    /**
     * This key is absent when the no-argument constructor is used, and then load sends no columnId
     * at all.
     */
    private static final String ARG_COLUMNS = "columns";

    private View mRootView;
    private TextView mEmptyView;
    private SceneryAdaper mAdapter;
    private final List<SceneryContentVo> mList = new ArrayList<>();

    public SceneryFragment() {
    }

    /**
     * The column goes into the arguments so that it survives the system recreating the fragment
     * through the empty constructor.
     */
    public SceneryFragment(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_COLUMNS, columnsInfo);
        setArguments(bundle);
    }

    /** The answer of scenery/list.html. */
    static class SceneryAnswer {
        /**
         * Gson fills these fields by matching the JSON keys code, msg and data. A field renamed
         * here would silently stay null.
         */
        String code;
        String msg;
        Data data;

        static class Data {
            /**
             * Filled from the "dataList" key inside "data". It is null when the key is missing,
             * which onMySuccess checks.
             */
            List<SceneryContentVo> dataList;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later view rebuilds the cached view is returned as it is, so load runs once per
        // fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_scenery, container, false);
            ListView listView = (ListView) mRootView.findViewById(R.id.scenery_list_view);
            mEmptyView = (TextView) mRootView.findViewById(R.id.scenery_empty);
            mAdapter = new SceneryAdaper(getActivity(), mList);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), SceneryOuterLinkActivity.class);
                    // The click position indexes mList directly, which works because the adapter
                    // shows mList as it is and no header rows are added here.
                    intent.putExtra("sceneryContentVo", mList.get(position));
                    startActivity(intent);
                }
            });
            load();
        }
        // Detaches the cached view from its old container first, because a view already attached
        // to a parent can't be added to another.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void load() {
        RequestParams params = new RequestParams(Net.URL + "scenery/list.html");
        params.addBodyParameter("appId", Configs.appId);
        Bundle args = getArguments();
        // The instanceof test also covers a missing key or missing arguments, since a null value
        // is never an instance.
        if (args != null && args.getSerializable(ARG_COLUMNS) instanceof GetColumnRequestDataClass.ColumnsInfo) {
            params.addBodyParameter("columnId", ((GetColumnRequestDataClass.ColumnsInfo) args.getSerializable(ARG_COLUMNS)).id);
        }
        params.addBodyParameter("lat", Configs.lat);
        params.addBodyParameter("lng", Configs.lng);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                SceneryAnswer answer;
                try {
                    // Malformed JSON is treated the same as an answer that failed.
                    answer = new Gson().fromJson(result, SceneryAnswer.class);
                } catch (JsonParseException e) {
                    answer = null;
                }
                // The clear comes before any check on the answer. So a code other than "0",
                // missing data or bad JSON leaves zero rows and makes the empty label VISIBLE.
                mList.clear();
                if (answer != null && "0".equals(answer.code) && answer.data != null && answer.data.dataList != null) {
                    mList.addAll(answer.data.dataList);
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // A network error only shows a toast. The rows and the empty label stay as they were.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }
        });
    }
}
