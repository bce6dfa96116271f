package com.teltavia.beibei.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.db.DatabaseHelper;

import java.sql.SQLException;

/** Reads and writes the settings row (id 1). Database errors are logged and give null / 0. */
public class SettingDao {
    private final Context context;

    public SettingDao(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private Dao<SettingClass, Integer> dao() throws SQLException {
        return DatabaseHelper.getHelper(context).getDao(SettingClass.class);
    }

    public SettingClass queryForId(int id) {
        try {
            return dao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes every column of the row with the setting's id; returns the rows changed. */
    public int update(SettingClass setting) {
        try {
            return dao().update(setting);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
