/*
 * Serializable holder for four top-bar options: the whole bar, the back button, the title and the
 * more button. Each is kept as a String that the getter comments define as 0 for hidden and 1 for
 * shown. Setters store any value unchecked, so other strings or null pass through unchanged.
 */
package com.teltavia.beibei.webview.model;

import java.io.Serializable;

public class TopBarConfig implements Serializable{

    private static final long serialVersionUID = 1L;

    private String isShowTop; //是否显示顶部栏
    private String isShowBackBtn;//是否显示返回按钮
    private String isShowTitle; //是否显示标题
    private String isShowMoreBtn; //是否显示更多按钮

    /**
     * 0 : 顶部栏不显示
     * 1 : 顶部栏显示
     */
    public String getIsShowTop() {
        return isShowTop;
    }

    public void setIsShowTop(String isShowTop) {
        this.isShowTop = isShowTop;
    }
    /**
     * 0 : 不显示
     * 1 : 显示
     */
    public String getIsShowBackBtn() {
        return isShowBackBtn;
    }


    public void setIsShowBackBtn(String isShowBackBtn) {
        this.isShowBackBtn = isShowBackBtn;
    }

    /**
     * 0 : 不显示
     * 1 : 显示
     */
    public String getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    /**
     * 0 : 不显示
     * 1 : 显示
     */
    public String getIsShowMoreBtn() {
        return isShowMoreBtn;
    }
    public void setIsShowMoreBtn(String isShowMoreBtn) {
        this.isShowMoreBtn = isShowMoreBtn;
    }

    /**
     * Returns the fixed 1L stream version; changing it makes previously serialized instances fail
     * to deserialize.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
