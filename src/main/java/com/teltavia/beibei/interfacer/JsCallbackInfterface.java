/*
 * Callback contract with three methods, taking an article id string, a PushToControllerDataClass
 * and an authorization string.
 */
package com.teltavia.beibei.interfacer;

import com.teltavia.beibei.dataclass.PushToControllerDataClass;

public interface JsCallbackInfterface {
    void showGradeDialog(String articleId);
    void callbackReplyComment(PushToControllerDataClass dataClass);
    void callBackAuthorization(String authorization);
}
