package com.teltavia.friendcirclecomponent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the friend-circle list request: one page of posts, paged on the last post's id.
 */
public class FriendCircleListResponseBean implements Serializable {

    public List<MomentsParamsDataLisInfo> dataList;
}
