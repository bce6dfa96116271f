package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Message a web page sends to the app through the JS bridge to reply to a comment: par names the article and the comment replied to.
 */
public class PushToControllerDataClass extends DataClass {

    @Expose
    public ParInfo par;

    public static class ParInfo implements Serializable {
        /** Article (source) id. */
        @Expose
        public String id;
        @Expose
        public String sourceType;
        /** Id of the comment replied to. */
        @Expose
        public String replyId;
        @Expose
        public String passiveReplyName;
        @Expose
        public String passiveReplyId;
    }
}
