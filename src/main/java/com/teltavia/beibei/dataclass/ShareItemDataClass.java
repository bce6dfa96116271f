package com.teltavia.beibei.dataclass;

/**
 * One entry of the share dialog's grid: its label ("QQ好友", "赞", "删除", ...) and its icon
 * (a drawable resource id).
 */
public class ShareItemDataClass {

    private String shareName;
    private int sharePicture;

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public int getSharePicture() {
        return sharePicture;
    }

    public void setSharePicture(int sharePicture) {
        this.sharePicture = sharePicture;
    }
}
