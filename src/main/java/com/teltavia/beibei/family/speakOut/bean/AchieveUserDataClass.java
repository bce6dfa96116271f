/*
 * Models a response whose data object gives a user's nickname, avatar and authStatus, where
 * authStatus is an int flag rather than a string.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

public class AchieveUserDataClass extends DataClass {

    @Expose
    public AchieveUserDataInfo data;
    public static class AchieveUserDataInfo {
        @Expose
        public String nickName;
        @Expose
        public String avatar;
        @Expose
        public int authStatus;//0未认证 1已认证

    }
}
