package com.teltavia.beibei.activity.firstpage;

/**
 * 我的赞: the articles the signed-in user praised (doPraise.html), newest first, from
 * my/praises.html.
 */
public class MyPraisedActivity extends MyNewsRecordsActivity {

    /** The list of praised articles, named after 我的评论's my/comments.html. */
    public static final String LIST_PATH = "my/praises.html";

    @Override
    protected String getScreenTitle() {
        return "我的赞";
    }

    @Override
    protected String getListPath() {
        return LIST_PATH;
    }

    @Override
    protected String getEmptyText() {
        return "还没有点过赞";
    }
}
