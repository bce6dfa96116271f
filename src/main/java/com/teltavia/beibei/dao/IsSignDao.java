/*
 * Gives ORMLite access to the sign-in table. Each call fetches the Dao through DatabaseHelper, and
 * an SQLException is printed and returned as 0.
 */
package com.teltavia.beibei.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.beibei.dataclass.IsSignClass;
import com.teltavia.beibei.db.DatabaseHelper;

import java.sql.SQLException;

/** The cached sign-in states, one row per phone number. Database errors are logged. */
public class IsSignDao {
    private final Context context;

    public IsSignDao(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private Dao<IsSignClass, Integer> dao() throws SQLException {
        return DatabaseHelper.getHelper(context).getDao(IsSignClass.class);
    }

    public int create(IsSignClass sign) {
        try {
            return dao().create(sign);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int update(IsSignClass sign) {
        try {
            // Matches the row by its id; 0 when no row has that id, the same as a failure.
            return dao().update(sign);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
