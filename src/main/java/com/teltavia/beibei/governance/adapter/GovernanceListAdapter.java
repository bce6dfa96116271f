package com.teltavia.beibei.governance.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.governance.model.Back_WzList;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.ArrayList;

/**
 * 问政 list rows: title, the start of the question, its status and the time, views and replies.
 * A row opens the question's detail page, as the carousel of the 问政 page does (request 291, so
 * the page can refresh when the user comes back).
 */
public class GovernanceListAdapter extends BaseAdapter {

    private static final int REQUEST_DETAIL = 291;

    private final Context mContext;
    private final ArrayList<Back_WzList.WzListItem> mList;

    public GovernanceListAdapter(Context context, ArrayList<Back_WzList.WzListItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.governance_list_item, null);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.governance_list_item_title);
            holder.status = (TextView) convertView.findViewById(R.id.governance_list_item_status);
            holder.content = (TextView) convertView.findViewById(R.id.governance_list_item_content);
            holder.info = (TextView) convertView.findViewById(R.id.governance_list_item_info);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Back_WzList.WzListItem item = mList.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        holder.status.setText(item.getStatus() == null ? "" : item.getStatus());
        String time = TextUtils.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime() + "    ";
        holder.info.setText(time + "浏览 " + item.getViewCount() + "    回复 " + item.getReplyCount());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(item);
            }
        });
        return convertView;
    }

    private void openDetail(Back_WzList.WzListItem item) {
        NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
        info.id = String.valueOf(item.getId());
        info.informationId = info.id;
        info.title = item.getTitle();
        info.status = item.getStatus();
        info.viewCount = String.valueOf(item.getViewCount());
        info.replyCount = String.valueOf(item.getReplyCount());
        info.createTime = item.getCreateTime();
        info.url = item.getUrl();
        info.shareUrl = item.getShareUrl();
        info.shareTitle = TextUtils.isEmpty(item.getShareTitle()) ? item.getTitle() : item.getShareTitle();
        info.shareImgUrl = item.getShareImgUrl();
        info.detailViewType = String.valueOf(item.getDetailViewType());
        info.sourceType = String.valueOf(item.getSourceType());
        WebViewIntentParam param = new WebViewIntentParam();
        param.setHideBottom(false);
        param.setHideTop(false);
        param.setTitleTop(item.getTitle());
        if (mContext instanceof Activity) {
            IntentManager.intentToX5WebView((Activity) mContext, param, info, REQUEST_DETAIL);
        } else {
            IntentManager.intentToX5WebView(mContext, param, info);
        }
    }

    private static class Holder {
        TextView title;
        TextView status;
        TextView content;
        TextView info;
    }
}
