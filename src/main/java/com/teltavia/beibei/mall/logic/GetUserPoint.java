/*
 * Fetches the user's point balance and writes it into a TextView. The request carries the app id
 * and the logged-in user's session id and token, or empty strings when there is no user or they
 * are null. It goes through HttpHelper with no context, so failures are only logged, never
 * toasted.
 */
package com.teltavia.beibei.mall.logic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.http.RequestCallBack;
import com.teltavia.beibei.net.Net;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the points mall for the user's current points (point/shop/getUserPoint.html, answer
 * {"code":0,"data":{"currentPoint":N}}) and shows them as "积分余额  N" in the given view.
 */
public class GetUserPoint {

    private static final String TAG = "GetUserPoint";

    public void getUserPointInfo(final Activity activity, final TextView pointView) {
        if (activity == null || pointView == null) {
            return;
        }
        UserClass user = Configs.getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("v", "1");
        params.put("appId", Configs.appId);
        params.put("sessionId", user == null || user.getSessionId() == null ? "" : user.getSessionId());
        params.put("token", user == null || user.getToken() == null ? "" : user.getToken());
        HttpHelper.getInstance().post(null, Net.MALL_GET_USER_POINT, params, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing code counts as -1, so only an explicit 0 updates the view.
                    if (json.optInt("code", -1) != 0) {
                        Log.w(TAG, "points not given: " + json.optString("message", json.optString("msg")));
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    // Reads data.currentPoint, then data.point, and when data is not an object,
                    // data itself: {"data":{"currentPoint":120}} shows 积分余额  120, {"data":"80"}
                    // shows 80, and a missing value shows 0.
                    String point = data == null ? json.optString("data") : data.optString("currentPoint", data.optString("point"));
                    // The answer may arrive after the screen started closing; its view is then
                    // left alone.
                    if (!activity.isFinishing()) {
                        pointView.setText("积分余额  " + (TextUtils.isEmpty(point) ? "0" : point));
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "unreadable answer: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                Log.w(TAG, "request failed: " + message);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
