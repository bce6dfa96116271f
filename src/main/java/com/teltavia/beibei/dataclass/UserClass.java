package com.teltavia.beibei.dataclass;

import com.j256.ormlite.table.DatabaseTable;

/**
 * The app's name for the stored user. Same table and columns as
 * com.teltavia.basecomponet.dbclass.UserClass (all fields are declared there), so a row written
 * through either class is read back by the other.
 */
@DatabaseTable(tableName = com.teltavia.basecomponet.dbclass.UserClass.TABLE_NAME)
public class UserClass extends com.teltavia.basecomponet.dbclass.UserClass {

    public UserClass() {
    }
}
