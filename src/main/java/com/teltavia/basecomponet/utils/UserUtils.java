package com.teltavia.basecomponet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.teltavia.basecomponet.dbclass.UserClass;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.UserDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as the modules see it (the app's stored user row), and the posts the user
 * chose to hide ("shield"), kept in the app's preferences.
 */
public class UserUtils {

    private static final String PREFS = "user_utils";
    private static final String KEY_SHIELD = "shield_news";
    private static final Gson GSON = new Gson();

    private UserUtils() {
    }

    /** The stored user (a signed-out user has an empty token). */
    public static UserClass getUserInfo() {
        UserClass user = Configs.getUserInfo();
        return user != null ? user : new UserClass();
    }

    /** Writes the user back to the app's user table. */
    public static void saveUserInfo(UserClass user) {
        if (user != null) {
            new UserDao(Utils.getApp()).update(user);
        }
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserInfo().getToken());
    }

    /** The hidden posts, oldest first; empty when none. */
    public static List<NewsEntity> getShieldNews() {
        String json = Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SHIELD, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<NewsEntity> list = GSON.fromJson(json, new TypeToken<List<NewsEntity>>() { }.getType());
            return list == null ? new ArrayList<NewsEntity>() : list;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    /** Hides a post from the lists from now on. */
    public static void addShieldNews(NewsEntity news) {
        if (news == null || TextUtils.isEmpty(news.getId())) {
            return;
        }
        List<NewsEntity> list = getShieldNews();
        for (NewsEntity item : list) {
            if (news.getId().equals(item.getId())) {
                return;
            }
        }
        list.add(news);
        Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_SHIELD, GSON.toJson(list)).apply();
    }
}
