package com.teltavia.beibei.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teltavia.basecomponet.utils.XHLSPUtils;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.friendcirclecomponent.FriendCircleBuilder;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.impl.application.ModuleManager;

import cn.jpush.android.api.JPushInterface;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: sets up the libraries every screen relies on (xUtils for requests,
 * the image loader, utilcode, the component router with the friend-circle, main-shell and user
 * modules and the base, video and governance modules' stand-ins), keeps the open screens, and starts the share and push services once the user has
 * agreed to them.
 * <p>
 * Service keys are read from the manifest's meta-data (UMENG_APPKEY, UMENG_CHANNEL,
 * WEIXIN_APPID, WEIXIN_SECRET, QQ_APPID, QQ_APPKEY, SINA_APPKEY, SINA_SECRET,
 * SINA_REDIRECT_URL); a missing one is empty.
 */
public class XinhualongApplication extends Application {
    private static XinhualongApplication instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static XinhualongApplication getInstance() {
        return instance;
    }

    public static XinhualongApplication getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        x.Ext.init(this);
        x.Ext.setDebug(false);
        Utils.init(this);
        initImageLoader();

        Component.init(this);
        ModuleManager.getInstance().registerArr("friendcircle", "mainshell", "user", "base", "video", "governance");
        FriendCircleBuilder.init(this);

        SDKInitializer.initialize(this);
        UMConfigure.preInit(this, metaData("UMENG_APPKEY"), metaData("UMENG_CHANNEL"));
        if (XHLSPUtils.getInstance().getBoolean(Configs.KET_UMENG)) {
            initUmengSetting();
        }

        // Makes sure the default rows (user, settings, app) exist before a screen reads them.
        Configs.getUserInfo();
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /** Starts the share and sign-in service with the app's platform keys. */
    public void initUmengSetting() {
        UMConfigure.init(this, metaData("UMENG_APPKEY"), metaData("UMENG_CHANNEL"),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(metaData("WEIXIN_APPID"), metaData("WEIXIN_SECRET"));
        PlatformConfig.setQQZone(metaData("QQ_APPID"), metaData("QQ_APPKEY"));
        PlatformConfig.setSinaWeibo(metaData("SINA_APPKEY"), metaData("SINA_SECRET"),
                metaData("SINA_REDIRECT_URL"));
    }

    /** Starts the push client. */
    public void initJpush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /** The app's database. */
    public DatabaseHelper getSQLHelper() {
        return DatabaseHelper.getHelper(this);
    }

    /** Keeps an open screen (each screen adds itself on resume; kept once). */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    private String metaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null && data.get(key) != null) {
                return String.valueOf(data.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
