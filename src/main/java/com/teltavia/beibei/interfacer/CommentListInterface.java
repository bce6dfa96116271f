/*
 * Callback contract that hands a comment bean to an implementer and asks it to show or dismiss
 * progress.
 */
package com.teltavia.beibei.interfacer;

import com.teltavia.beibei.dataclass.GetCommentsDataClass;

public interface CommentListInterface {
    void replyComment(GetCommentsDataClass.CommentsInfo bean);

    void goToCommentList();

    void showProgress();

    void dismissProgress();
}
