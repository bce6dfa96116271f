/*
 * Stores the search history through ORMLite. The Dao is fetched from DatabaseHelper on every call.
 * Reads return an empty list on error, and writes return 0, the count of rows touched.
 */
package com.teltavia.beibei.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.teltavia.beibei.dataclass.SearchGoodsDataClass;
import com.teltavia.beibei.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The points mall's search history, oldest first. Database errors are logged. */
public class SearchGoodsDao {
    private final Context context;

    public SearchGoodsDao(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private Dao<SearchGoodsDataClass, Integer> dao() throws SQLException {
        return DatabaseHelper.getHelper(context).getDao(SearchGoodsDataClass.class);
    }

    /** Every entry; an empty list when there are none or on an error. */
    public List<SearchGoodsDataClass> queryForAll() {
        try {
            // Sorted by ascending id, so the order depends on how ids are assigned when rows are
            // created.
            return dao().queryBuilder().orderBy("id", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<SearchGoodsDataClass>();
        }
    }

    /** The entries for exactly these words; an empty list when there are none or on an error. */
    public List<SearchGoodsDataClass> queryForInfo(String record) {
        try {
            // SelectArg passes the words as a bound argument rather than SQL text, so quotes in a
            // search need no escaping; the match is exact.
            return dao().queryForEq(SearchGoodsDataClass.COLUMN_RECORD, new SelectArg(record));
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<SearchGoodsDataClass>();
        }
    }

    public int create(SearchGoodsDataClass entry) {
        try {
            return dao().create(entry);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int delete(SearchGoodsDataClass entry) {
        try {
            // Deletes by the entry's id; 0 when no row has it.
            return dao().delete(entry);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int deleteAll(Collection<SearchGoodsDataClass> entries) {
        // Null or empty input returns 0 without touching the database.
        if (entries == null || entries.isEmpty()) {
            return 0;
        }
        try {
            return dao().delete(entries);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
