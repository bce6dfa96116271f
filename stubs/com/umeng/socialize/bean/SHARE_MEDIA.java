/* Stand-in for the share and sign-in service's platform list (com.umeng.socialize.bean.SHARE_MEDIA):
   the platforms the project shares to or signs in with. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
