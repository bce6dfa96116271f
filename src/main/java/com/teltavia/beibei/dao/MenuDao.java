package com.teltavia.beibei.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.beibei.dataclass.MenuClass;
import com.teltavia.beibei.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The bottom-menu table, rewritten from each start answer. Rows come back in the order they
 * were written. Database errors are logged.
 */
public class MenuDao {
    private final Context context;

    public MenuDao(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private Dao<MenuClass, Integer> dao() throws SQLException {
        return DatabaseHelper.getHelper(context).getDao(MenuClass.class);
    }

    /** All entries in menu order; an ArrayList, empty when there are none or on an error. */
    public List<MenuClass> queryForAll() {
        try {
            return new ArrayList<MenuClass>(dao().queryBuilder().orderBy("id", true).query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<MenuClass>();
        }
    }

    public int create(MenuClass menu) {
        try {
            return dao().create(menu);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Removes every entry, before the new menu is written. */
    public int clearTable(Context context) {
        try {
            return dao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
