package com.teltavia.friendcirclecomponent.bean;

import java.io.Serializable;

/**
 * Data of the friend-circle praise / comment answers: whether the action succeeded and the points
 * it earned.
 */
public class CommentSaveDataClass implements Serializable {

    public boolean isSuccess;
    /** Points earned; empty or absent when none. */
    public String point;
}
