package com.teltavia.friendcirclecomponent;

import com.teltavia.beibei.net.Net;

/**
 * Fixed values of the friend-circle component. Java reaches the instance members through
 * INSTANCE (as for a Kotlin object).
 */
public final class FriendCircleConstans {

    public static final FriendCircleConstans INSTANCE = new FriendCircleConstans();

    /*
     * Row kinds of the topic lists, one per topic listViewType (0 text, 1 one small picture,
     * 2 one big picture, 3 several pictures, 4 good article). 24 is the several-pictures row
     * (FriendCircleTopicListMultPicsProvider); the others are numbers of their own, clear of the
     * component's other rows (6 post, 20 topic block, 46 no data).
     */
    public static final int TOPIC_ITEM_TYPE_TEXT = 21;
    public static final int TOPIC_ITEM_TYPE_SMALL_PIC = 22;
    public static final int TOPIC_ITEM_TYPE_BIG_PIC = 23;
    public static final int TOPIC_ITEM_TYPE_MULT_PICS = 24;
    public static final int TOPIC_ITEM_TYPE_GOOD_ARTICLE = 25;

    /** How many comments a post row of a list shows (-1 or 10: all of them). */
    public static final int MAX_COMMENT_COUNT_IN_LIST = 3;

    /** Longest video recorded for a post, in milliseconds (the record screen's recordVideoTimeMaxSec). */
    public static final int PUBLISH_TIEZI_VIDEO_TIME_LIMIT = 15 * 1000;

    /** Whether post rows show the follow button of their author (lists may turn it off). */
    public static final boolean IS_NEED_SUBSCRIBE_UI = true;

    /** The page with the rules for posting to the square (opened from the publish screen). */
    public static String squareRule = Net.HTML5 + "friendcircle/squareRule.html";

    /** Following, certification state and profiles of zone owners. */
    public static FriendCircleUserService userService = new FriendCircleUserService();

    /** The calls of the post rows and zone screens (delete, detail, praise, zone cover). */
    public static FriendCircleCalls FCRequest = new FriendCircleCalls();

    private FriendCircleConstans() {
    }

    public static FriendCircleUserService getUserService() {
        return userService;
    }

    public static FriendCircleCalls getFCRequest() {
        return FCRequest;
    }

    /** The row kind that shows a topic of the given listViewType; text for an unknown one. */
    public int getTopicItemType(String listViewType) {
        String type = listViewType == null ? "" : listViewType.trim();
        switch (type) {
            case "1":
                return TOPIC_ITEM_TYPE_SMALL_PIC;
            case "2":
                return TOPIC_ITEM_TYPE_BIG_PIC;
            case "3":
                return TOPIC_ITEM_TYPE_MULT_PICS;
            case "4":
                return TOPIC_ITEM_TYPE_GOOD_ARTICLE;
            default:
                return TOPIC_ITEM_TYPE_TEXT;
        }
    }
}
