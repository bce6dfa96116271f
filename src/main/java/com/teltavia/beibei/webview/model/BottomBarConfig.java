/*
 * Serializable holder for two bottom-bar values, both Strings: a show flag whose getter comment
 * defines 0 as hidden and 1 as shown, and a reply-list callback value; setters store anything,
 * null included, unchecked.
 */
package com.teltavia.beibei.webview.model;

import java.io.Serializable;

public class BottomBarConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String isShowBottom;
	private String callBack_replyList; //浏览评论列表回调
	
	/**
	 * 0 : 底部栏不显示
	 * 1 : 底部栏显示
	 */
	public String getIsShowBottom() {
		return isShowBottom;
	}
	public void setIsShowBottom(String isShowBottom) {
		this.isShowBottom = isShowBottom;
	}
	
	public String getCallBack_replyList() {
		return callBack_replyList;
	}
	public void setCallBack_replyList(String callBack_replyList) {
		this.callBack_replyList = callBack_replyList;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
