/*
 * Lists reader posts and gives each row two actions: a tap opens the post's detail screen, and the
 * "···" button opens a menu. getView binds one NewListInfo to a recycled Holder, and the more
 * button calls showMenu. showMenu builds a new PopupWindow and keeps it in mPopuwindowReport, so
 * clostPopWin can close it from any menu handler or from outside. A menu choice sends a report or
 * delete request through xUtils, and both answers go to ResultCallBack. ResultCallBack shows a
 * toast and, after a delete, drops the post from mList and asks the column page to reload.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.ReadilyShootDetailActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.fragement.NewListFragement;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * Reader photo/video posts (随手拍): author, time, text, the first picture (or the video cover)
 * and the praise/reply counts. A row opens the post's detail screen. The "···" button opens a
 * small menu to report the post, or to delete it when it is the user's own.
 */
public class ReadilyShootAdapterNew extends BaseAdapter {

    /** The menu's report reasons (广告, 低俗, 重复, 质量差), with the report codes the server takes. */
    private static final int[] REPORT_REASONS = {R.id.tv_shoot_menu_ad, R.id.tv_shoot_menu_vulgar,
            R.id.tv_shoot_menu_repeat, R.id.tv_shoot_menu_poor};
    /**
     * REPORT_CODES[i] is the code sent for a tap on REPORT_REASONS[i], so the two arrays must keep
     * the same length and order; showMenu loops over REPORT_REASONS.length.
     */
    private static final String[] REPORT_CODES = {"1", "5", "3", "11"};

    private final Context mContext;
    /**
     * Kept by reference, not copied, so a successful delete in ResultCallBack removes the post
     * from the caller's own list.
     */
    private final ArrayList<NewListItemDataClass.NewListInfo> mList;
    /** The column page showing this list, refreshed after a delete; may be null. */
    private final NewListFragement mNewListFragement;

    /** The report/delete menu while it is open. */
    public PopupWindow mPopuwindowReport;

    public ReadilyShootAdapterNew(Context context, ArrayList<NewListItemDataClass.NewListInfo> list, NewListFragement newListFragement) {
        mContext = context;
        mList = list;
        mNewListFragement = newListFragement;
    }

    /** Closes the report/delete menu. */
    public void clostPopWin() {
        // Does nothing when no menu has been shown yet or it is already closed.
        if (mPopuwindowReport != null && mPopuwindowReport.isShowing()) {
            mPopuwindowReport.dismiss();
        }
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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
        // Only new rows inflate the layout and look up views; a recycled row reuses the Holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_readily_shoot_new, null);
            holder = new Holder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_readily_shoot_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_readily_shoot_nickname);
            holder.time = (TextView) convertView.findViewById(R.id.tv_readily_shoot_time);
            holder.more = (TextView) convertView.findViewById(R.id.tv_readily_shoot_more);
            holder.content = (TextView) convertView.findViewById(R.id.tv_readily_shoot_content);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_readily_shoot_picture);
            holder.counts = (TextView) convertView.findViewById(R.id.tv_readily_shoot_counts);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The final copy is captured by the listeners, which are set again on every bind so a
        // recycled row opens its current post, not an earlier one.
        final NewListItemDataClass.NewListInfo info = mList.get(position);
        holder.nickname.setText(info.nickname);
        // With createTime "10:05" and place "city" the line reads "10:05  city"; an empty place
        // shows the time alone.
        holder.time.setText(TextUtils.isEmpty(info.place) ? info.createTime : info.createTime + "  " + info.place);
        holder.content.setText(info.content);
        // The video cover takes precedence; otherwise imgs is read as a comma-separated list and
        // its first entry is used, so "a.jpg,b.jpg" shows "a.jpg". Visibility is set in both
        // branches because a recycled row may have hidden the picture.
        String picture = !TextUtils.isEmpty(info.videoImg) ? info.videoImg : firstOf(info.imgs);
        if (TextUtils.isEmpty(picture)) {
            holder.picture.setVisibility(View.GONE);
        } else {
            holder.picture.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(mContext, picture, holder.picture);
        }
        GlideUtils.loadImage(mContext, info.userImg, holder.avatar);
        // Empty counts display as 0, for example "赞 0    评论 3".
        holder.counts.setText("赞 " + emptyToZero(info.priseCount) + "    评论 " + emptyToZero(info.replyCount));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadilyShootDetailActivity.class);
                intent.putExtra("newsinfo", info);
                intent.putExtra("readilyshoot", info);
                intent.putExtra("id", info.id);
                // What the page's praise button praises.
                intent.putExtra("informationId", info.informationId);
                intent.putExtra("title", info.content);
                mContext.startActivity(intent);
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v, info);
            }
        });
        return convertView;
    }

    private void showMenu(View anchor, final NewListItemDataClass.NewListInfo info) {
        // Any open menu is closed first, because mPopuwindowReport only remembers the newest
        // window.
        clostPopWin();
        View menu = LayoutInflater.from(mContext).inflate(R.layout.pop_readily_shoot_menu, null);
        String userId = BaseTools.getInstance().getUserId(mContext);
        // Delete appears only when a user id is stored and equals the post's userId; otherwise the
        // delete item keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(userId) && userId.equals(info.userId)) {
            View delete = menu.findViewById(R.id.tv_shoot_menu_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clostPopWin();
                    deleteShoot(info);
                }
            });
        }
        for (int i = 0; i < REPORT_REASONS.length; i++) {
            // Copied into a final local so each listener keeps its own code rather than reading
            // the loop index later.
            final String reportCode = REPORT_CODES[i];
            menu.findViewById(REPORT_REASONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clostPopWin();
                    reportShoot(info, reportCode);
                }
            });
        }
        menu.findViewById(R.id.tv_shoot_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clostPopWin();
            }
        });
        // The window is focusable and outside-touchable and has a background, so a touch outside
        // it dismisses it.
        mPopuwindowReport = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopuwindowReport.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopuwindowReport.setOutsideTouchable(true);
        mPopuwindowReport.showAsDropDown(anchor);
    }

    /** Reports the post with one reason code (type "0": the report is about the post itself). */
    private void reportShoot(NewListItemDataClass.NewListInfo info, String reportCode) {
        // Without a token the user is sent to login and no request is made.
        if (TextUtils.isEmpty(Configs.getUserToken())) {
            Configs.gotoLogin(mContext);
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "commentReport.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", info.id);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceType", info.sourceType == null ? "" : info.sourceType);
        params.addBodyParameter("reportCodes", reportCode);
        // Passing null as the removed post means success only shows the toast and leaves the list
        // alone.
        x.http().post(HttpsUtils.setXtuilsHttps(params), new ResultCallBack("举报成功", null));
    }

    /** Deletes the user's own post; on success it leaves the list and the column reloads. */
    private void deleteShoot(NewListItemDataClass.NewListInfo info) {
        // No login check is made here; the menu only offers delete when the stored user id matches
        // the post's author.
        RequestParams params = new RequestParams(Net.URL + "shootInfoRemove.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("id", info.id);
        // Passing the post makes a successful answer also remove it from the list.
        x.http().post(HttpsUtils.setXtuilsHttps(params), new ResultCallBack("删除成功", info));
    }

    private class ResultCallBack extends MainCallBack {
        private final String okMessage;
        private final NewListItemDataClass.NewListInfo removed;

        ResultCallBack(String okMessage, NewListItemDataClass.NewListInfo removed) {
            this.okMessage = okMessage;
            this.removed = removed;
        }

        @Override
        public void onMySuccess(String result) {
            // A RuntimeException while parsing shows a parse-error toast and leaves the list
            // unchanged.
            DataClass answer = new DataClass();
            try {
                answer.getDataClassFromStr(result);
            } catch (RuntimeException e) {
                Toast.makeText(mContext, "数据解析错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only code "0" counts as success. Any other code shows the server's msg, or
            // Configs.COMMENT_FAIL when msg is empty.
            if ("0".equals(answer.code)) {
                Toast.makeText(mContext, okMessage, Toast.LENGTH_SHORT).show();
                if (removed != null) {
                    // ArrayList.remove(Object) drops the first element equal to the post, which is
                    // the same object unless NewListInfo defines equals.
                    mList.remove(removed);
                    notifyDataSetChanged();
                    if (mNewListFragement != null) {
                        mNewListFragement.refreshShootList("2", null);
                    }
                }
            } else {
                Toast.makeText(mContext, TextUtils.isEmpty(answer.msg) ? Configs.COMMENT_FAIL : answer.msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A network failure only shows Configs.INTENT_ERROR; the list is untouched.
            Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null for a null or empty string, the whole string when it has no comma, and the text
     * before the first comma otherwise, so "a,b" gives "a" and ",b" gives "", which getView treats
     * as no picture.
     */
    private static String firstOf(String list) {
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        int comma = list.indexOf(',');
        return comma < 0 ? list : list.substring(0, comma);
    }

    private static String emptyToZero(String count) {
        return TextUtils.isEmpty(count) ? "0" : count;
    }

    /**
     * Caches one row's views so getView skips findViewById on recycled rows.
     */
    private static class Holder {
        ImageView avatar;
        TextView nickname;
        TextView time;
        TextView more;
        TextView content;
        ImageView picture;
        TextView counts;
    }
}
