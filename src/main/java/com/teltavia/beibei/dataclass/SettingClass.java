package com.teltavia.beibei.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The app's display and push settings: one row, id 1, written with its defaults when the
 * database is created (see DBInitDatas).
 */
@DatabaseTable(tableName = "setting")
public class SettingClass {
    /** Web page text sizes, as percentages of the normal size. */
    public static final int FONT_SMALL = 85;
    public static final int FONT_NORMAL = 100;
    public static final int FONT_LARGE = 115;
    public static final int FONT_XLARGE = 130;

    @DatabaseField(id = true)
    public int id;
    /** 1: night mode (screens are dimmed), 0: day mode. */
    @DatabaseField
    public int isNightStyle;
    /** 1: no-picture mode (list and page images are not loaded), 0: pictures shown. */
    @DatabaseField
    public int isNoPic;
    /** 1: push messages wanted, 0: not. */
    @DatabaseField
    public int isPush;
    /** Text size of web pages, one of the FONT_ values. */
    @DatabaseField
    public int fontSize;

    public SettingClass() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsNightStyle() {
        return isNightStyle;
    }

    public void setIsNightStyle(int isNightStyle) {
        this.isNightStyle = isNightStyle;
    }

    public int getIsNoPic() {
        return isNoPic;
    }

    public void setIsNoPic(int isNoPic) {
        this.isNoPic = isNoPic;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
