package com.teltavia.beibei.config;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.db.DatabaseHelper;

import java.util.List;

/** Works out request parameters that depend on what the app has stored. */
public class ParamControl {

    private ParamControl() {
    }

    /**
     * The columnsType sent with a comment: the type of the column the item was opened from, as
     * the stored column list has it; without a known column, the item's own source type; "" when
     * neither is known.
     */
    public static String getColumnsType(String columnsId, String sourceType) {
        if (!TextUtils.isEmpty(columnsId)) {
            try {
                @SuppressWarnings("unchecked")
                Dao<GetColumnRequestDataClass.ColumnsInfo, ?> dao =
                        DatabaseHelper.getHelper(Utils.getApp()).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
                List<GetColumnRequestDataClass.ColumnsInfo> columns = dao.queryForEq("id", new SelectArg(columnsId));
                if (columns != null && !columns.isEmpty() && columns.get(0).columnsType != null) {
                    String type = String.valueOf(columns.get(0).columnsType);
                    if (!TextUtils.isEmpty(type)) {
                        return type;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sourceType == null ? "" : sourceType;
    }
}
