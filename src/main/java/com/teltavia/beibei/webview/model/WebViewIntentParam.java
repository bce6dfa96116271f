/*
 * Carries the display options and context for one opening of the X5 web screen, serialized into a
 * Bundle by IntentManager. Every field is public and starts with a default, so callers may assign
 * fields directly or use the setters, which store values unchecked. Some fields, such as
 * isshowShare, have only a setter. Most show/hide flags are boxed Booleans, while others are
 * primitive booleans or a String.
 */
package com.teltavia.beibei.webview.model;

import java.io.Serializable;

/**
 * X5Activity,X5Fragment的传递的参数
 */
public class WebViewIntentParam implements Serializable {

    /**
     * When an instance is restored by Java serialization, field initializers do not run, so a
     * field absent from the stream comes back as null, false or 0 rather than the defaults
     * declared below.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed flag: a setter call with null stores null, and unboxing that into a boolean throws
     * NullPointerException.
     */
    public Boolean isHideTop = true;  //默认是隐藏top的
    public Boolean isHideTopShare = false; //默认是不隐藏分享按钮的

    public Boolean isHideBottomCollect = false; //默认是不隐藏收藏（心形）按钮
     public Boolean isHideTopMore = false; //默认是不隐藏更多按钮的
    /**
     * Read and written through setTopMoreText and getTopMoreText despite the differing names;
     * starts as an empty string rather than null.
     */
    public String isShowText = ""; //右上角显示的文字

    public Boolean isHideBottom = true; //默认底部栏是隐藏的
    public String fromactivity;
    /**
     * Starts at -1, below any valid list index.
     */
    public int position = -1;    // 内容所在新闻列表的位置
    public String communityId;
    public String titleTop; //传递最上面的标题
    /**
     * No initializer, so it stays 0 until setMoreDrawable or a direct assignment gives it a value.
     */
    public int moreDrawable;

    public String columnsId = "";//栏目id
    public int newsIndex = 0;//新闻位置

    public String templetCode;
    /**
     * A String rather than a Boolean, unlike the other hide flags, and it starts empty.
     */
    public String isHideClose = "";
    public boolean isSOFT_INPUT_ADJUST_RESIZE = true;//是否允许软键盘处于调用状态,一些不需要回复评论的页面设置此项为false
    public boolean isShowZan = true;//底部的点赞,布局显示与否
    public boolean isShowCollect = false;//底部的收藏显示与否
    /**
     * Only writable through setIsshowShare or the field itself; there is no getter.
     */
    public boolean isshowShare = true;//点赞后，是否显示分享
    public Boolean isHideTopWanCheng = true;//顶部 完成按钮的隐藏


    public Boolean isHideBottomZan = true;//是否隐藏底部点赞

    public Boolean isBackMenu = false;

    public Boolean getHideTopShare() {
        return isHideTopShare;
    }

    public void setHideTopShare(Boolean hideTopShare) {
        isHideTopShare = hideTopShare;
    }

    public Boolean getHideBottomCollect() {
        return isHideBottomCollect;
    }

    public void setHideBottomCollect(Boolean hideBottomCollect) {
        isHideBottomCollect = hideBottomCollect;
    }

    //设置右上角文字
    public void setTopMoreText(String isShowText){
        this.isShowText = isShowText;
    }
    //获取isShowText
    public String getTopMoreText(){
        return isShowText;
     }


    public String getIsHideClose() {
        return isHideClose;
    }

    public int getMoreDrawable() {
        return moreDrawable;
    }

    public void setMoreDrawable(int moreDrawable) {
        this.moreDrawable = moreDrawable;
    }

    public void setIsHideClose(String isHideClose) {
        this.isHideClose = isHideClose;
    }

    /**
     * 点赞后是否显示分享
     */
    public void setIsshowShare(boolean isShare) {
        this.isshowShare = isShare;
    }

    public Boolean getHideTopWanCheng() {
        return isHideTopWanCheng;
    }

    public void setHideTopWanCheng(Boolean hideTopWanCheng) {
        isHideTopWanCheng = hideTopWanCheng;
    }

    public Boolean getHideBottomZan() {
        return isHideBottomZan;
    }

    public void setHideBottomZan(Boolean hideBottomZan) {
        isHideBottomZan = hideBottomZan;
    }

    public Boolean getHideTopMore() {
        return isHideTopMore;
    }

    public void setHideTopMore(Boolean hideTopMore) {
        isHideTopMore = hideTopMore;

    }

	public Boolean getHideTop() {
        return isHideTop;
    }

    public void setHideTop(Boolean isHideTop) {
        this.isHideTop = isHideTop;
    }

    public Boolean getHideBottom() {
        return isHideBottom;
    }

    public void setHideBottom(Boolean isHideBottom) {
        this.isHideBottom = isHideBottom;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getColumnsId() {
        return columnsId;
    }

    public void setColumnsId(String columnsId) {
        this.columnsId = columnsId;
    }

    public int getNewsIndex() {
        return newsIndex;
    }

    public void setNewsIndex(int newsIndex) {
        this.newsIndex = newsIndex;
    }

    public String getFromactivity() {
        return fromactivity;
    }

    public void setFromactivity(String fromactivity) {
        this.fromactivity = fromactivity;
    }

    public String getTitleTop() {
        return titleTop;
    }

    public void setTitleTop(String titleTop) {
        this.titleTop = titleTop;
    }


    public Boolean getBackMenu() {
        return isBackMenu;
    }

    public void setBackMenu(Boolean backMenu) {
        isBackMenu = backMenu;
    }

    public String getTempletCode() {
        return templetCode;
    }

    public void setTempletCode(String templetCode) {
        this.templetCode = templetCode;
    }

    public boolean isShowZan() {
        return isShowZan;
    }

    public void setShowZan(boolean isShowZan) {
        this.isShowZan = isShowZan;
    }

    public boolean isShowCollect() {
        return isShowCollect;
    }

    public void setShowCollect(boolean isShowCollect) {
        this.isShowCollect = isShowCollect;
    }

    /**
     * Exposes the constant 1L; instances written with a different value fail to deserialize.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
