/*
 * Builds a tabbed topic browser whose tabs come from the server. onCreate calls initBinding, which
 * sends the topic-type request and then looks up the views, so the success handler needs those
 * views to be bound when it runs. The success callback flattens the reply into parallel id and
 * name lists, creates one MoreTopFragment for each name with the id at the same index, and
 * attaches MyPagerAdapter and the tab strip to the pager. The close button finishes the activity
 * and the search field opens SearchMoreTopicActivity.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.flyco.tablayout.SlidingTabLayout;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicTitleDataClass;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicTitleDataClass2;
import com.teltavia.beibei.family.speakOut.fragment.MoreTopFragment;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.view.ControlViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoreTopicActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_close;

    private LinearLayout llMineTopic;
    private TextView tvTopicSearch;
    private SlidingTabLayout stlLayout;
    private ControlViewPager vpContent;

    private MyPagerAdapter mAdapter;
    /**
     * mFragments, mTitles, id and name are index-aligned, so position i in each describes the same
     * tab. They are only ever appended to and never cleared.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    private List<String> name = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_topic);
        initBinding();
    }

    private void initBinding() {
        getMoreTopicTitle();
        rl_close = findViewById(R.id.rl_close);
        llMineTopic = findViewById(R.id.llMineTopic);
        tvTopicSearch = findViewById(R.id.tvTopicSearch);
        stlLayout = findViewById(R.id.stlLayout);
        vpContent = findViewById(R.id.vpContent);
        rl_close.setOnClickListener(this);
        llMineTopic.setOnClickListener(this);
        tvTopicSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.tvTopicSearch:
                Intent intent = new Intent(this, SearchMoreTopicActivity.class);
                // Tags the launch with this screen's name under the "activity" extra.
                intent.putExtra("activity", "MoreTopicActivity");
                startActivity(intent);
                break;
            default:
        }
    }

    //获取更多话题
    private void getMoreTopicTitle() {
        RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
        request.method = "moments/topicInfoTypes.html";
        request.map.put("appId", Configs.appId);
        MoreTopicTitleDataClass moreTopicTitleDataClass = new MoreTopicTitleDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new moreTopicTitleCallBack(), moreTopicTitleDataClass);
    }

    private class moreTopicTitleCallBack implements GetDataFromServerCallBackInterface {

        @Override
        public void success(String response, DataClass dataClass) {
            // Parses the raw response string again with fastjson into MoreTopicTitleDataClass2
            // rather than using the passed dataClass; each element of dataList is itself the text
            // of a JSON object.
            MoreTopicTitleDataClass2 moreTopicTitleDataClass2 = JSON.parseObject(response, MoreTopicTitleDataClass2.class);
            List<String> dataList2 = moreTopicTitleDataClass2.data.dataList;
            for (int i = 0; i < dataList2.size(); i++) {
                // LinkedHashMap keeps the key order of the JSON text, so ids and names are
                // appended in matching order. For example, an entry {"3":"Parenting","5":"Health"}
                // appends ids 3 and 5 and names Parenting and Health, giving two tabs.
                Map<String, String> stringStringMap = JSON.parseObject(dataList2.get(i), new TypeReference<LinkedHashMap<String, String>>() {
                });
                for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                    id.add(entry.getKey());
                    name.add(entry.getValue());
                }
            }
            // mTitles is a copy of name, with one title per tab.
            for (int i = 0; i < name.size(); i++) {
                mTitles.add(name.get(i));
            }
            for (int i = 0; i < mTitles.size(); i++) {
                // Indexes id by the title's position, which relies on id and name having the same
                // length.
                mFragments.add(MoreTopFragment.getInstance(mTitles.get(i), id.get(i)));
            }
            mAdapter = new MyPagerAdapter(getSupportFragmentManager());
            vpContent.setScrollable(false);
            vpContent.setAdapter(mAdapter);
            // Keeps two pages on each side of the current one alive. setViewPager runs after the
            // adapter is set, so the tab strip can read every title from it.
            vpContent.setOffscreenPageLimit(2);
            stlLayout.setViewPager(vpContent);
        }

        @Override
        public void error(String message) {
            // On failure no tabs are built and the pager is left without an adapter; only a toast
            // is shown.
            showToast(message);
        }

        @Override
        public void finish() {

        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * ViewPage适配器
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Serves pages and titles straight from the shared index-aligned lists, so getCount,
         * getItem and getPageTitle stay consistent as long as those lists do.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
