/*
 * Shows a list of joke entries fetched from the server's jokeInfo.html endpoint. On each resume,
 * getSessionIdAndToken reads the stored user's session id and token, then getJokeInfo posts them
 * with xUtils. A CallBack created with flag 8 parses the reply into SatinDataClass and refills
 * list, which SatinListViewAdapter shares. Request fields start as empty strings, so a failed user
 * lookup still sends every parameter.
 */
package com.teltavia.beibei.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.SatinListViewAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.SatinDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 趣味扩展
 */
public class SatinActivity extends BaseActivity{

    private ListView listView;
    private SatinListViewAdapter adapter;
    private List<SatinDataClass.SatinInfo> list;
    private UserClass user;
    private String sessionId;
    private String token ;
    private String tokenParams;
    private String lastId;
    private String id;
    private String lastOnlineTime;
    /**
     * The list is created here so the adapter built in onCreate wraps the same instance that the
     * callback later refills.
     */
    public SatinActivity() {
        lastId = "";
        sessionId = "";
        token = "";
        id = "";
        lastOnlineTime = "";
        list = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_satin);

        initCtrol();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The credentials are refreshed before the request, so a login change between visits takes
        // effect on the next resume.
        getSessionIdAndToken();
        getJokeInfo();
    }

    private void initCtrol(){
        listView = (ListView) findViewById(R.id.fragment_satin_listview);
        adapter = new SatinListViewAdapter(this, list);
        listView.setAdapter(adapter);
    }

    private void getJokeInfo(){
        RequestParams params = new RequestParams(Net.URL + "jokeInfo.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        params.addBodyParameter("lastOnlineTime",lastOnlineTime);
        params.addBodyParameter("lastId",lastId);
        // HttpsUtils returns the params object that is actually posted, so its result replaces
        // params.
        params = HttpsUtils.setXtuilsHttps(params);
        // Flag 8 selects the joke-list branch in onMySuccess, and no views are needed for it.
        x.http().post(params, new CallBack(8, null, null, null));
    }

    /**
     * Missing or empty values become "". If getting the user throws, for example because none is
     * stored, the exception is printed and the earlier values stay.
     */
    private void getSessionIdAndToken() {
        try {
            user = Configs.getUserInfo();
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
            // Example: a session "s1" and token "t1" give the string "
            // '{"sessionId":"s1","token":"t1"}'", with a leading space and single quotes around
            // the JSON.
            tokenParams = " '{"
                    + "\"sessionId\":" + "\"" + sessionId + "\","
                    + "\"token\":" + "\"" + token + "\""
                    + "}'";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries a flag that picks the reply handling, plus optional views that some flags re-enable
     * when the request ends.
     */
    private class CallBack extends MainCallBack {

        private int flag;
        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;

        public CallBack(int flag, ImageView imageView, TextView textView, LinearLayout linearLayout) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
            this.linearLayout = linearLayout;
        }

        @Override
        public void onMySuccess(String result) {
            if (flag == 8) {
                SatinDataClass sdc = new SatinDataClass();
                sdc.getDataClassFromStr(result);
                // Only a reply whose data holds at least one entry touches the list, so an empty
                // reply keeps the entries already shown.
                if (sdc.data != null && sdc.data.dataList.size() > 0) {
                    list.clear();
                    // Code "0" marks success. Any other code shows the server's message when one
                    // is present.
                    if (sdc.code != null && sdc.code.equals("0") && sdc.data.dataList.size() > 0) {
                        list.addAll(sdc.data.dataList);
                        adapter.notifyDataSetChanged();
                    } else if (!TextUtils.isEmpty(sdc.msg)) {
                        showToast(sdc.msg);
                    }
                }
            }
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            if (flag == 2 && linearLayout != null) {
                linearLayout.setClickable(true);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (flag == 2 && linearLayout != null) {
                linearLayout.setClickable(true);
            }
            // Every failed request shows the same error toast.
            showToast("获取数据失败1");
        }

        @Override
        public void onFinished() {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
            }
        }

    }
}
