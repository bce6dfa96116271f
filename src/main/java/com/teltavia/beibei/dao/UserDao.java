package com.teltavia.beibei.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * Reads and writes the stored user (row 1). Database errors are logged and give null / 0.
 */
public class UserDao {
    private final Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    public UserClass queryForId(int id) {
        try {
            @SuppressWarnings("unchecked")
            Dao<UserClass, Integer> dao = DatabaseHelper.getHelper(context).getDao(UserClass.class);
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the user's row (by its id), creating it if it is missing. Takes the base class, so
     * a user read through com.teltavia.basecomponet.dbclass.UserClass is saved the same way.
     * Returns the rows written.
     */
    public int update(com.teltavia.basecomponet.dbclass.UserClass user) {
        try {
            @SuppressWarnings("unchecked")
            Dao<com.teltavia.basecomponet.dbclass.UserClass, Integer> dao =
                    DatabaseHelper.getHelper(context).getDao(com.teltavia.basecomponet.dbclass.UserClass.class);
            return dao.createOrUpdate(user).getNumLinesChanged();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
