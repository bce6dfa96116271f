package com.teltavia.beibei.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.teltavia.beibei.dataclass.AdverDataClass;
import com.teltavia.beibei.dataclass.AppClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.IsSignClass;
import com.teltavia.beibei.dataclass.MenuClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.SearchGoodsDataClass;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.speakOut.dao.RecordsDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one SQLite database, used through ORMLite. One helper per application; DAOs are
 * kept per table class. A new database gets every table and the default rows (see
 * DBInitDatas.writeDefaults).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "beibei.db";
    private static final int DATABASE_VERSION = 1;

    /** Every table of the app, by its ORMLite class. */
    private static final Class<?>[] TABLES = {
            SettingClass.class,
            UserClass.class,
            AppClass.class,
            MenuClass.class,
            AdverDataClass.class,
            IsSignClass.class,
            SearchGoodsDataClass.class,
            GetColumnRequestDataClass.ColumnsInfo.class,
            NewListItemDataClass.NewListInfo.class,
    };

    private static DatabaseHelper instance;

    private final Context appContext;
    @SuppressWarnings("rawtypes")
    private final Map<Class<?>, Dao> daos = new HashMap<Class<?>, Dao>();

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * The application's helper. A helper made for another application (a new process, or a new
     * test application) is closed and replaced.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.appContext != app) {
            if (instance != null) {
                instance.close();
                DaoManager.clearCache();
            }
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
            RecordsDao.createTable(database);
            DBInitDatas.writeDefaults(connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "cannot create the database", e);
            throw new IllegalStateException("cannot create the database", e);
        }
    }

    /** No older schema has been shipped with this code: an older database is rebuilt. */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
            RecordsDao.dropTable(database);
        } catch (SQLException e) {
            Log.e(TAG, "cannot drop the old tables", e);
            throw new IllegalStateException("cannot upgrade the database", e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * The DAO of a table class, made once. Raw on purpose: callers use it as
     * Dao&lt;X, Integer&gt;, Dao&lt;X, String&gt; or without type arguments.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = daos.get(clazz);
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(clazz, dao);
        }
        return dao;
    }

    @Override
    public synchronized void close() {
        super.close();
        daos.clear();
    }
}
