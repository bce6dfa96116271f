package com.teltavia.beibei.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.teltavia.beibei.dataclass.AppClass;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.dataclass.UserClass;

import java.sql.SQLException;

/**
 * The rows the screens read before anything else wrote them: settings row 1, user row 1 (nobody
 * signed in) and app row 1 (nothing cached: versions 0). Rows that exist are left as they are.
 */
public class DBInitDatas {
    private final Context context;

    public DBInitDatas(Context context) {
        this.context = context;
    }

    /** Writes the missing default rows into the app's database (first start). */
    public void initDB() {
        try {
            writeDefaults(DatabaseHelper.getHelper(context).getConnectionSource());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Also used by DatabaseHelper.onCreate, which must not go through getHelper. */
    static void writeDefaults(ConnectionSource connectionSource) throws SQLException {
        Dao<SettingClass, Integer> settings = DaoManager.createDao(connectionSource, SettingClass.class);
        SettingClass setting = new SettingClass();
        setting.setId(1);
        setting.setIsNightStyle(0);
        setting.setIsNoPic(0);
        setting.setIsPush(1);
        setting.setFontSize(SettingClass.FONT_NORMAL);
        settings.createIfNotExists(setting);

        Dao<UserClass, Integer> users = DaoManager.createDao(connectionSource, UserClass.class);
        users.createIfNotExists(signedOutUser());

        Dao<AppClass, Integer> apps = DaoManager.createDao(connectionSource, AppClass.class);
        AppClass app = new AppClass();
        app.setId(1);
        app.setColVersionNo(0);
        app.setImgVersion(0);
        app.setIsExpired(0);
        app.setLoadImageUrl("");
        app.setLoadLinkUrl("");
        apps.createIfNotExists(app);
    }

    /** User row 1 with nobody signed in: every text empty, no session yet. */
    static UserClass signedOutUser() {
        UserClass user = new UserClass();
        user.setId(1);
        user.setUserId("");
        user.setToken("");
        user.setSessionId("");
        user.setIs_login(0);
        user.setLogin_type(0);
        user.setNickname("");
        user.setImg_url("");
        user.setTelephone("");
        user.setUnionId("");
        user.setSex("");
        user.setEmail("");
        user.setHomeId("");
        user.setHomeName("");
        user.setHomeLogo("");
        return user;
    }
}
