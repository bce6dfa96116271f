package com.teltavia.friendcirclecomponent.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.speakOut.bean.CommentSaveDataClass;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.friendcirclecomponent.FriendCircleConstans;
import com.teltavia.friendcirclecomponent.R;

/**
 * Writing a comment on a moment (friend-circle post), or a reply to one of its comments: a box at
 * the bottom of the screen (find_comment_edit) with the text field and 发送. The comment is posted
 * to commentSave.html with the given parameters (source type 25 unless given); the caller hears
 * the outcome through CommentResult, the DataClass form for the moments screens, the
 * CustomResponse form (after the points notice) for the friend-circle component. A user who is
 * not signed in is sent to the sign-in screen instead.
 */
public class FindCommentUtils {

    private static final String PATH = "commentSave.html";
    private static FindCommentUtils instance;

    protected FindCommentUtils() {
    }

    public static synchronized FindCommentUtils getInstance() {
        if (instance == null) {
            instance = new FindCommentUtils();
        }
        return instance;
    }

    /** What a comment is posted with (the text is added from the box). */
    public static class CommentSaveParams {
        public String appId;
        public String sessionId;
        public String token;
        /** The post's id. */
        public String sourceId;
        public String sourceType;
        public String columnsType;
        /** The comment replied to; empty for a comment on the post itself. */
        public String replyId;
        /** Name and id of the author of the comment replied to. */
        public String passiveReplyName;
        public String passiveReplyId;
        public String isAnonymous;
        public String v;
    }

    /** Outcome of a posted comment; implement the form the caller works with. */
    public interface CommentResult {
        default void onResultSuccess(DataClass dataClass) {
        }

        /** The comment was stored; dataClass is the server's answer (data: point). */
        default void onResultSuccess(CustomResponse<?> dataClass) {
        }

        /** The comment was not stored, with the reason. */
        void onResultFail(String resultStr);
    }

    /** Opens the comment box over the screen of parent; the answer comes as a DataClass. */
    public void showCommentEdit(Context context, View parent, CommentSaveParams params, CommentResult result) {
        show(context, params, result, false);
    }

    /** Opens the comment box for a friend-circle post; the answer comes as a CustomResponse. */
    public void showCommentEdit(Context context, CommentSaveParams params, CommentResult result) {
        show(context, params, result, true);
    }

    private void show(final Context context, final CommentSaveParams params, final CommentResult result,
                      final boolean asResponse) {
        if (context == null || params == null) {
            return;
        }
        if (TextUtils.isEmpty(Configs.getUserToken())) {
            Configs.gotoLogin(context);
            return;
        }
        if (context instanceof Activity && BaseTools.getInstance().isDestroy((Activity) context)) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.find_comment_edit);
        final EditText input = (EditText) dialog.findViewById(R.id.etFindComment);
        final View send = dialog.findViewById(R.id.tvFindCommentSend);
        input.setHint(TextUtils.isEmpty(params.passiveReplyName) ? "写评论..." : "回复 " + params.passiveReplyName);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    BaseTools.getInstance().showToast(context, "请输入评论内容");
                    return;
                }
                send.setEnabled(false);
                post(params, content, new CommentResult() {
                    @Override
                    public void onResultSuccess(DataClass dataClass) {
                        BaseTools.getInstance().closeKeyBoard(input);
                        dialog.dismiss();
                        if (asResponse) {
                            CustomResponse<Object> response = toResponse(dataClass);
                            CommentSaveDataClass.CommentSaveDataInfo data = ((CommentSaveDataClass) dataClass).data;
                            FriendCircleConstans.getUserService().showIntegralPop(TextUtils.isEmpty(response.msg)
                                    ? "评论成功" : response.msg, data == null ? null : data.point);
                            if (result != null) {
                                result.onResultSuccess(response);
                            }
                        } else if (result != null) {
                            result.onResultSuccess(dataClass);
                        }
                    }

                    @Override
                    public void onResultFail(String message) {
                        send.setEnabled(true);
                        if (asResponse) {
                            ToastUtils.showShort(message);
                        }
                        if (result != null) {
                            result.onResultFail(message);
                        }
                    }
                });
            }
        });
        dialog.show();
        input.requestFocus();
    }

    private void post(CommentSaveParams params, String content, final CommentResult result) {
        UserClass user = Configs.getUserInfo();
        RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
        request.method = PATH;
        request.map.put("appId", TextUtils.isEmpty(params.appId) ? Configs.appId : params.appId);
        request.map.put("sessionId", !TextUtils.isEmpty(params.sessionId) ? params.sessionId
                : user == null || user.getSessionId() == null ? "" : user.getSessionId());
        request.map.put("token", !TextUtils.isEmpty(params.token) ? params.token
                : user == null || user.getToken() == null ? "" : user.getToken());
        request.map.put("sourceId", text(params.sourceId));
        request.map.put("sourceType", TextUtils.isEmpty(params.sourceType) ? "25" : params.sourceType);
        request.map.put("columnsType", TextUtils.isEmpty(params.columnsType) ? "25" : params.columnsType);
        request.map.put("replyId", text(params.replyId));
        request.map.put("passiveReplyName", text(params.passiveReplyName));
        request.map.put("passiveReplyId", text(params.passiveReplyId));
        request.map.put("isAnonymous", TextUtils.isEmpty(params.isAnonymous) ? "false" : params.isAnonymous);
        request.map.put("content", content);
        request.map.put("place", text(Configs.place));
        request.map.put("lng", text(Configs.lng));
        request.map.put("lat", text(Configs.lat));
        request.map.put("v", TextUtils.isEmpty(params.v) ? "1" : params.v);
        final CommentSaveDataClass answer = new CommentSaveDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new GetDataFromServerCallBackInterface() {
            @Override
            public void success(String json, DataClass data) {
                result.onResultSuccess(answer);
            }

            @Override
            public void error(String message) {
                result.onResultFail(message);
            }

            @Override
            public void finish() {
            }
        }, answer);
    }

    private CustomResponse<Object> toResponse(DataClass dataClass) {
        CustomResponse<Object> response = new CustomResponse<>();
        try {
            response.code = Integer.parseInt(dataClass.code);
        } catch (NumberFormatException | NullPointerException e) {
            response.code = 0;
        }
        response.msg = dataClass.msg;
        if (dataClass instanceof CommentSaveDataClass) {
            response.data = ((CommentSaveDataClass) dataClass).data;
        }
        return response;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
