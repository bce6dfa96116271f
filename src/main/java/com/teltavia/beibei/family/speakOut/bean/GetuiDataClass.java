/*
 * Models a response whose data object describes a user account: nickname, login name, telephone,
 * id, avatar, source fields and a sessionId, all kept as strings.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

public class GetuiDataClass extends DataClass {
    @Expose
    public GetuiDataInfo data;

    public static class GetuiDataInfo{
        @Expose
        public String nickName;
        @Expose
        public String loginName;
        @Expose
        public String telephone;
        /**
         * The id is a String here, while MoreTopicDataClass uses int ids.
         */
        @Expose
        public String id;
        @Expose
        public String avatar;
        @Expose
        public String sourceType;
        @Expose
        public String sessionId;
        @Expose
        public String source;


    }
}
