package com.teltavia.friendcirclecomponent;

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

    private FriendCircleConstans() {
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
