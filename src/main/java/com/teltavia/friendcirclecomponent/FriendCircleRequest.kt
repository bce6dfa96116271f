package com.teltavia.friendcirclecomponent

import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.friendcirclecomponent.bean.FriendCircleCommentsDataClass
import com.teltavia.friendcirclecomponent.bean.FriendCircleListResponseBean
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.bean.PostReviewDataClass
import com.teltavia.friendcirclecomponent.bean.TopicInfoTypesDataClass
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The friend-circle requests the component's screens send (RetrofitUtil.createRequest), form
 * posts under Net.URL. The last parameter, common, says who asks (token, sessionId, appId) and is
 * filled in when left out.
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
        @FieldMap identity: Map<String, String> = FriendCircleCalls.identity()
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
        @FieldMap common: Map<String, String> = FriendCircleCalls.common()
    ): Call<CustomResponse<FriendCircleListResponseBean>>

    /**
     * Topics (configCommonTypeId: category, name: search, useType, order, lastId,
     * lastBusinessValue, categoryCode).
     */
    @FormUrlEncoded
    @POST("moments/getMomentsTopic.html")
    fun getTopicData(
        @FieldMap params: Map<String, String>,
        @FieldMap common: Map<String, String> = FriendCircleCalls.common()
    ): Call<CustomResponse<MomentsTopicDataClass.DataInfo>>

    /** The topic categories. */
    @FormUrlEncoded
    @POST("moments/topicInfoTypes.html")
    fun getTopicTypes(
        @FieldMap common: Map<String, String> = FriendCircleCalls.common()
    ): Call<CustomResponse<TopicInfoTypesDataClass>>

    /** One topic with its texts, pictures, counts and share addresses. */
    @FormUrlEncoded
    @POST("moments/getMomentsTopicDetail.html")
    fun getTopicDetail(
        @Field("id") id: String,
        @FieldMap common: Map<String, String> = FriendCircleCalls.common()
    ): Call<CustomResponse<MomentsTopicDataClass.MomentsTopicDataListInfo>>

    /**
     * Publishes a post (content, categoryCode, place, lng, lat, momentsTopicIds, imgs, imgDescs,
     * videoUrl, videoImg, videoImgDirection, isPrivate, notUploadImg).
     */
    @FormUrlEncoded
    @POST("moments/sendMomentsInfo.html")
    fun saveFriendTiezi(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap common: Map<String, String> = FriendCircleCalls.common()
    ): Call<CustomResponse<Any>>

    /** Whether a new post asks the user to confirm first (postReviewType "1"). */
    @FormUrlEncoded
    @POST("moments/getPostReviewType.html")
    fun getPostReviewType(
        @FieldMap common: Map<String, String> = FriendCircleCalls.common()
    ): Call<CustomResponse<PostReviewDataClass?>>

    /** One page of a post's comments, newest first, after lastReplyId ("" for the first page). */
    @FormUrlEncoded
    @POST("comments.html")
    fun getComments(
        @Field("sourceId") sourceId: String,
        @Field("lastReplyId") lastReplyId: String,
        @Field("sourceType") sourceType: String = "25",
        @FieldMap common: Map<String, String> = FriendCircleCalls.common()
    ): Call<CustomResponse<FriendCircleCommentsDataClass>>
}
