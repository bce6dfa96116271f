/*
 * Carries one mutable boolean that is set at construction and can be changed afterwards. The class
 * has no other state and no annotations.
 */
package com.teltavia.beibei.family.speakOut.bean;

public class RefreshTokenSessionId {
    private boolean isRefresh;

    public RefreshTokenSessionId(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
