/*
 * Shows a list of new-message rows in an XListView and offers a clear-all confirmation dialog.
 * CommonAdapter builds one row per entry of a list of six empty strings, and every row opens
 * MomentsDetailActivity with the same fixed extra. The right title action shows a dialog whose OK
 * and cancel buttons are routed to this activity's onClick. Pull-to-refresh only reloads the
 * session id and token into mUserMessageDataClass.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.interfacer.OnCloseInterfaceCallBack;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.view.ShapeImageView;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;

public class NewMessageListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Never assigned in this class, yet initControl dereferences it, so it must already be
     * non-null when onCreate calls initControl.
     */
    @ID("xlvNewMessage")
    private XListView xlvNewMessage;
    private DialogView mDialogView;
    private View mDilogNoteView;
    private TextView tvNewsNoteTitle, tvNewsNoteOk, tvNewsNoteCancel;

    /**
     * Backing list for the adapter; one row per element, and handleCallBack never reads the
     * element values.
     */
    private ArrayList<String> mFindListPicData;
    private UserMessageDataClass mUserMessageDataClass;

    /**
     * Called by CommonAdapter for each row it binds; it ignores position and data, so every row
     * gets an identical click listener.
     */
    private CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(int position, View view, ViewGroup parent, Object holder, Object mData) {
            NewMessageListViewHolder mNewMessageListViewHolder = (NewMessageListViewHolder) holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mContext, MomentsDetailActivity.class);
                    // The same literal extra is sent whatever row was tapped.
                    mIntent.putExtra("findidformnewmessage", "918");
                    startActivity(mIntent);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_list);
        initControl();
    }

    /**
     * Must run after setContentView, because the list view and the dialog layout are looked up
     * here.
     */
    private void initControl() {
        mFindListPicData = new ArrayList<String>();
        // Six placeholder entries give exactly six rows.
        mFindListPicData.add("");
        mFindListPicData.add("");
        mFindListPicData.add("");
        mFindListPicData.add("");
        mFindListPicData.add("");
        mFindListPicData.add("");

        setLeftClick();
        setTitle("发现");
        // The callback reads mDialogView only when tapped, so it does not matter that the dialog
        // is created further down in this method.
        setRightClick("清空", new OnCloseInterfaceCallBack() {

            @Override
            public void onFinishListener() {
                if (mDialogView != null) {
                    mDialogView.show();
                }
            }
        });

        CommonAdapter mCommonAdapter = new CommonAdapter(mContext, mFindListPicData, R.layout.item_newmessage_list, NewMessageListViewHolder.class, handleCallBack);
        xlvNewMessage.setAdapter(mCommonAdapter);
        // Only pull-to-refresh does work; load-more does nothing.
        xlvNewMessage.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                onRefreshMoments();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Inflated with no parent because the view is handed to DialogView rather than attached to
        // a layout here.
        mDilogNoteView = LayoutInflater.from(mContext).inflate(R.layout.item_deltopic_note, null);
        mDialogView = new DialogView(mContext, mDilogNoteView);
        tvNewsNoteTitle = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteTitle);
        tvNewsNoteTitle.setText("是否清空所有内容");
        tvNewsNoteOk = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteOk);
        tvNewsNoteCancel = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteCancel);

        // Both dialog buttons share this activity's onClick, which tells them apart by view id.
        tvNewsNoteOk.setOnClickListener(this);
        tvNewsNoteCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // OK only shows a toast and closes the dialog; no list data is changed here.
            case R.id.tvNewsNoteOk:
                showToast("已清空所有最新消息");
                dimissDialog();
                break;
            case R.id.tvNewsNoteCancel:
                dimissDialog();
                break;
            default:
                break;
        }
    }

    private void onRefreshMoments() {
        reFreshMessage();
    }

    private void dimissDialog() {
        if (mDialogView != null)
            mDialogView.dismiss();
    }

    /**
     * Replaces mUserMessageDataClass with a fresh session id and token on each refresh.
     */
    private void reFreshMessage() {
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
    }

    /**
     * 停止加载和刷新
     */
    private void stopLoadAndRegresh(XListView xListView) {
        // Stops both the refresh and the load-more indicators and hides the footer; the progress
        // dialog is dismissed even when xListView is null.
        if (xListView != null) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.mFooterView.hide();
        }
        dismissProgressDialog();
    }

    /**
     * Holder type given to CommonAdapter by class; handleCallBack casts to it but reads none of
     * its fields.
     */
    public static class NewMessageListViewHolder {
        TextView tvuserName;
        ShapeImageView iv_headPic;
        ImageView ivNewMessageItemPic, ivPicZan;
        TextView tvTopicContent;
        TextView tvNewMessageItemPic;
        TextView tvTopicTime;
        LinearLayout llMorelist;
    }

}
