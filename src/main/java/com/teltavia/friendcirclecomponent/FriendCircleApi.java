package com.teltavia.friendcirclecomponent;

import com.teltavia.basecomponet.dbclass.NewCertificationClass;
import com.teltavia.basecomponet.dbclass.UserClass;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.friendcirclecomponent.bean.CommentSaveDataClass;
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The friend-circle requests made through FriendCircleCalls (FriendCircleConstans.FCRequest),
 * FriendCircleUserService and FindCommentUtils, all form posts under Net.URL. "common" carries
 * who asks: token, sessionId and appId (FriendCircleCalls.common()).
 */
public interface FriendCircleApi {

    /** Deletes one of the user's posts. */
    @FormUrlEncoded
    @POST("moments/delMomentsInfo.html")
    Call<CustomResponse<Object>> delMomentsInfo(@Field("id") String id, @FieldMap Map<String, String> common);

    /** One post with its praises and comments. */
    @FormUrlEncoded
    @POST("moments/getMomentsDetail.html")
    Call<CustomResponse<MomentsParamsDataLisInfo>> getMomentsDetail(@Field("id") String id,
                                                                    @FieldMap Map<String, String> common);

    /** Praises a post (sourceType 25, sourceId, type "0", title, v, userId, id, plus common). */
    @FormUrlEncoded
    @POST("doPraise.html")
    Call<CustomResponse<CommentSaveDataClass>> doPraise(@FieldMap Map<String, String> params);

    /** Takes a praise back (sourceType 25, sourceId, v, id, plus common). */
    @FormUrlEncoded
    @POST("cancelPraise.html")
    Call<CustomResponse<CommentSaveDataClass>> cancelPraise(@FieldMap Map<String, String> params);

    /** The cover picture address of a user's zone. */
    @FormUrlEncoded
    @POST("moments/selectUserCover.html")
    Call<CustomResponse<String>> selectUserCover(@Field("userId") String userId, @FieldMap Map<String, String> common);

    /** Stores a new cover picture (Base64 of the image) for the signed-in user; answers its address. */
    @FormUrlEncoded
    @POST("moments/addUserCover.html")
    Call<CustomResponse<String>> addUserCover(@Field("imgUrl") String imageBase64, @FieldMap Map<String, String> common);

    /** Posts a comment, or a reply to one (sourceId, sourceType, content, replyId, passiveReplyName...). */
    @FormUrlEncoded
    @POST("commentSave.html")
    Call<CustomResponse<CommentSaveDataClass>> saveComment(@FieldMap Map<String, String> params);

    /** Follows (type "1") or stops following (type "2") a user. */
    @FormUrlEncoded
    @POST("user/follow.html")
    Call<CustomResponse<Object>> follow(@Field("followUserId") String followUserId, @Field("type") String type,
                                        @FieldMap Map<String, String> common);

    /** Whether the signed-in user follows this user (data true / false). */
    @FormUrlEncoded
    @POST("user/isFollow.html")
    Call<CustomResponse<Object>> isFollow(@Field("followUserId") String followUserId, @FieldMap Map<String, String> common);

    /** The signed-in user's real-name certification state (a number, see FriendCircleUserService). */
    @FormUrlEncoded
    @POST("user/getAuthStatus.html")
    Call<CustomResponse<Object>> getAuthStatus(@FieldMap Map<String, String> common);

    /** The signed-in user's certification state in the newer scheme (c and p). */
    @FormUrlEncoded
    @POST("user/getNewAuthStatus.html")
    Call<CustomResponse<NewCertificationClass>> getNewAuthStatus(@FieldMap Map<String, String> common);

    /** Name, avatar, certification and IP place of the owner of a zone. */
    @FormUrlEncoded
    @POST("moments/getUserZoneInfo.html")
    Call<CustomResponse<UserClass>> getUserZoneInfo(@Field("userId") String userId, @FieldMap Map<String, String> common);

    /** The signed-in user's own profile (id, nickName, avatar...). */
    @FormUrlEncoded
    @POST("user/getUserInfo.html")
    Call<CustomResponse<UserClass>> getUserInfo(@FieldMap Map<String, String> common);
}
