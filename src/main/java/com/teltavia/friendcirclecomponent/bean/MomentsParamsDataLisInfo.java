/*
 * Holds one post in a multi-type list, with its text, author, praise and reply counts, flags,
 * share links, video data and comment and praise lists. The constructor fixes the list item type,
 * so every instance gets the same type. Many yes/no values are strings such as "1" and "0" rather
 * than booleans. The two list getters never return null, but when the stored list is null they
 * return a new empty list that is not kept.
 */
package com.teltavia.friendcirclecomponent.bean;

import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MomentsParamsDataLisInfo extends XHLMultiRcItemEntity {
    //itemView的位置，用来更新指定位置的数据
    public int itemIndex = -1;
    public String informationId;//语句id
    public String content;//语句内容
    public String momentsTopicIds;
    public String momentsTopicNames;//文章话题名称(多个以“#”隔开)
    public String userNickname;//昵称
    public String userId;
    public String isCheck;
    public String descs;//语句描述
    public String synopsis;
    public String imgs;
    public String images;
    public String isPraise;//是否已点赞(是:1, 否:0)
    public String praiseCount;//点赞数
    public String userPraise;//点赞用户头像(多个,隔开)
    public String replyCount;//评论数
    public String createTime;//创建时间
    public String timestamp;
    public String isMine;//是否当前用户发表(是:1,否:0)
    /**
     * Starts as an empty list, so callers can iterate over it without first creating it.
     */
    public List<String> momentsOfficialReply = new ArrayList<>();//官方回复

    public boolean isNavigatorWhenClickHeadImg = false;//是否应该在点击头像时跳转
    public boolean isShowSubscribeImg = false;//是否显示我的关注公众号
    public boolean isShowCommentAndPraise;
    public boolean isCollected;
    public boolean isSuccess;
    public String isSetTop;//是否首页置顶 0 不置顶，1 置顶
    public String isSetTopHead;//是否头条置顶 0 不置顶，1 置顶
    public String fromSource;
    public String sourceType;//语句类型
    public String place;//ip属地

    public int backPosition;
    public String point;
    public int authStatus;
    public String title;
    public String videoUrl;
    public String videoImg;
    public int videoImgDirection;
    public String listSuffix = "";//跳转的前缀
    public String detailSuffix = "";//跳转的前缀
    public String status;
    public String categoryCode;
    public String shareTitle;
    public String shareDescription;
    public String shareImgUrl;
    public String shareUrl;
    public String shareUrlQQ;
    public String shareUrlQzone;
    public String shareUrlWeibo;
    public String shareUrlWx;
    public String shareUrlWxMoments;
    /**
     * Starts as null; no empty array is provided.
     */
    public String[] shareItem;
    //默认是空
    private ArrayList<CommentsDatasInfo> commentsDatas = new ArrayList<CommentsDatasInfo>();
    /**
     * Starts as null, unlike commentsDatas; the getter hides this from readers.
     */
    private ArrayList<PraisesAndCommentDatasInfo> praisesDatas;

    public ArrayList<CommentsDatasInfo> getCommentsDatas() {
        // When the field is null, a fresh empty list is returned but not stored, so items added to
        // it are lost. Call setCommentsDatas to attach a list.
        return commentsDatas == null ? new ArrayList<CommentsDatasInfo>() : commentsDatas;
    }

    public void setCommentsDatas(ArrayList<CommentsDatasInfo> commentsDatas) {
        this.commentsDatas = commentsDatas;
    }

    public ArrayList<PraisesAndCommentDatasInfo> getPraisesDatas() {
        // Same as getCommentsDatas: a null field yields a new, unsaved empty list, so changes need
        // setPraisesDatas.
        return praisesDatas == null ? new ArrayList<PraisesAndCommentDatasInfo>() : praisesDatas;
    }

    public void setPraisesDatas(ArrayList<PraisesAndCommentDatasInfo> praisesDatas) {
        this.praisesDatas = praisesDatas;
    }

    public MomentsParamsDataLisInfo() {
        // Tags each instance with item type 6 through the base-class setter, so every post reports
        // the same type unless it is set again later.
        setRcItemType(6);
    }

    /**
     * Starts as "", so getIpLocal returns an empty string rather than null when no value was set.
     */
    private String ipLocal = "";

    public String getIpLocal() {
        return ipLocal;
    }

    public void setIpLocal(String ipLocal) {
        this.ipLocal = ipLocal;
    }

    public String authTag;
    /**
     * An int that defaults to 0 when not assigned.
     */
    public int followStatus;
    public String userAvatar;//用户头像

}
