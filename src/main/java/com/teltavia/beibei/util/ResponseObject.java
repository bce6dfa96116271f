/*
 * Plain holder for a server reply: status code, message, result code with its error detail, a raw
 * data string and a list of ResponseData entries, all shown by toString.
 */
package com.teltavia.beibei.util;

import java.util.ArrayList;

public class ResponseObject {
	
	/**
	 * 操作状态码
	 */
	public String code = null;
	
	/**
	 * 操作返回的提示
	 */
	public String msg = null;
	/**
	 * 返回错误码
	 */
	public String resultCode;
	/**
	 * 返回错误的详细信息
	 */
	public String errorMsg;

	public String data;
	/**
	 * 获取服务端返回的数据集合
	 */
	public ArrayList<ResponseData> dataList;

	@Override
	public String toString() {
		return "ResponseObject [code=" + code + ", msg=" + msg + ", resultCode=" + resultCode + ", errorMsg=" + errorMsg
				+ ", data=" + data + ", dataList=" + dataList + "]";
	}

	
}
