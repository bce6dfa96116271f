package com.teltavia.friendcirclecomponent

import com.teltavia.basecomponet.dbclass.NewCertificationClass
import com.teltavia.basecomponet.dbclass.UserClass
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.friendcirclecomponent.bean.CommentSaveDataClass
import com.teltavia.friendcirclecomponent.bean.FriendCircleCommentsDataClass
import com.teltavia.friendcirclecomponent.bean.FriendCircleListResponseBean
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.bean.PostReviewDataClass
import com.teltavia.friendcirclecomponent.bean.TopicInfoTypesDataClass
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The friend-circle requests the component's screens send (RetrofitUtil.createRequest, or
 * FriendCircleConstans.FCRequest), form posts under Net.URL. The last parameter, common, says who
 * asks (token, sessionId, appId) and is filled in when left out.
 */
interface FriendCircleRequest {

    /**
     * One page of the friend-circle home list, paged on the last post of the page before
     * (lastId, its createTime as lastBusinessValue, its replyCount as lastReplayCountValue; all
     * empty for the first page). sortType "a": newest first.
     */
    @FormUrlEncoded
    @POST("moments/getMoments.html")
    fun getRadioTvData(
        @Field("lastId") lastId: String,
        @Field("appId") appId: String,
        @Field("lastBusinessValue") lastBusinessValue: String,
        @Field("lastReplayCountValue") lastReplyCountValue: String,
        @Field("sortType") sortType: String,
        @Field("categoryCode") categoryCode: String,
        @Field("isPrivate") isPrivate: String,
        @FieldMap identity: Map<String, String> = FriendCircleConstans.identity()
    ): Call<CustomResponse<FriendCircleListResponseBean>>

    /**
     * One page of posts: of a user (userId, with from "u" for the own zone, "o" for another's),
     * of a topic (topicId with listType "t-n" newest / "t-h" hottest), matching a search
     * (searchContent), of a section (categoryCode, parentCode) and kind (isPrivate "1" private,
     * "0" square); empty fields don't filter. Paged like getRadioTvData.
     */
    @FormUrlEncoded
    @POST("moments/getMoments.html")
    fun getMoments(
        @Field("userId") userId: String,
        @Field("from") from: String,
        @Field("listType") listType: String,
        @Field("topicId") topicId: String,
        @Field("searchContent") searchContent: String,
        @Field("categoryCode") categoryCode: String,
        @Field("parentCode") parentCode: String,
        @Field("isPrivate") isPrivate: String,
        @Field("lastId") lastId: String,
        @Field("lastBusinessValue") lastBusinessValue: String,
        @Field("lastReplayCountValue") lastReplyCountValue: String,
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<FriendCircleListResponseBean>>

    /**
     * Topics (configCommonTypeId: category, name: search, useType, order, lastId,
     * lastBusinessValue, categoryCode).
     */
    @FormUrlEncoded
    @POST("moments/getMomentsTopic.html")
    fun getTopicData(
        @FieldMap params: Map<String, String>,
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<MomentsTopicDataClass.DataInfo>>

    /** The topic categories. */
    @FormUrlEncoded
    @POST("moments/topicInfoTypes.html")
    fun getTopicTypes(
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<TopicInfoTypesDataClass>>

    /** One topic with its texts, pictures, counts and share addresses. */
    @FormUrlEncoded
    @POST("moments/getMomentsTopicDetail.html")
    fun getTopicDetail(
        @Field("id") id: String,
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<MomentsTopicDataClass.MomentsTopicDataListInfo>>

    /**
     * Publishes a post (content, categoryCode, place, lng, lat, momentsTopicIds, imgs, imgDescs,
     * videoUrl, videoImg, videoImgDirection, isPrivate, notUploadImg).
     */
    @FormUrlEncoded
    @POST("moments/sendMomentsInfo.html")
    fun saveFriendTiezi(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<Any>>

    /** Whether a new post asks the user to confirm first (postReviewType "1"). */
    @FormUrlEncoded
    @POST("moments/getPostReviewType.html")
    fun getPostReviewType(
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<PostReviewDataClass?>>

    /** One page of a post's comments, newest first, after lastReplyId ("" for the first page). */
    @FormUrlEncoded
    @POST("comments.html")
    fun getComments(
        @Field("sourceId") sourceId: String,
        @Field("lastReplyId") lastReplyId: String,
        @Field("sourceType") sourceType: String = "25",
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<FriendCircleCommentsDataClass>>

    /** Deletes one of the user's posts. */
    @FormUrlEncoded
    @POST("moments/delMomentsInfo.html")
    fun delFriendCircleItem(
        @Field("id") id: String,
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<Any>>

    /** One post with its praises and comments. */
    @FormUrlEncoded
    @POST("moments/getMomentsDetail.html")
    fun getFriendCircleNewsDetail(
        @Field("id") id: String,
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<MomentsParamsDataLisInfo>>

    /** Praises a post (sourceType 25, sourceId, type "0", title, v, userId, id). */
    @FormUrlEncoded
    @POST("doPraise.html")
    fun doPraise(
        @FieldMap params: Map<String, String?>,
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<CommentSaveDataClass>>

    /** Takes a praise back (sourceType 25, sourceId, v, id). */
    @FormUrlEncoded
    @POST("cancelPraise.html")
    fun doCancelPraise(
        @FieldMap params: Map<String, String?>,
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<CommentSaveDataClass>>

    /** The cover picture address of a user's zone (the signed-in user's own when userId is empty). */
    @FormUrlEncoded
    @POST("moments/selectUserCover.html")
    fun getZoneCoverImg(
        @Field("userId") userId: String?,
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<String>>

    /** Stores a new cover picture (Base64 of the image) for the signed-in user; answers its address. */
    @FormUrlEncoded
    @POST("moments/addUserCover.html")
    fun uploadZoneCover(
        @Field("imgUrl") imageBase64: String,
        @FieldMap common: Map<String, String> = FriendCircleConstans.common()
    ): Call<CustomResponse<String>>

    /** Follows (type "1") or stops following (type "2") a user. */
    @FormUrlEncoded
    @POST("user/follow.html")
    fun follow(
        @Field("followUserId") followUserId: String?,
        @Field("type") type: String?,
        @FieldMap common: Map<String, String>
    ): Call<CustomResponse<Any>>

    /** Whether the signed-in user follows this user (data true / false). */
    @FormUrlEncoded
    @POST("user/isFollow.html")
    fun isFollow(
        @Field("followUserId") followUserId: String?,
        @FieldMap common: Map<String, String>
    ): Call<CustomResponse<Any>>

    /** The signed-in user's real-name certification state (a number, see FriendCircleUserService). */
    @FormUrlEncoded
    @POST("user/getAuthStatus.html")
    fun getAuthStatus(@FieldMap common: Map<String, String>): Call<CustomResponse<Any>>

    /** The signed-in user's certification state in the newer scheme (c and p). */
    @FormUrlEncoded
    @POST("user/getNewAuthStatus.html")
    fun getNewAuthStatus(@FieldMap common: Map<String, String>): Call<CustomResponse<NewCertificationClass>>

    /** Name, avatar, certification and IP place of the owner of a zone. */
    @FormUrlEncoded
    @POST("moments/getUserZoneInfo.html")
    fun getUserZoneInfo(
        @Field("userId") userId: String?,
        @FieldMap common: Map<String, String>
    ): Call<CustomResponse<UserClass>>

    /** The signed-in user's own profile (id, nickName, avatar...). */
    @FormUrlEncoded
    @POST("user/getUserInfo.html")
    fun getUserInfo(@FieldMap common: Map<String, String>): Call<CustomResponse<UserClass>>
}
