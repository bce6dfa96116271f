package com.teltavia.beibei.util;

/** The comment box of the moments screens: the friend circle's FindCommentUtils. */
public class FindCommentUtils extends com.teltavia.friendcirclecomponent.utils.FindCommentUtils {
}
