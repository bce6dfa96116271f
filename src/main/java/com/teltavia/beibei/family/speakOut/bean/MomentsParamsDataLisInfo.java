/*
 * Describes one feed item: text and images, author details, counters, topic links, share URLs,
 * lists of comments and praises, and UI references that match ShareData's. Counters and several
 * flags are strings while others are ints, so check a field's type before comparing it, and use
 * equals for the String ones, since == on Strings tests identity. MomentsDetailDataClass returns
 * this type singly, and MomentsParamsDataClass returns it in a list.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.beibei.activity.ShareDialog;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.fragement.NewListFragement;

import java.io.Serializable;
import java.util.ArrayList;

public class MomentsParamsDataLisInfo implements Serializable {

    @Expose
    public String descs;//描述
    @Expose
    public String praiseCount;//点赞数
    @Expose
    public String sourceType;//来源类型（9：“说说”，2：化缘，12：文化）
    @Expose
    public String timestamp;//时间戳
    @Expose
    public int authStatus;//用户是否认证
    /**
     * Here userPraise marks a praise with 0, the reverse of isPraise below where 1 marks it, so
     * code reading one flag must not apply the other's test.
     */
    @Expose
    public String userPraise;//判断自己是否点过赞 0：已点赞，1：未点赞
    @Expose
    public String images;//"图片资源（服务器上的请求路径）
    @Expose
    public String id;//id
    @Expose
    public int sortNo;//排序号
    @Expose
    public String place;
    @Expose
    public String content;//内容
    @Expose
    public String status;
    @Expose
    public String icon;//图标
    @Expose
    public String imgs;//图片资源地址（本地的SD卡路径）
    @Expose
    public String createTime;
    @Expose
    public String userAvatar;//用户头像
    @Expose
    public String listImgUrl;//单图图片地址
    @Expose
    public String isCheck;//审核状态
    @Expose
    public String userNickname;//用户昵称
    @Expose
    public String lableName;
    @Expose
    public String point;
    @Expose
    public String userId;//用户ID
    @Expose
    public String name;
    @Expose
    public String imgUrlMax;//'大图图片地址'
    @Expose
    public String imgUrlMin;//""小图图片地址
    @Expose
    public int imgCount;//图片数量
    @Expose
    public String replyCount;
    @Expose
    public String isMine;
    @Expose
    public boolean isCollected;
    @Expose
    public String synopsis;
    @Expose
    public String title;

    @Expose
    public String videoUrl;//视频路径
    @Expose
    public String videoImg;//第一帧图片地址
    @Expose
    public int videoImgDirection;//第一帧图片方向  0竖向，1横向
    @Expose
    public int listViewType;  //0：纯文本；2：线上培训班单图  3：朋友圈多图模式 4：视频
    @Expose
    public String isPraise;//自己是否点过赞  0-自己是没有赞过的，1-自己是点过赞的
    @Expose
    public int isExpire;//话题是否过期了 0:未过期  1:已过期
    @Expose
    public String isSetTop;//是否置顶了(0:未置顶 1:已置顶)
    @Expose
    public int configCommonTypeId;//通用分类表id
    @Expose
    public String momentsTopicIds;//关联的话题ids（多个id，逗号分隔）
    @Expose
    public String momentsTopicNames;//话题的names(置顶话题需要用到，如：话题1，话题2，话题3)
    @Expose
    public String description;//话题的描述
    @Expose
    public int momentsInfoCount;//话题的内容条数
    public boolean isLastTopic;
    @Expose
    public boolean isShowCommentAndPraise;

    @Expose
    public boolean isSuccess;

    @Expose
    public String shareUrl;
    @Expose
    public String shareDescription;
    @Expose
    public String shareImgUrl;
    @Expose
    public String shareTitle;
    @Expose
    public String shareUrlWeibo;
    @Expose
    public String shareUrlWx;
    @Expose
    public String shareUrlQzone;
    @Expose
    public String shareUrlQQ;
    @Expose
    public String shareUrlWxMoments;
    /**
     * shareItem, listener, backPosition, mNewListFragement, mWebView and shareDialogBean repeat
     * ShareData's share fields, and ShareData adds an Activity. The listener, fragment and WebView
     * fields hold live UI objects.
     */
    @Expose
    public String[] shareItem;
    @Expose
    public ShareDialog.MyDialogListener listener;
    @Expose
    public int backPosition;
    @Expose
    public NewListFragement mNewListFragement;
    @Expose
    public WebView mWebView;
    @Expose
    public String informationId;//说说的Id
    /**
     * These nested comment and praise lists stay null unless something assigns them, so check for
     * null before iterating.
     */
    @Expose
    public ArrayList<CommentsDatasInfo> commentsDatas;
    @Expose
    public ArrayList<PraisesAndCommentDatasInfo> praisesDatas;
    @Expose
    public ShareDialogBean shareDialogBean;//分享用的信息实体类

}
