package com.teltavia.friendcirclecomponent.bean;

import java.io.Serializable;
import java.util.List;

/** Data of comments.html: one page of a post's comments, newest first, paged on the last replyId. */
public class FriendCircleCommentsDataClass implements Serializable {

    public List<CommentsDatasInfo> dataList;
}
