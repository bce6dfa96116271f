package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of the my-invite-code request: the user's invite code, how many users it brought, the
 * texts and link for sharing it, and whether the user may still enter a friend's code.
 */
public class InviteCodeResponseParm extends DataClass {

    @Expose
    private DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo implements Serializable {
        @Expose
        private String myCode;
        @Expose
        private int invitedUserCount;
        /** True while the user has not yet entered a friend's code. */
        @Expose
        private boolean canSaveCode;
        @Expose
        private String shareUrl;
        @Expose
        private String shareTitle;
        @Expose
        private String shareDescription;
        /** Page that explains how inviting works. */
        @Expose
        private String inviteFlowUrl;

        public String getMyCode() {
            return myCode;
        }

        public int getInvitedUserCount() {
            return invitedUserCount;
        }

        public boolean isCanSaveCode() {
            return canSaveCode;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDescription() {
            return shareDescription;
        }

        public String getInviteFlowUrl() {
            return inviteFlowUrl;
        }
    }
}
