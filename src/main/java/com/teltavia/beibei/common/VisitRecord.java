/*
 * Logs one visit to a detail page by posting appId, session credentials, the item's id and source
 * type, and the enter and leave times to a business-log endpoint. Nothing is sent when the
 * time-interval check intercepts the call or the item is null, and the reply is ignored.
 */
package com.teltavia.beibei.common;

import android.app.Activity;

import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.http.RequestCallBack;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.InterceptForTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** 
 * 用户行为日志接口
 */
public class VisitRecord {
	/**
	 * 
	 * 访问进入详情页面,离开详情页面 接口调用
	 * 
	 * @param enterTime 进入页面时间
	 * @param levelTime 离开页面时间
	 */
	public static void visitIntoDetailRecord(Activity activity, NewListItemDataClass.NewListInfo data,
			Date enterTime, Date levelTime) {
		// 接口调用时间间隔拦截
		if (InterceptForTimeUtil.getInstance().isInterceptTime(Configs.appId)) {
			// The interval check comes before anything else, so an intercepted call builds no
			// parameters.
			return;
		}

		if (null != data) {
			// 详情信息数据不能为空
			UserClass userInfo = Configs.getUserInfo();
			String url = Net.URL + "user/visit/businessLog.html";
			Map<String, String> params = new HashMap<String, String>();
			params.put("appId", Configs.appId);
			// With no stored user, sessionId and token are sent as empty strings.
			params.put("sessionId", userInfo == null ? "" : userInfo
					.getSessionId());
			params.put("token", userInfo == null ? "" : userInfo.getToken());
			params.put("sourceId", data.getInformationId());
			params.put("sourceType", data.getSourceType());
			params.put("enterTime", formatTime(enterTime));
			// formatTime is not given a null leave time; an empty string is sent instead.
			params.put("leaveTime", levelTime != null ? formatTime(levelTime) : ""); //如果用户离开本页面时间为空则，默认为空

			// All three callbacks are empty, so failures are silent.
			HttpHelper.getInstance().post(null, url, params,
					new RequestCallBack() {

						@Override
						public void onFinish() {
						}

						@Override
						public void onSuccess(String msg) {
						}

						@Override
						public void onFailure(String desc) {
						}
					});
		}
	}

	/**
	 * Formats a date with the "yyyy-MM-dd HH:mm:ss" pattern. A new SimpleDateFormat on each call
	 * avoids sharing one instance, since the class is not thread-safe.
	 */
	private static String formatTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(date);
	}
}
