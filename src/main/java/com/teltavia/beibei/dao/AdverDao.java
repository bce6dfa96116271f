/*
 * Gives ORMLite access to the adver table. Each call asks DatabaseHelper for the Dao again, and
 * any SQLException is printed and turned into null or 0, so callers must read those values as
 * failure.
 */
package com.teltavia.beibei.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.beibei.dataclass.AdverDataClass;
import com.teltavia.beibei.db.DatabaseHelper;

import java.sql.SQLException;

/** The cached floating advert (row 1). Database errors are logged and give null / 0. */
public class AdverDao {
    private final Context context;

    public AdverDao(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private Dao<AdverDataClass, Integer> dao() throws SQLException {
        return DatabaseHelper.getHelper(context).getDao(AdverDataClass.class);
    }

    public AdverDataClass queryForId(int id) {
        try {
            // Null both when the row is missing and when the query fails.
            return dao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int create(AdverDataClass adver) {
        try {
            return dao().create(adver);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int update(AdverDataClass adver) {
        try {
            // Matches the row by id and writes every column; 0 when no row has that id.
            return dao().update(adver);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
