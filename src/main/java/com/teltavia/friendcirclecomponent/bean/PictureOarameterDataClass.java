package com.teltavia.friendcirclecomponent.bean;

import java.io.Serializable;

/**
 * One picture of a friend-circle post being written: its local path (or the add-picture tag for
 * the add cell) and the description the user gave it.
 */
public class PictureOarameterDataClass implements Serializable {

    public String picAddress;
    public String describe;
}
