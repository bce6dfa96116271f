/*
 * Shows an article's comments in an XListView and fetches them itself. load posts comments.html
 * with the session, token and article id; a reload replaces the list, while a load-more sends the
 * last comment's replyId and appends the page, and pull-up loading stays enabled only while pages
 * come back non-empty. A tap on a row opens a three-button sheet (copy, reply through the
 * CommentListInterface, report with up to three reason codes); the praise area posts doPraise.html
 * and then reloads; a picture opens BigPicActivity2. setCommentListData must come before
 * getDataFromNet, since without an article a load just closes the indicators. mLoading lets only
 * one comments request run at a time.
 */
package com.teltavia.beibei.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BigPicActivity2;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.CollectedDataClass;
import com.teltavia.beibei.dataclass.DoPraiseDataClass;
import com.teltavia.beibei.dataclass.GetCommentsDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.CommentListInterface;
import com.teltavia.beibei.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment list of an article: an XListView that loads the article's comments itself
 * (comments.html, a page at a time: pull down reloads, pull up asks for the comments after the
 * last one shown). A tap on a comment offers 复制 (copy its text), 回复 (the screen's
 * replyComment) and 举报 (report it with up to three reasons, commentReport.html); a tap on its
 * "赞" praises it (doPraise.html); its picture opens full screen (BigPicActivity2). Progress of
 * the first load goes to the screen's showProgress/dismissProgress.
 */
public class XlvCommentListvView extends XListView {

    /**
     * Backs the adapter: a reload clears and refills it, a load-more appends to it.
     */
    private final List<GetCommentsDataClass.CommentsInfo> mComments = new ArrayList<>();
    private final CommentAdapter mAdapter = new CommentAdapter();
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private CommentListInterface mCommentListInterface;
    /**
     * The copy/reply/report sheet last shown, kept so hideDialog and the next showChoice can close
     * it.
     */
    private BottomDiaogThreeButton mDialog;
    /**
     * True from sending a comments request until its onFinished.
     */
    private boolean mLoading;
    /** Sent with the requests; null sends the logged-in user's. */
    String mSessionId;
    /**
     * Like mSessionId, null means Configs.getUserToken(); report and praise always send the
     * logged-in user's session and token.
     */
    String mToken;

    public XlvCommentListvView(Context context) {
        this(context, null);
    }

    public XlvCommentListvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XListView's setAdapter also adds the load-more footer here.
        setAdapter(mAdapter);
        setPullRefreshEnable(true);
        // Load-more starts off and is turned on once a page arrives with comments in it.
        setPullLoadEnable(false);
        // Both gestures go to load: refresh asks for the first page, load-more for the comments
        // after the last one shown.
        setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                load(false);
            }

            @Override
            public void onLoadMore() {
                load(true);
            }
        });
    }

    /**
     * What to list: the comments of newListInfo (its informationId and sourceType). fromType,
     * columnsId, politicsId and position say where the screen was opened from; the list does not
     * depend on them. commentListInterface gets replies and progress.
     */
    public void setCommentListData(String fromType, NewListItemDataClass.NewListInfo newListInfo, String columnsId,
                                   long politicsId, int position, CommentListInterface commentListInterface) {
        // Only these two are kept; showing another article's comments needs a getDataFromNet
        // afterwards.
        mNewListInfo = newListInfo;
        mCommentListInterface = commentListInterface;
    }

    /** Loads the first page of comments. */
    public void getDataFromNet() {
        if (mCommentListInterface != null) {
            // Only this first load shows the screen's progress; a pull refresh shows the header
            // instead, although finishLoading calls dismissProgress after every load.
            mCommentListInterface.showProgress();
        }
        load(false);
    }

    /** Reloads the first page, e.g. after the user posted a comment. */
    public void sendCommentRefresh() {
        // Unlike getDataFromNet it does not call showProgress.
        load(false);
    }

    /** Closes the copy / reply choice if it is open. */
    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void load(final boolean more) {
        if (mLoading) {
            // The load under way ends the indicators.
            return;
        }
        // With no article set, the header, footer and progress are closed at once and nothing is
        // sent.
        if (mNewListInfo == null) {
            finishLoading();
            return;
        }
        mLoading = true;
        // Stays empty for a reload; for a load-more it becomes the last shown comment's replyId.
        String lastReplyId = "";
        if (more && !mComments.isEmpty() && mComments.get(mComments.size() - 1).replyId != null) {
            lastReplyId = mComments.get(mComments.size() - 1).replyId;
        }
        RequestParams params = new RequestParams(Net.URL + "comments.html");
        params.addBodyParameter("appId", Configs.appId);
        // A session set through the scroll-view subclass wins over the logged-in user's.
        params.addBodyParameter("sessionId", mSessionId != null ? mSessionId : Configs.getUserSession());
        params.addBodyParameter("token", mToken != null ? mToken : Configs.getUserToken());
        params.addBodyParameter("sourceId", mNewListInfo.informationId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("lastReplyId", lastReplyId);
        // onFinished ends every request, whether it succeeded or not, and resets the loading
        // state.
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                GetCommentsDataClass answer = new GetCommentsDataClass();
                try {
                    // A reply that does not parse is dropped: the list stays as it was, and
                    // onFinished still runs.
                    answer.getDataClassFromStr(result);
                } catch (RuntimeException e) {
                    return;
                }
                // Code "0" is success; otherwise the server's message, if any, is toasted and the
                // list is kept.
                if (!"0".equals(answer.code) || answer.data == null) {
                    if (!TextUtils.isEmpty(answer.msg)) {
                        Toast.makeText(getContext(), answer.msg, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // A null dataList counts as an empty page, so a reload that gets one empties the
                // list.
                List<GetCommentsDataClass.CommentsInfo> page = answer.data.dataList == null
                        ? new ArrayList<GetCommentsDataClass.CommentsInfo>() : answer.data.dataList;
                if (!more) {
                    // Clearing only after a good reply means a failed reload leaves the old
                    // comments on screen.
                    mComments.clear();
                }
                mComments.addAll(page);
                // Example: a page of 10 comments keeps load-more on; an empty page hides the
                // footer and turns load-more off.
                mAdapter.notifyDataSetChanged();
                // More can be asked for while pages keep coming.
                setPullLoadEnable(!page.isEmpty());
            }

            @Override
            public void onFinished() {
                // Cleared before finishLoading, so a load started from its callbacks is not
                // refused.
                mLoading = false;
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        // Each stop call does nothing unless its own flag is set, so calling both ends whichever
        // one ran.
        stopRefresh();
        stopLoadMore();
        if (mCommentListInterface != null) {
            mCommentListInterface.dismissProgress();
        }
    }

    private void showChoice(final GetCommentsDataClass.CommentsInfo info) {
        // The sheet needs an Activity; in any other context a tap on a row does nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        // Closes any earlier sheet before mDialog is replaced, so it is not left open without a
        // reference.
        hideDialog();
        mDialog = new BottomDiaogThreeButton((Activity) getContext());
        Button copy = (Button) mDialog.getButton1();
        Button reply = (Button) mDialog.getButton2();
        Button report = (Button) mDialog.getButton3();
        // Buttons 1 to 3 become copy, reply and report, in that order; cancel only closes the
        // sheet.
        copy.setText("复制");
        reply.setText("回复");
        report.setText("举报");
        mDialog.btn_1_Listener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the comment's text on the system clipboard.
                cm.setText(info.content);
                Toast.makeText(getContext(), "成功复制到剪贴板", Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        });
        mDialog.btn_2_Listener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before replyComment, so the screen can open its own input.
                mDialog.dismiss();
                if (mCommentListInterface != null) {
                    mCommentListInterface.replyComment(info);
                }
            }
        });
        mDialog.btn_3_Listener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The sheet closes and the report dialog opens on its own.
                showReport(info);
            }
        });
        mDialog.btn_cancel_Listener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /** The report rows of item_report_view and the reason code each stands for. */
    private static final int[] REPORT_ROWS = {R.id.rladvertisement, R.id.rlobsolete, R.id.rlrepeat, R.id.rlTypos,
            R.id.rlObscene, R.id.rlTitleexaggeration, R.id.rlErropointview, R.id.rlopposedfact,
            R.id.rlContentformaterror, R.id.rlArticlesuspectedplagiarism, R.id.rlArticlequalitydifference};

    /** Up to three reasons are picked (in order), then the comment is reported with them. */
    private void showReport(final GetCommentsDataClass.CommentsInfo info) {
        // Inflated without a parent and shown inside a DialogView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_report_view, null);
        final DialogView dialog = new DialogView(getContext(), view);
        // Codes in tap order; each row's code is its index in REPORT_ROWS plus one, so the third
        // row gives "3".
        final List<String> codes = new ArrayList<>();
        for (int i = 0; i < REPORT_ROWS.length; i++) {
            final String code = String.valueOf(i + 1);
            view.findViewById(REPORT_ROWS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View row) {
                    // Tapping a selected row unselects it and drops its code; an unselected row is
                    // taken only while fewer than three are picked, so a fourth pick is ignored.
                    if (row.isSelected()) {
                        row.setSelected(false);
                        codes.remove(code);
                    } else if (codes.size() < 3) {
                        row.setSelected(true);
                        codes.add(code);
                    }
                }
            });
        }
        view.findViewById(R.id.rlclosedialog).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btreportsubmit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one reason.
                if (codes.isEmpty()) {
                    Toast.makeText(getContext(), "至少选择一个举报类型才可以提交", Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder joined = new StringBuilder();
                for (String code : codes) {
                    // Each code is followed by a comma: picking rows 1 and 4 sends "1,4,".
                    joined.append(code).append(',');
                }
                // The dialog is passed along so it closes only once the report succeeds.
                report(info, joined.toString(), dialog);
            }
        });
        dialog.show();
    }

    private void report(GetCommentsDataClass.CommentsInfo info, String codes, final DialogView dialog) {
        // Always sends the logged-in session and token, not mSessionId; the comment is identified
        // by its replyId, with the article's sourceType.
        RequestParams params = new RequestParams(Net.URL + "commentReport.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", info.replyId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("reportCodes", codes);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                CollectedDataClass answer = new CollectedDataClass();
                answer.getDataClassFromStr(result);
                // On success a toast shows and the dialog closes; on failure the dialog stays open
                // with its choices, so the user can submit again.
                if ("0".equals(answer.code)) {
                    Toast.makeText(getContext(), "举报成功", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(getContext(), TextUtils.isEmpty(answer.msg) ? "举报失败" : answer.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Shows a comment's picture full screen, with saving, as the screens' own comment rows do. */
    private void openPicture(String url) {
        // Extras read by BigPicActivity2; the article goes along as a Serializable under
        // "newscontent".
        Intent intent = new Intent(getContext(), BigPicActivity2.class);
        intent.putExtra("strImage", url);
        intent.putExtra("typeclass", "0");
        intent.putExtra("savedetail", "00");
        intent.putExtra("fromActivtiy", "newdetail");
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", mNewListInfo);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /** Praises a comment; the list is reloaded to show its new count. */
    private void praise(GetCommentsDataClass.CommentsInfo info) {
        RequestParams params = new RequestParams(Net.URL + "doPraise.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        // Sends the comment author's userId and the comment's text with its replyId, plus the
        // article's sourceType.
        params.addBodyParameter("userId", info.userId);
        params.addBodyParameter("title", info.content);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("sourceId", info.replyId);
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                DoPraiseDataClass answer = new DoPraiseDataClass();
                answer.getDataClassFromStr(result);
                if (!"0".equals(answer.code)) {
                    // Shows the server's message, or Configs.INTENT_ERROR when there is none.
                    Toast.makeText(getContext(), TextUtils.isEmpty(answer.msg) ? Configs.INTENT_ERROR : answer.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // When points were awarded and the context is an Activity, the points dialog
                // replaces the plain toast.
                if (answer.data != null && !TextUtils.isEmpty(answer.data.point) && getContext() instanceof Activity) {
                    UserIntegralSystem.getInstance().createCustomDialog(LayoutInflater.from(getContext()),
                            (Activity) getContext(), "点赞成功", answer.data.point);
                } else {
                    Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                }
                // Reloads the first page to show the new count; this leaves only the first page
                // shown, and it is skipped if a load is already running.
                load(false);
            }
        });
    }

    /** One comment's views (item_deliciouscomment, the comment row of the screens' own lists). */
    private static class ViewHolder {
        ImageView ivheaderImg;
        TextView tvuserName;
        TextView tvcommentTime;
        TextView tvcontent;
        ImageView ivCommentImage;
        LinearLayout llpassiveReplyview;
        TextView tvpassiveReplyContent;
        LinearLayout llcommentlocation;
        TextView tvcommentlocation;
        LinearLayout llclickzan;
        ImageView ivdoPraise;
        TextView tvpraise;
    }

    /**
     * Reads mComments directly, so every change to it must be followed by notifyDataSetChanged, as
     * load does.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mComments.size();
        }

        @Override
        public Object getItem(int position) {
            return mComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: the holder is built once per inflated view and kept in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_deliciouscomment, parent, false);
                holder = new ViewHolder();
                holder.ivheaderImg = (ImageView) convertView.findViewById(R.id.ivheaderImg);
                holder.tvuserName = (TextView) convertView.findViewById(R.id.tvuserName);
                holder.tvcommentTime = (TextView) convertView.findViewById(R.id.tvcommentTime);
                holder.tvcontent = (TextView) convertView.findViewById(R.id.tvcontent);
                holder.ivCommentImage = (ImageView) convertView.findViewById(R.id.ivCommentImage);
                holder.llpassiveReplyview = (LinearLayout) convertView.findViewById(R.id.llpassiveReplyview);
                holder.tvpassiveReplyContent = (TextView) convertView.findViewById(R.id.tvpassiveReplyContent);
                holder.llcommentlocation = (LinearLayout) convertView.findViewById(R.id.llcommentlocation);
                holder.tvcommentlocation = (TextView) convertView.findViewById(R.id.tvcommentlocation);
                holder.llclickzan = (LinearLayout) convertView.findViewById(R.id.llclickzan);
                holder.ivdoPraise = (ImageView) convertView.findViewById(R.id.ivdoPraise);
                holder.tvpraise = (TextView) convertView.findViewById(R.id.tvpraise);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GetCommentsDataClass.CommentsInfo info = mComments.get(position);
            // The default head image stands in while loading and when the load fails.
            Glide.with(getContext()).load(info.headerImg)
                    .apply(RequestOptions.placeholderOf(R.drawable.personal_head_default)
                            .error(R.drawable.personal_head_default))
                    .into(holder.ivheaderImg);
            holder.tvuserName.setText(info.userName);
            holder.tvcommentTime.setText(info.commentTime);
            // The count follows "赞" only when the server sent one.
            holder.tvpraise.setText(TextUtils.isEmpty(info.praiseCount) ? "赞" : "赞 " + info.praiseCount);
            // The praise icon shows selected when isPraised is "1".
            holder.ivdoPraise.setSelected("1".equals(info.isPraised));
            // Listeners are set on every bind, since a recycled view would otherwise keep the
            // previous comment's.
            holder.llclickzan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    praise(info);
                }
            });
            holder.tvcontent.setText(info.content);
            // Each optional part is set in both branches, because a recycled view may carry the
            // previous row's visibility.
            if (TextUtils.isEmpty(info.imageUrl)) {
                holder.ivCommentImage.setVisibility(GONE);
            } else {
                holder.ivCommentImage.setVisibility(VISIBLE);
                Glide.with(getContext()).load(info.imageUrl).into(holder.ivCommentImage);
                holder.ivCommentImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPicture(info.imageUrl);
                    }
                });
            }
            if (TextUtils.isEmpty(info.passiveReplyName)) {
                holder.llpassiveReplyview.setVisibility(GONE);
            } else {
                holder.llpassiveReplyview.setVisibility(VISIBLE);
                // A null reply content is shown as empty rather than as "null".
                holder.tvpassiveReplyContent.setText("@" + info.passiveReplyName + "："
                        + (info.passiveReplyContent == null ? "" : info.passiveReplyContent));
            }
            if (TextUtils.isEmpty(info.place)) {
                holder.llcommentlocation.setVisibility(GONE);
            } else {
                holder.llcommentlocation.setVisibility(VISIBLE);
                holder.tvcommentlocation.setText(info.place);
            }
            // A tap anywhere else on the row opens the sheet; the praise area and the picture have
            // their own listeners for their taps.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoice(info);
                }
            });
            return convertView;
        }
    }
}
