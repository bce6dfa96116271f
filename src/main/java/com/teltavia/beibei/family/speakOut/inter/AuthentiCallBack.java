/*
 * Callback that receives an AuthenticatedDataClass result through authentiCallback.
 */
package com.teltavia.beibei.family.speakOut.inter;

import com.teltavia.beibei.dataclass.AuthenticatedDataClass;

public interface AuthentiCallBack {
    void authentiCallback(AuthenticatedDataClass authenticatedDataClass);
}
