package com.teltavia.basecomponet.entity;

import java.io.Serializable;

/**
 * The app's theme (skin) as the server configures it: icons, images and colours that replace the
 * built-in ones. An empty value keeps the built-in look.
 */
public class ThemeConfigEntity implements Serializable {

    /** Top bar "signed" icon (3x image URL). */
    private String themeTopSignedIconTriplex;
    /** Top bar "not signed" icon (3x image URL). */
    private String themeTopUnsignIconTriplex;
    /** Background colour of the second-level column bar, as Color.parseColor reads it. */
    private String themeColBgcolor;
    /** Centre button icon of the bottom menu (3x image URL). */
    private String themeBottomCenterUncheckedIconTriplex;
    /** Background image of the bottom menu (3x image URL). */
    private String themeBottomBgImgTriplex;

    public String getThemeTopSignedIconTriplex() {
        return themeTopSignedIconTriplex;
    }

    public void setThemeTopSignedIconTriplex(String themeTopSignedIconTriplex) {
        this.themeTopSignedIconTriplex = themeTopSignedIconTriplex;
    }

    public String getThemeTopUnsignIconTriplex() {
        return themeTopUnsignIconTriplex;
    }

    public void setThemeTopUnsignIconTriplex(String themeTopUnsignIconTriplex) {
        this.themeTopUnsignIconTriplex = themeTopUnsignIconTriplex;
    }

    public String getThemeColBgcolor() {
        return themeColBgcolor;
    }

    public void setThemeColBgcolor(String themeColBgcolor) {
        this.themeColBgcolor = themeColBgcolor;
    }

    public String getThemeBottomCenterUncheckedIconTriplex() {
        return themeBottomCenterUncheckedIconTriplex;
    }

    public void setThemeBottomCenterUncheckedIconTriplex(String themeBottomCenterUncheckedIconTriplex) {
        this.themeBottomCenterUncheckedIconTriplex = themeBottomCenterUncheckedIconTriplex;
    }

    public String getThemeBottomBgImgTriplex() {
        return themeBottomBgImgTriplex;
    }

    public void setThemeBottomBgImgTriplex(String themeBottomBgImgTriplex) {
        this.themeBottomBgImgTriplex = themeBottomBgImgTriplex;
    }

}
