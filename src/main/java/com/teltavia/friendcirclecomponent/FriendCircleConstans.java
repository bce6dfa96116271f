package com.teltavia.friendcirclecomponent;

import com.teltavia.basecomponet.config.Configs;
import com.teltavia.basecomponet.dbclass.UserClass;
import com.teltavia.basecomponet.http.RetrofitUtil;
import com.teltavia.basecomponet.utils.UserUtils;
import com.teltavia.beibei.net.Net;

import java.util.LinkedHashMap;
import java.util.Map;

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

    /** The requests of the post rows, zone screens and userService (delete, detail, praise, zone cover...). */
    public static FriendCircleRequest FCRequest = RetrofitUtil.createRequest(FriendCircleRequest.class);

    private FriendCircleConstans() {
    }

    public static FriendCircleUserService getUserService() {
        return userService;
    }

    public static FriendCircleRequest getFCRequest() {
        return FCRequest;
    }

    /** Who asks: token, sessionId and appId of the signed-in user ("" when signed out). */
    public static Map<String, String> common() {
        Map<String, String> map = identity();
        map.put("appId", orEmpty(Configs.getAppId()));
        return map;
    }

    /** token and sessionId of the signed-in user ("" when signed out), for requests that send their own appId. */
    public static Map<String, String> identity() {
        UserClass user = UserUtils.getUserInfo();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("token", orEmpty(Configs.getToken()));
        map.put("sessionId", orEmpty(user.getSessionId()));
        return map;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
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
