package com.teltavia.beibei.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The news channels (stored columns) under one parent column: the ones the user shows
 * (isSelected "1") and the others ("0"), each in the user's order (sortid).
 */
public class ChannelDao {
    private final Context context;

    public ChannelDao(Context context) {
        this.context = context;
    }

    /** The channels under parentCode that the user shows; empty on an error. */
    public List<GetColumnRequestDataClass.ColumnsInfo> getUserChannels(String parentCode) {
        return channels(parentCode, "1");
    }

    /** The channels under parentCode that the user does not show; empty on an error. */
    public List<GetColumnRequestDataClass.ColumnsInfo> getOtherChannels(String parentCode) {
        return channels(parentCode, "0");
    }

    private List<GetColumnRequestDataClass.ColumnsInfo> channels(String parentCode, String selected) {
        try {
            @SuppressWarnings("unchecked")
            Dao<GetColumnRequestDataClass.ColumnsInfo, ?> dao =
                    DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
            return dao.queryBuilder().orderBy("sortid", true)
                    .where().eq("parentCode", new SelectArg(parentCode)).and().eq("isSelected", selected).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
        }
    }
}
