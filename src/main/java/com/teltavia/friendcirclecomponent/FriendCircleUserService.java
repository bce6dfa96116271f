package com.teltavia.friendcirclecomponent;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.teltavia.basecomponet.dbclass.NewCertificationClass;
import com.teltavia.basecomponet.dbclass.UserClass;
import com.teltavia.basecomponet.http.CallRequests;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.HttpCallBack;

import retrofit2.Response;

/**
 * The user side of the friend circle (FriendCircleConstans.userService): following, the
 * certification state, zone owners' profiles, and the points notice. Answers arrive on the main
 * thread; an answer with a code other than 0 (or no answer) goes to onFailed.
 */
public class FriendCircleUserService {

    /** Follows (type "1") or stops following (type "2") userId. */
    public void doFollowOrNot(String userId, String type, HttpCallBack<CustomResponse<Object>> callBack) {
        CallRequests.enqueue(FriendCircleConstans.FCRequest.follow(userId, type,
                FriendCircleConstans.common()), callBack, null);
    }

    /** Whether the signed-in user follows userId: data is true or false. */
    public void isMyFollow(String userId, HttpCallBack<CustomResponse<Object>> callBack) {
        CallRequests.enqueue(FriendCircleConstans.FCRequest.isFollow(userId, FriendCircleConstans.common()), callBack, null);
    }

    /**
     * The signed-in user's certification state, handed over as the answer's code (0 submitted,
     * 1 none, 3 certified, 7 rejected), which is how the zone screens read it. The server answers
     * the state as data with code 0; a number in data becomes the code. Any parsed answer goes to
     * onSuccess.
     */
    public void getAuthStatus(final HttpCallBack<CustomResponse<Object>> callBack) {
        CallRequests.enqueue(FriendCircleConstans.FCRequest.getAuthStatus(FriendCircleConstans.common()),
                new HttpCallBack<CustomResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<CustomResponse<Object>> response) {
                        CustomResponse<Object> body = response.body();
                        if (body != null && body.code == 0 && body.data != null) {
                            Integer state = asInt(body.data);
                            if (state != null) {
                                body.code = state;
                            }
                        }
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onFailed(String failedMsg) {
                        callBack.onFailed(failedMsg);
                    }
                }, null, false);
    }

    /** The signed-in user's certification state in the newer scheme (data.c and data.p). */
    public void getNewAuthStatus(HttpCallBack<CustomResponse<NewCertificationClass>> callBack) {
        CallRequests.enqueue(FriendCircleConstans.FCRequest.getNewAuthStatus(FriendCircleConstans.common()), callBack, null);
    }

    /** Profile of the owner of a zone (the signed-in user's own when userId is empty). */
    public void getOtherUserZoneInfo(String userId, HttpCallBack<CustomResponse<UserClass>> callBack) {
        CallRequests.enqueue(FriendCircleConstans.FCRequest.getUserZoneInfo(userId, FriendCircleConstans.common()),
                callBack, null);
    }

    /** The signed-in user's own profile. */
    public void getUi(HttpCallBack<CustomResponse<UserClass>> callBack) {
        CallRequests.enqueue(FriendCircleConstans.FCRequest.getUserInfo(FriendCircleConstans.common()), callBack, null);
    }

    /** Tells the user what an action earned, e.g. "点赞成功，积分+2". */
    public void showIntegralPop(String title, String point) {
        if (TextUtils.isEmpty(point)) {
            ToastUtils.showLong(title);
        } else {
            ToastUtils.showLong(title + "，积分+" + point);
        }
    }

    private static Integer asInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
