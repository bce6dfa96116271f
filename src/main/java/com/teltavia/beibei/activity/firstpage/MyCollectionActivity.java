package com.teltavia.beibei.activity.firstpage;

/**
 * 我的收藏: the articles the signed-in user collected (with the share dialog's 收藏, collect.html),
 * newest first, from my/collects.html.
 */
public class MyCollectionActivity extends MyNewsRecordsActivity {

    /** The list of collected articles, named after 我的评论's my/comments.html. */
    public static final String LIST_PATH = "my/collects.html";

    @Override
    protected String getScreenTitle() {
        return "我的收藏";
    }

    @Override
    protected String getListPath() {
        return LIST_PATH;
    }

    @Override
    protected String getEmptyText() {
        return "还没有收藏";
    }
}
