package com.teltavia.friendcirclecomponent.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.teltavia.basecomponet.http.CallRequests;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.HttpCallBack;
import com.teltavia.basecomponet.utils.UserUtils;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.friendcirclecomponent.FriendCircleCalls;
import com.teltavia.friendcirclecomponent.FriendCircleConstans;
import com.teltavia.friendcirclecomponent.bean.CommentSaveDataClass;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Writing a comment on a friend-circle post, or a reply to one of its comments: a box at the
 * bottom of the screen with the text field and 发送. The comment is posted to commentSave.html
 * (source type 25); the caller hears the outcome through CommentResult. A user who is not signed
 * in is sent to the sign-in screen instead.
 */
public class FindCommentUtils {

    /** Source type of friend-circle posts. */
    public static final String SOURCE_TYPE = "25";

    private static FindCommentUtils instance;

    public static synchronized FindCommentUtils getInstance() {
        if (instance == null) {
            instance = new FindCommentUtils();
        }
        return instance;
    }

    /** What the comment answers: the post, and for a reply the comment and its author. */
    public static class CommentSaveParams implements Serializable {
        /** The post's id. */
        public String sourceId;
        /** The comment replied to; empty for a comment on the post itself. */
        public String replyId;
        /** Name of the author of the comment replied to. */
        public String passiveReplyName;
        /** Id of the author of the comment replied to. */
        public String passiveReplyId;
    }

    public interface CommentResult {
        /** The comment was stored; dataClass is the server's answer (data: point, replyId). */
        void onResultSuccess(CustomResponse<?> dataClass);

        /** The comment was not stored, with the reason. */
        void onResultFail(String resultStr);
    }

    /** Opens the comment box for params; result hears whether the comment was stored. */
    public void showCommentEdit(Context context, final CommentSaveParams params, final CommentResult result) {
        if (context == null || params == null) {
            return;
        }
        if (!UserUtils.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (findActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        int pad = dp(activity, 10);
        bar.setPadding(pad, pad, pad, pad);

        final EditText input = new EditText(activity);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        input.setMaxLines(4);
        input.setHint(TextUtils.isEmpty(params.passiveReplyName) ? "写评论..." : "回复 " + params.passiveReplyName);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        final TextView send = new TextView(activity);
        send.setText("发送");
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        send.setTextColor(Color.parseColor("#23977e"));
        send.setPadding(pad, pad / 2, 0, pad / 2);
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtils.showShort("请输入评论内容");
                    return;
                }
                send.setEnabled(false);
                saveComment(params, content, dialog, send, result);
            }
        });

        dialog.setContentView(bar);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        dialog.show();
        input.requestFocus();
    }

    private void saveComment(CommentSaveParams params, String content, final Dialog dialog, final View send,
                             final CommentResult result) {
        Map<String, String> fields = new LinkedHashMap<>(FriendCircleCalls.common());
        fields.put("sourceId", orEmpty(params.sourceId));
        fields.put("sourceType", SOURCE_TYPE);
        fields.put("columnsType", SOURCE_TYPE);
        fields.put("content", content);
        fields.put("replyId", orEmpty(params.replyId));
        fields.put("passiveReplyName", orEmpty(params.passiveReplyName));
        fields.put("passiveReplyId", orEmpty(params.passiveReplyId));
        CallRequests.enqueue(FriendCircleCalls.api().saveComment(fields),
                new HttpCallBack<CustomResponse<CommentSaveDataClass>>() {
                    @Override
                    public void onSuccess(Response<CustomResponse<CommentSaveDataClass>> response) {
                        dialog.dismiss();
                        CustomResponse<CommentSaveDataClass> body = response.body();
                        String point = body.data == null ? null : body.data.point;
                        String message = TextUtils.isEmpty(body.msg) ? "评论成功" : body.msg;
                        FriendCircleConstans.getUserService().showIntegralPop(message, point);
                        if (result != null) {
                            result.onResultSuccess(body);
                        }
                    }

                    @Override
                    public void onFailed(String failedMsg) {
                        send.setEnabled(true);
                        ToastUtils.showShort(failedMsg);
                        if (result != null) {
                            result.onResultFail(failedMsg);
                        }
                    }
                }, dialog.getContext());
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
