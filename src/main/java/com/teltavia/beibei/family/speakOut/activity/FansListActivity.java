/*
 * Shows a list of twenty placeholder rows, titled either as a following list or as a fans list
 * depending on an intent extra. onCreate sets the layout, then initControl builds the data, picks
 * the title and attaches a CommonAdapter to the XListView. The adapter is given the row layout,
 * the FansListViewHolder class and a callback, which it calls for each row so the callback can
 * wire that row's attention button to a toast.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.view.ShapeImageView;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;

public class FansListActivity extends BaseActivity {
    @BaseActivity.ID("xlvFansList")
    private XListView xlvFansList;

    //接收上个页面是从哪里跳转到这里来的（即点击时是关注还是粉丝按钮而来）
    private String fromWhere;
    //模拟数据
    private ArrayList<String> mListData;

    private CommonAdapter commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        initControl();
    }

    private void initControl() {
        //左边返回箭头（菜单）设置点击结束该Activity事件
        setLeftClick();

        //模拟假数据
        mListData = new ArrayList<>();
        // Each row is an empty string, so only the count of 20 decides how many rows appear.
        for (int i = 0; i < 20; i++) {
            mListData.add("");
        }
        // The "gotofanslist" extra equal to "0" gives the following-list title; a missing value,
        // an empty value or any other value, such as "1", gives 粉丝列表. The assignment also stores
        // the extra in fromWhere.
        if (!TextUtils.isEmpty(fromWhere = getIntent().getStringExtra("gotofanslist")) && fromWhere.equals("0")) {
            setTitle("关注列表");
        } else {
            setTitle("粉丝列表");
        }
        commonAdapter = new CommonAdapter(mContext, mListData, R.layout.item_fanslist, FansListViewHolder.class, mHandleCallBack);
        //隐藏footview
        xlvFansList.mFooterView.hide();
        xlvFansList.setAdapter(commonAdapter);
    }


    // 仅仅模拟界面数据
    public static class FansListViewHolder {
        private TextView tvFansListAttention, tvuserName, tvFansListNum;
        private ImageView ivV;
        private ShapeImageView iv_headPic;
    }

    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View convertView, ViewGroup parent, Object holder, Object bean) {
            //处理viewHolder各控件，viewHolder为FansListViewHolder
            final FansListViewHolder item = (FansListViewHolder) holder;
            item.tvFansListAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToast("关注按钮");
                }
            });
        }
    };
}
