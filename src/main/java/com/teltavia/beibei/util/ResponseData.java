package com.teltavia.beibei.util;

/**
 * 服务器返回的数据（data中的数据部分）
 */
public class ResponseData {

}
