package com.teltavia.beibei.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.teltavia.basecomponet.service.shellcomponent.ShellService;
import com.teltavia.beibei.activity.ReleaseMessageActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.family.speakOut.activity.MomentsDetailActivity;
import com.teltavia.beibei.family.speakOut.activity.TopicDetailActivity;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataLisInfo;
import com.teltavia.beibei.family.speakOut.bean.MomentsTopicDataClass;
import com.teltavia.beibei.family.speakOut.bean.NewBusinessDetail;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.webview.model.IntentManager;

/**
 * The shell's side of ShellService: the components hand over posts, topics and share data as
 * JSON, and this opens the app's own screens for them, the way the app's lists do (the moments
 * detail and topic detail screens, the X5 page, the main screen's tabs, the share dialog).
 * Screens are started from the screen in front, or from the application when there is none.
 */
public class ShellImpl implements ShellService {

    private static final String TAG = "ShellImpl";

    /** The main screen's "my" tab (MainActicityBottomMenu.setChioceItem). */
    private static final int USER_CENTER_TAB = 5;

    /*
     * The web pages behind the two pictures of the friend circle's topic block. Nothing in the
     * project names their addresses, so these paths under the H5 host are this class's own
     * choice; the server has to serve them.
     */
    private static final String SCHOLARLY_PATH = "app/scholarly.html";
    private static final String NEW_ERA_CIVILIZATION_PATH = "app/newEraCivilization.html";

    /**
     * Gson for the app's beans: their view, fragment and listener fields (kept for the screens'
     * own use) are never part of the JSON and Gson could not build adapters for them.
     */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Class<?> type = f.getDeclaredClass();
            return View.class.isAssignableFrom(type)
                    || android.app.Fragment.class.isAssignableFrom(type)
                    || android.support.v4.app.Fragment.class.isAssignableFrom(type)
                    || (type.isInterface() && !type.getName().startsWith("java."));
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    @Override
    public void gotoFriendCircleDetail(String momentJson, int position) {
        MomentsParamsDataLisInfo moment = parse(momentJson, MomentsParamsDataLisInfo.class);
        if (moment == null) {
            return;
        }
        Context context = host();
        Intent intent = new Intent(context, MomentsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("gotomomentsdetail", moment);
        intent.putExtra("gotomomentsdetailposition", position);
        intent.putExtras(bundle);
        start(context, intent);
    }

    @Override
    public void gotoTopicDetailActivity(String topicJson) {
        MomentsTopicDataClass.MomentsTopicDataListInfo topic =
                parse(topicJson, MomentsTopicDataClass.MomentsTopicDataListInfo.class);
        if (topic == null) {
            return;
        }
        Context context = host();
        Intent intent = new Intent(context, TopicDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("gototopicdetail", topic);
        intent.putExtras(bundle);
        start(context, intent);
    }

    @Override
    public void jumpScholarlyBN() {
        openWebPage(SCHOLARLY_PATH, "学习");
    }

    @Override
    public void jumpNewEraCivilizationCenter() {
        openWebPage(NEW_ERA_CIVILIZATION_PATH, "新时代文明实践中心");
    }

    /** The app's tip-off screen, after a login when nobody is logged in (as the lists do). */
    @Override
    public void jumpDianJiangContribution() {
        Context context = host();
        Class<?> target = TextUtils.isEmpty(Configs.getUserToken())
                ? LoginActivity.class : ReleaseMessageActivity.class;
        start(context, new Intent(context, target));
    }

    @Override
    public void jumpToUserCenterPage() {
        MainActicityBottomMenu main = MainActicityBottomMenu.instance;
        Activity current = BaseTools.getInstance().getCurrentActivity();
        if (main != null && main == current) {
            main.setChioceItem(USER_CENTER_TAB);
            return;
        }
        // The tab can only change once the main screen is in front again (its fragment
        // transaction is not allowed while it is stopped).
        final Application app = Utils.getApp();
        app.registerActivityLifecycleCallbacks(new SelectTabWhenResumed(app));
        Context context = current != null ? current : app;
        Intent intent = new Intent(context, MainActicityBottomMenu.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    @Override
    public void openShareDialog(String shareJson, Activity activity) {
        Activity screen = activity != null ? activity : BaseTools.getInstance().getCurrentActivity();
        if (screen == null) {
            Log.w(TAG, "openShareDialog: no screen to show the dialog on");
            return;
        }
        ShareDialogBean bean = parse(shareJson, ShareDialogBean.class);
        if (bean == null) {
            return;
        }
        // The components name the shared item "id"; the dialog looks it up as newsId.
        String id = readString(shareJson, "id");
        if (TextUtils.isEmpty(bean.newsId)) {
            bean.newsId = id;
        }
        if (TextUtils.isEmpty(bean.informationId)) {
            bean.informationId = id;
        }
        BaseTools.getInstance().openShareDialog(screen, null, null, bean, null, 0, null,
                (NewBusinessDetail.NewBusinessDetailInfo) null);
    }

    private void openWebPage(String path, String title) {
        String url = Net.HTML5 + path + "?appId=" + Configs.appId;
        IntentManager.intentToX5WebView(host(), IntentManager.hideBottom(title), IntentManager.setInfoUrl(url));
    }

    /** The screen in front, or the application when no screen is open. */
    private Context host() {
        Activity activity = BaseTools.getInstance().getCurrentActivity();
        return activity != null ? activity : Utils.getApp();
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            Log.w(TAG, "no " + type.getSimpleName() + " given");
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w(TAG, "unreadable " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    private static String readString(String json, String key) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement value = object.get(key);
            return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Waits for the next screen to come to the front and, when it is the main one, opens its "my" tab. */
    private static class SelectTabWhenResumed implements Application.ActivityLifecycleCallbacks {
        private final Application app;

        SelectTabWhenResumed(Application app) {
            this.app = app;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            app.unregisterActivityLifecycleCallbacks(this);
            if (activity instanceof MainActicityBottomMenu) {
                ((MainActicityBottomMenu) activity).setChioceItem(USER_CENTER_TAB);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
