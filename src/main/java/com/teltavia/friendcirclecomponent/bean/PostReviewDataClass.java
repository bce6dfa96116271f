package com.teltavia.friendcirclecomponent.bean;

import java.io.Serializable;

/**
 * Data of the post-review-type request: "1" when new posts are reviewed before they show (the
 * user is asked to confirm), anything else when they show at once.
 */
public class PostReviewDataClass implements Serializable {

    public String postReviewType;
}
