package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

/**
 * Answer of the authentication-status request: data is the user's real-name authentication
 * state (0 submitted and waiting, 1 not submitted, 3 authenticated, 7 rejected).
 */
public class AuthenticatedDataClass extends DataClass {

    @Expose
    public int data;
}
