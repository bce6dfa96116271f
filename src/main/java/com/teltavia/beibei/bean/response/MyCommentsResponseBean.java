package com.teltavia.beibei.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the my-comments requests: code 0 and one page of comments (paged on the last
 * replyId), Configs.WANT_LOGIN_CODE when the login has expired, or a failure explained by message.
 */
public class MyCommentsResponseBean implements Serializable {

    public int code;
    public String message;
    public DataInfo data;

    public static class DataInfo implements Serializable {
        public List<CommentItem> dataList;
    }
}
