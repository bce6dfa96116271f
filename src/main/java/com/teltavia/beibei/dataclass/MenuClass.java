package com.teltavia.beibei.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A bottom-menu entry: one top-level column (parentCode "0") from the start answer
 * (initStart.html), in the order the server lists them. The tab's icons are imageUrl + "3.png"
 * (selected) and imageUrl + "30.png" (normal); parentId is the column's code, under which its
 * sub-columns are listed.
 */
@DatabaseTable(tableName = "menu")
public class MenuClass {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String imageUrl;
    @DatabaseField
    public String parentId;

    public MenuClass() {
    }
}
