package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

/**
 * Answer of the save-friend-invite-code request: data is true when the code was accepted.
 */
public class SaveInviteCodeResponseParm extends DataClass {

    @Expose
    private boolean data;

    public boolean isData() {
        return data;
    }
}
