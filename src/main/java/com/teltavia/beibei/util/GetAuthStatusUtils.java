package com.teltavia.beibei.util;

import android.content.Context;

import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.AuthenticatedDataClass;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.speakOut.inter.AuthentiCallBack;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;

/**
 * Asks the server for the signed-in user's real-name certification state
 * (user/getAuthStatus.html, answer {"code":"0","data":N} with N: 0 submitted, 1 none, 3 certified,
 * 7 rejected) and hands the answer to the screen; a failed request hands it what could be
 * read (the screen treats anything but code "0" as not certified).
 */
public class GetAuthStatusUtils {

    public static final String PATH = "user/getAuthStatus.html";

    public void getAuthStatus(Context context, final AuthentiCallBack callBack) {
        UserClass user = Configs.getUserInfo();
        RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
        request.method = PATH;
        request.map.put("appId", Configs.appId);
        request.map.put("sessionId", user == null || user.getSessionId() == null ? "" : user.getSessionId());
        request.map.put("token", user == null || user.getToken() == null ? "" : user.getToken());
        final AuthenticatedDataClass answer = new AuthenticatedDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new GetDataFromServerCallBackInterface() {
            @Override
            public void success(String json, DataClass data) {
                if (callBack != null) {
                    callBack.authentiCallback(answer);
                }
            }

            @Override
            public void error(String json) {
                if (callBack != null) {
                    callBack.authentiCallback(answer);
                }
            }

            @Override
            public void finish() {
            }
        }, answer);
    }
}
