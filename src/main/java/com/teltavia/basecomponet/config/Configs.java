package com.teltavia.basecomponet.config;

import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.SPreferencesmyy;

/**
 * What the shared component code (friend circle, base utilities) needs to know about the app:
 * the signed-in user's token and id, the appId, where preferences are kept, and a few switches.
 */
public class Configs {
    /** Whether readers can hide ("shield") posts they do not want to see. */
    public static final boolean SHIELD_SWITCH = true;

    /** Delay before a list starts its first refresh, in milliseconds. */
    private static final int AUTO_REFRESH_DELAY = 400;

    private Configs() {
    }

    /** The signed-in user's token; "" when nobody is signed in. */
    public static String getToken() {
        return com.teltavia.beibei.config.Configs.getUserToken();
    }

    /** The signed-in user's id; "" when nobody is signed in. */
    public static String getUserId() {
        UserClass user = com.teltavia.beibei.config.Configs.getUserInfo();
        return user == null || user.getUserId() == null ? "" : user.getUserId();
    }

    /** The appId requests are sent with. */
    public static String getAppId() {
        return com.teltavia.beibei.config.Configs.appId;
    }

    /** The preferences file the components share with the app. */
    public static String getSpName() {
        return SPreferencesmyy.SP_NAME;
    }

    public static int getAutoRefreshDelay() {
        return AUTO_REFRESH_DELAY;
    }

    /**
     * The 渝快办 (government services) entry page, on the web host of the environment the app
     * runs in. Callers pass that environment (Net.NET_ENVIRONMENT), whose host Net.HTML5 already
     * is.
     */
    public static String getYkbUrl(int environment) {
        return Net.HTML5 + "ykb/index.html";
    }
}
