/*
 * Pairs a picture URL with its description and carries no @Expose annotations.
 */
package com.teltavia.beibei.family.speakOut.bean;

import java.io.Serializable;

public class FindListPicDataClass implements Serializable {

    public String picUrl;
    public String descs;
}
