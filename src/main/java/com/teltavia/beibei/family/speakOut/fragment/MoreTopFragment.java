/*
 * Shows one topic category's moments topics in a RecyclerView inside a pull-to-refresh layout that
 * pages by cursor. onCreateView looks up the views, builds the adapter over the shared mListData
 * list, starts the first load through onRefresh, then attaches the refresh and load-more
 * listeners. A refresh clears the cursor fields and isLoadMore, while a load-more sets isLoadMore
 * and takes the last item's id and sortNo as the cursor. getMomentsTopic posts the request, and
 * the callback either replaces or appends to mListData, then notifies the adapter and stops both
 * spinners. Tapping a row opens ShowShareDetailsActivity with that item.
 */
package com.teltavia.beibei.family.speakOut.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltavia.beibei.R;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.family.speakOut.activity.ShowShareDetailsActivity;
import com.teltavia.beibei.family.speakOut.adapter.MoreTopicAdapter;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicDataClass;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;

import java.util.LinkedList;
import java.util.List;

public class MoreTopFragment extends Fragment implements MoreTopicAdapter.AddOnItemClickListener , OnRefreshListener {
    /**
     * Stores the title and category id directly in fields of the new instance; mID is sent as
     * configCommonTypeId on every request.
     */
    public static MoreTopFragment getInstance(String title,String id) {
        MoreTopFragment more = new MoreTopFragment();
        more.mTitle = title;
        more.mID = id;
        return more;
    }
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * Shared by the adapter and the callback. It is cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<MoreTopicDataClass.DataBean.DataListBean> mListData = new LinkedList<>();
    private String mTitle;
    private String mID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private RecyclerView rvContent;
    private MoreTopicAdapter moreTopicAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initBinding runs first because it assigns swipeRefreshLayout, which initLoadRefresh then
        // uses to attach listeners.
        View view = inflater.inflate(R.layout.fragment_more_topic,null);
        //初始化数据
        initBinding(view);
        initLoadRefresh();
        return view;
    }

    private  int isInsertTopic = 1;
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
         // Empty cursors ask for the first page. With isLoadMore false, the callback clears the
         // old list before adding the results.
         mLastId = "";
         lastBusinessValue = "";
         isLoadMore = false;
        getMomentsTopic();
    }

    private String mLastId = "";
    private String lastBusinessValue = "";
    private void initLoadRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // If the last item has id 57 and sortNo 3, the next request carries lastId "57"
                // and lastBusinessValue "3". On an empty list the cursors keep the empty values
                // set by onRefresh, so the first page is fetched.
                if(mListData.size() > 0){
                    mLastId =  mListData.get(mListData.size() - 1).id+"";//上一次最后一个item的id
                    lastBusinessValue =  mListData.get(mListData.size() - 1).sortNo +"";//上一次最后一个item的businessValue；
                }
                getMomentsTopic();
            }
        });
    }

    private void initBinding(View view) {
        rvContent = (RecyclerView) view.findViewById(R.id.rvContent);

        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srlPublicManuscript);
        initData();
    }

    private void initData() {
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        moreTopicAdapter = new MoreTopicAdapter(getActivity(),mListData,2);
        rvContent.setAdapter(moreTopicAdapter);
        moreTopicAdapter.addItemClickListener(this);
        //刷新
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
        // Starts the first page load during view creation, before initLoadRefresh has attached the
        // listeners.
        onRefresh(swipeRefreshLayout);


    }

    @Override
    public void onItemClick(int position) {
        Intent i  = new Intent(getActivity(), ShowShareDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The whole item is passed as a Serializable extra under the key gototopicdetail, which
        // requires the item class to be Serializable.
        bundle.putSerializable("gototopicdetail", mListData.get(position));
        i.putExtras(bundle);
        startActivity(i);
    }

    private void getMomentsTopic() {
        RequestBuilder.RequestObject o = new RequestBuilder.RequestObject();
        o.method = "moments/getMomentsTopic.html";
        o.map.put("appId", Configs.appId);
        o.map.put("sessionId", BaseTools.getInstance().getSessionIdAndToken(getActivity()).sessionId);
        o.map.put("token", BaseTools.getInstance().getSessionIdAndToken(getActivity()).token);
        o.map.put("configCommonTypeId",mID);
        o.map.put("name", "");
        o.map.put("useType", "0");
        o.map.put("order", "c");
        o.map.put("lastId", mLastId);
        o.map.put("lastBusinessValue",lastBusinessValue);
        MoreTopicDataClass mtdc = new MoreTopicDataClass();
        // The empty MoreTopicDataClass is handed to the request helper, and success casts the
        // DataClass it receives back to that type.
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(o,new MomentsTopicCallBack(true),mtdc);
    }
    private boolean isLoadMore = false;
    private class MomentsTopicCallBack  implements GetDataFromServerCallBackInterface {
        private boolean isAdd;

        public MomentsTopicCallBack(boolean isAdd){
            //是否为加载更多
            this.isAdd = isLoadMore;
        }
        @Override
        public void success(String note, DataClass data) {
            // The outer isLoadMore field, read when the response arrives, decides whether the
            // results replace the list (refresh) or are appended to it (load more).
            if (!isLoadMore){
                mListData.clear();
            }
            MoreTopicDataClass mtdc = (MoreTopicDataClass) data;

            // A missing or empty dataList adds nothing, yet the adapter is still notified and both
            // spinners stop, so a refresh with no results shows an empty list.
            if (mtdc != null && mtdc.data != null && mtdc.data.dataList != null && mtdc.data.dataList.size() > 0){
                mListData.addAll(mtdc.data.dataList);
            }
            moreTopicAdapter.notifyDataSetChanged();
            swipeRefreshLayout.finishRefresh();
            swipeRefreshLayout.finishLoadMore();
        }

        @Override
        public void error(String note) {
            // Passing false ends both spinners in their failed state; mListData and the cursors
            // are left unchanged.
            swipeRefreshLayout.finishRefresh(false);
            swipeRefreshLayout.finishLoadMore(false);
        }

        @Override
        public void finish() {

        }
    }
}
