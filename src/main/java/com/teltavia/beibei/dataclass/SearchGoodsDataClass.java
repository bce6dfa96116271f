/*
 * Stores one searched phrase per row of the searchgoods table through ORMLite. The database
 * generates id on insert, so a new row needs only setRecord.
 */
package com.teltavia.beibei.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One entry of the points mall's search history. */
@DatabaseTable(tableName = "searchgoods")
public class SearchGoodsDataClass {
    /**
     * Lets queries name the record column without repeating the string.
     */
    public static final String COLUMN_RECORD = "record";

    @DatabaseField(generatedId = true)
    public int id;
    /** The words searched for. */
    @DatabaseField(columnName = COLUMN_RECORD)
    public String record;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public SearchGoodsDataClass() {
    }

    public int getId() {
        return id;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
