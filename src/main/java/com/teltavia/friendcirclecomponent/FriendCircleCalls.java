package com.teltavia.friendcirclecomponent;

import com.teltavia.basecomponet.config.Configs;
import com.teltavia.basecomponet.dbclass.UserClass;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.RetrofitUtil;
import com.teltavia.basecomponet.utils.UserUtils;
import com.teltavia.friendcirclecomponent.bean.CommentSaveDataClass;
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * The friend-circle requests the list rows and zone screens build (FriendCircleConstans.FCRequest):
 * each method gives a ready Retrofit call with who asks (common()) filled in; the caller sends it
 * (RetrofitUtil.post or request).
 */
public class FriendCircleCalls {

    /** The requests, against the API host as it is now. */
    public static FriendCircleApi api() {
        return RetrofitUtil.createRequest(FriendCircleApi.class);
    }

    /** Who asks: token, sessionId and appId of the signed-in user ("" when signed out). */
    public static Map<String, String> common() {
        Map<String, String> map = identity();
        map.put("appId", orEmpty(Configs.getAppId()));
        return map;
    }

    /** token and sessionId of the signed-in user ("" when signed out), for requests that send their own appId. */
    public static Map<String, String> identity() {
        UserClass user = UserUtils.getUserInfo();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("token", orEmpty(Configs.getToken()));
        map.put("sessionId", orEmpty(user.getSessionId()));
        return map;
    }

    /** params with common() added (params win) and null values sent as "". */
    static Map<String, String> withCommon(Map<String, String> params) {
        Map<String, String> map = common();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    map.put(entry.getKey(), orEmpty(entry.getValue()));
                }
            }
        }
        return map;
    }

    static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public Call<CustomResponse<Object>> delFriendCircleItem(String id) {
        return api().delMomentsInfo(orEmpty(id), common());
    }

    public Call<CustomResponse<MomentsParamsDataLisInfo>> getFriendCircleNewsDetail(String id) {
        return api().getMomentsDetail(orEmpty(id), common());
    }

    public Call<CustomResponse<CommentSaveDataClass>> doPraise(Map<String, String> params) {
        return api().doPraise(withCommon(params));
    }

    public Call<CustomResponse<CommentSaveDataClass>> doCancelPraise(Map<String, String> params) {
        return api().cancelPraise(withCommon(params));
    }

    /** The zone cover of userId (the signed-in user's own when userId is empty). */
    public Call<CustomResponse<String>> getZoneCoverImg(String userId) {
        return api().selectUserCover(orEmpty(userId), common());
    }

    public Call<CustomResponse<String>> uploadZoneCover(String imageBase64) {
        return api().addUserCover(orEmpty(imageBase64), common());
    }
}
