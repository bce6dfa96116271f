/* Stand-in for the share helper module's share data (com.oven.umengsharecomponent.entity.ShareDialogBean):
   the fields a share dialog needs, filled by the caller and sent on as JSON. */
package com.oven.umengsharecomponent.entity;

import java.io.Serializable;

public class ShareDialogBean implements Serializable {
    public String id;
    public String sourceType;
    public String shareTitle;
    public String shareDescription;
    public String shareImgUrl;
    public String shareUrl;
    public String shareUrlQQ;
    public String shareUrlQzone;
    public String shareUrlWx;
    public String shareUrlWxMoments;
    public String shareUrlWeibo;
}
