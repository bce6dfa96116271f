package com.teltavia.beibei.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Today's sign-in state of one user (by phone number), cached so the sign button does not ask
 * the server again on the same day.
 */
@DatabaseTable(tableName = "issign")
public class IsSignClass {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "telPhone")
    public String telPhone;
    /** 1: signed in today, 0: not yet. */
    @DatabaseField
    public int isSign;
    /** When the state was last fetched, in milliseconds since 1970. */
    @DatabaseField
    public long lastGetDataTime;

    public IsSignClass() {
    }

    public IsSignClass(String telPhone, int isSign, long lastGetDataTime) {
        this.telPhone = telPhone;
        this.isSign = isSign;
        this.lastGetDataTime = lastGetDataTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public long getLastGetDataTime() {
        return lastGetDataTime;
    }

    public void setLastGetDataTime(long lastGetDataTime) {
        this.lastGetDataTime = lastGetDataTime;
    }
}
