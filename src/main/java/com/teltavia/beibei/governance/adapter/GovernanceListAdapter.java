/*
 * CommonAdapter inflates governance_list_item for each row and hands handle the row's ViewHolder
 * and WzListItem. handle fills the four text views and sets the row's click. openDetail turns the
 * item into the NewListInfo that IntentManager's web page launcher takes. It starts that page for
 * a result when the context is an Activity.
 */
package com.teltavia.beibei.governance.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.CommonAdapter;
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
public class GovernanceListAdapter extends CommonAdapter {

    /**
     * Used only on the Activity path of openDetail. With any other context the detail page starts
     * without a request code.
     */
    private static final int REQUEST_DETAIL = 291;

    /**
     * The context is final so that the click listener created for each row can use it.
     */
    public GovernanceListAdapter(final Context context, ArrayList<Back_WzList.WzListItem> list) {
        super(context, list, R.layout.governance_list_item, ViewHolder.class, new HandleCallBack() {
            @Override
            public void handle(int position, View convertView, ViewGroup parent, Object aComponent, Object aData) {
                ViewHolder holder = (ViewHolder) aComponent;
                final Back_WzList.WzListItem item = (Back_WzList.WzListItem) aData;
                holder.governance_list_item_title.setText(item.getTitle());
                holder.governance_list_item_content.setText(item.getContent());
                // A null status shows as empty text, while title and content are set exactly as
                // given.
                holder.governance_list_item_status.setText(item.getStatus() == null ? "" : item.getStatus());
                // The time and its four-space separator appear only when createTime isn't empty.
                // For example, 12 views and 3 replies without a time read "浏览 12    回复 3".
                String time = TextUtils.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime() + "    ";
                holder.governance_list_item_info.setText(time + "浏览 " + item.getViewCount() + "    回复 " + item.getReplyCount());
                // A recycled row gets a new listener on every bind, which replaces the one for its
                // previous item. A tap therefore always opens the item shown now.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(context, item);
                    }
                });
            }
        });
    }

    private static void openDetail(Context context, Back_WzList.WzListItem item) {
        NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
        // id and informationId both carry the numeric id as a string. String.valueOf turns 0 into
        // "0", never null.
        info.id = String.valueOf(item.getId());
        info.informationId = info.id;
        info.title = item.getTitle();
        info.status = item.getStatus();
        info.viewCount = String.valueOf(item.getViewCount());
        info.replyCount = String.valueOf(item.getReplyCount());
        info.createTime = item.getCreateTime();
        info.url = item.getUrl();
        info.shareUrl = item.getShareUrl();
        // An empty share title falls back to the question's title.
        info.shareTitle = TextUtils.isEmpty(item.getShareTitle()) ? item.getTitle() : item.getShareTitle();
        info.shareImgUrl = item.getShareImgUrl();
        info.detailViewType = String.valueOf(item.getDetailViewType());
        info.sourceType = String.valueOf(item.getSourceType());
        WebViewIntentParam param = new WebViewIntentParam();
        // Both bars of the web page stay visible, and the top one shows the question's title.
        param.setHideBottom(false);
        param.setHideTop(false);
        param.setTitleTop(item.getTitle());
        // Starting for a result needs an Activity. Any other context takes the overload without a
        // request code.
        if (context instanceof Activity) {
            IntentManager.intentToX5WebView((Activity) context, param, info, REQUEST_DETAIL);
        } else {
            IntentManager.intentToX5WebView(context, param, info);
        }
    }

    public static class ViewHolder {
        TextView governance_list_item_title;
        TextView governance_list_item_status;
        TextView governance_list_item_content;
        TextView governance_list_item_info;
    }
}
