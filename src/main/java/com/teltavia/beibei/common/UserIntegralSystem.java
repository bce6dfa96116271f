/*
 * Handles the signed-in user's daily sign-in, points and level through a single shared instance.
 * Each public method first reloads sessionId, token and phone from Configs.getUserInfo() via
 * getSessionIdAndToken. It then posts form parameters over xUtils, wrapped by
 * HttpsUtils.setXtuilsHttps, to a "point/" endpoint, and updates the views it was given inside the
 * success callback. Sign state is kept in two places: signStatusData holds the last isSign reply,
 * and setIsSignStatus writes a per-phone row with a timestamp to the local database. getSignStatus
 * reads that row so it can skip the network when the row was written today.
 */
package com.teltavia.beibei.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.IsSignDao;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.DoPraiseDataClass;
import com.teltavia.beibei.dataclass.GetIntegralMyInfo;
import com.teltavia.beibei.dataclass.IsSignClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.dataclass.UserIsSignDataClass;
import com.teltavia.beibei.dataclass.UserSignDataClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.dialog.SinginSuccessDialog;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.IntegralInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.InterceptForTimeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressWarnings("unused")
public class UserIntegralSystem {
	public  static final int USERINTEGRALSYSTEMREQUESTCODEFORLOGIN = 200;//从积分模块点击签到按钮，尚未登录跳转到登录界面，登录结束跳转到界面的请求码
	/**
	 * Together with the three strings below, filled only by getSessionIdAndToken; an empty string
	 * means the value is absent. If Configs.getUserInfo() returns null, they keep the values from
	 * the previous call, because that method returns before resetting them.
	 */
	private UserClass user;
	private String sessionId = "";
	private String token = "";
	private String phone = "";//电话号码
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile UserIntegralSystem instance;
	/**
	 * Replaced on every isSign reply in userIntegralIsSign; the sign-in paths set its data to true
	 * after a sign. It stays null until userIntegralIsSign has had a reply.
	 */
	private UserIsSignDataClass signStatusData;
	private UserIntegralSystem(){}

	/**
	 * The first null check avoids locking once the instance exists; the second, inside the lock,
	 * stops two threads that both saw null from creating two instances.
	 */
	public static UserIntegralSystem getInstance() {
		if (instance == null) {
			synchronized (UserIntegralSystem.class) {
				if (instance == null) {
					instance = new UserIntegralSystem();
				}
			}
		}
		return instance;
	}
	/** 
	 * @Title: userIntegralSign 
	 * @Description:用户今日签到
	  */
	public void userIntegralSign(final LayoutInflater inflater, final Activity activity,final ImageView ivSign,final ImageView ivSigned){
		// Credentials must be refreshed before the token check, or a login made since the last
		// call would be missed.
		getSessionIdAndToken(activity);
		// With no token the user is sent to LoginActivity and no request is made; the caller can
		// match USERINTEGRALSYSTEMREQUESTCODEFORLOGIN in onActivityResult.
		if(TextUtils.isEmpty(token)){
			//跳转到登录界面
			Intent intent = new Intent(activity,LoginActivity.class);
			activity.startActivityForResult(intent, USERINTEGRALSYSTEMREQUESTCODEFORLOGIN);
			return ;
		}
		// A token with no phone number returns silently, without a login redirect.
		if(TextUtils.isEmpty(phone))return ;
		RequestParams params = new RequestParams(Net.URL+"point/doSign.html");
		params.addBodyParameter("appId", Configs.appId);
		// With no braces, the if covers only the "v" parameter; appId, sessionId and token are
		// always sent.
		if(Configs.ISADDPOINTS)//跟id
		params.addBodyParameter("v", "1");
		params.addBodyParameter("sessionId",sessionId);
		params.addBodyParameter("token",token);
		RequestParams newParams = HttpsUtils.setXtuilsHttps(params);
		x.http().post(newParams, new MainCallBack() {
			@Override
			public void onMySuccess(String result) {
				UserSignDataClass usdc = new UserSignDataClass();
				usdc.getDataClassFromStr(result);
				// A reply missing code or data ends the callback with the views unchanged.
				if(usdc.code == null || usdc.data == null)return ;
				// Only code "0" writes the cached status. The buttons are still swapped below for
				// any other code that carries data.
				if(usdc.code.equals("0")){//签到成功
					setIsSignStatus(activity,true);
					if(signStatusData != null) signStatusData.data = true;
				}
				//调用成功以后，把签到按钮隐藏掉
				if(ivSign!=null)ivSign.setVisibility(View.GONE);
				if(ivSigned!=null)ivSigned.setVisibility(View.VISIBLE);
				// This chooses the dialog. With signContinuousDays "3" and signContinuousPoint
				// "0", the first branch shows only signPoint. With signContinuousPoint "5" and
				// signPoint "10", the else branch passes "10" and "5".
				if(TextUtils.isEmpty(usdc.data.signContinuousDays)||TextUtils.isEmpty(usdc.data.signContinuousPoint)||Integer.parseInt(usdc.data.signContinuousPoint) <= 0){
					if(!TextUtils.isEmpty(usdc.data.signPoint)){
						SinginSuccessDialog signDialog = new SinginSuccessDialog(activity,usdc.data.signPoint,"");
						signDialog.show();
					}else{
						// The server message appears only when there are no points to show.
						if(!TextUtils.isEmpty(usdc.msg))Toast.makeText(activity, usdc.msg, Toast.LENGTH_LONG).show();
					}
				}else{
					SinginSuccessDialog signDialog = new SinginSuccessDialog(activity,usdc.data.signPoint,!TextUtils.isEmpty(usdc.data.signPoint)?usdc.data.signContinuousPoint:"");
					signDialog.show();
				}
			}
		});
	}
	/** 
	 * @Title: userIntegralSign 
	 * @Description:用户今日签到
	 */
	public void userIntegralSign(final LayoutInflater inflater, final Activity activity,final ImageView ivSign,final LinearLayout llSigned,final IntegralInterface inter,final boolean flag){//flag true为连续签到积分
		// Same request as the overload above. flag true shows SinginSuccessDialog, flag false
		// shows the toast from createCustomDialog, and inter is notified after a successful sign.
		getSessionIdAndToken(activity);
		if(TextUtils.isEmpty(token)){
			//跳转到登录界面
			Intent intent = new Intent(activity,LoginActivity.class);
			activity.startActivityForResult(intent, USERINTEGRALSYSTEMREQUESTCODEFORLOGIN);
			return ;
		}
		if(TextUtils.isEmpty(phone))return ;
		RequestParams params = new RequestParams(Net.URL+"point/doSign.html");
		params.addBodyParameter("appId", Configs.appId);
		if(Configs.ISADDPOINTS)//跟id
		params.addBodyParameter("v", "1");
		params.addBodyParameter("sessionId",sessionId);
		params.addBodyParameter("token",token);
		RequestParams newParams = HttpsUtils.setXtuilsHttps(params);
		x.http().post(newParams, new MainCallBack() {
			@Override
			public void onMySuccess(String result) {
				UserSignDataClass usdc = new UserSignDataClass();
				usdc.getDataClassFromStr(result);
				// The try covers the Integer.parseInt calls. A non-numeric points value stops the
				// rest of the callback, including inter.onSingSuccess and the signStatusData
				// update.
				try{
				if(usdc.code != null && usdc.code.equals("0")){
					//签到成功
					setIsSignStatus(activity,true);
					if(ivSign != null) ivSign.setVisibility(View.GONE);
					if(llSigned != null) llSigned.setVisibility(View.VISIBLE);
					// This is the continuous-sign bonus case, which needs days, a points value and
					// points above zero.
					if(usdc.data != null && !TextUtils.isEmpty(usdc.data.signContinuousDays) && !TextUtils.isEmpty(usdc.data.signContinuousPoint) && Integer.parseInt(usdc.data.signContinuousPoint) > 0){//当天连续签到
						if(!TextUtils.isEmpty(usdc.data.signPoint)){
							if(flag){
								SinginSuccessDialog signDialog = new SinginSuccessDialog(activity,usdc.data.signPoint,usdc.data.signContinuousPoint);
								signDialog.show();
							}else{
								// The sum is computed before the string is joined: with
								// signContinuousPoint "5", signPoint "10" and days "3", the title
								// is "连续签到3天" and the count "15", shown as "+15".
								createCustomDialog(inflater, activity,"连续签到" + usdc.data.signContinuousDays + "天",Integer.parseInt(usdc.data.signContinuousPoint) + Integer.parseInt(usdc.data.signPoint) + "");
							}
						}else{
							if(flag){
								SinginSuccessDialog signDialog = new SinginSuccessDialog(activity,usdc.data.signPoint,"");
								signDialog.show();
							}else{
								// Without a daily signPoint, only the continuous points are shown.
								createCustomDialog(inflater, activity,"连续签到" + usdc.data.signContinuousDays + "天",usdc.data.signContinuousPoint);
							}
						} 
					}else if(usdc.data != null && !TextUtils.isEmpty(usdc.data.signPoint)){
						if(flag){
							SinginSuccessDialog signDialog = new SinginSuccessDialog(activity,usdc.data.signPoint,"");
							signDialog.show();
						}else{
							// This is a plain sign-in with daily points and no continuous bonus.
							createCustomDialog(inflater, activity,"签到成功",usdc.data.signPoint);
						}
					}else{
						if(!TextUtils.isEmpty(usdc.msg)){
							Toast.makeText(activity, usdc.msg, Toast.LENGTH_LONG).show();
						}
					}
					// This runs after any of the display branches above, even the message-only
					// one.
					if(inter != null) inter.onSingSuccess();
					signStatusData.data = true;
				}else{
					//签到失败
					if(llSigned != null) llSigned.setVisibility(View.VISIBLE);
					if(ivSign != null)ivSign.setVisibility(View.GONE);
					// Unlike the success branch, continuous points of zero or less are not
					// excluded here.
					if(usdc.data != null && !TextUtils.isEmpty(usdc.data.signContinuousDays) && !TextUtils.isEmpty(usdc.data.signContinuousPoint)){//连续签到天数
						if(!TextUtils.isEmpty(usdc.data.signPoint)){
							if(flag){
								SinginSuccessDialog signDialog = new SinginSuccessDialog(activity,usdc.data.signPoint,usdc.data.signContinuousPoint);
								signDialog.show();
							}else{
								createCustomDialog(inflater, activity,"连续签到" + usdc.data.signContinuousDays + "天",Integer.parseInt(usdc.data.signContinuousPoint) + Integer.parseInt(usdc.data.signPoint) + "");
							}
						} else{
							if(flag){
								SinginSuccessDialog signDialog = new SinginSuccessDialog(activity,usdc.data.signPoint,"");
								signDialog.show();
							}else{
								createCustomDialog(inflater, activity,"连续签到" + usdc.data.signContinuousDays + "天",usdc.data.signContinuousPoint);
							}
						} 
						signStatusData.data = true;
					}else if(usdc.data != null && !TextUtils.isEmpty(usdc.data.signPoint)){
						if(flag){
							SinginSuccessDialog signDialog = new SinginSuccessDialog(activity,usdc.data.signPoint,"");
							signDialog.show();
						}else{
							createCustomDialog(inflater, activity,"签到成功",usdc.data.signPoint);
						}
						signStatusData.data = true;
					}else{
						if(!TextUtils.isEmpty(usdc.msg)){
							Toast.makeText(activity, usdc.msg, Toast.LENGTH_LONG).show();
						}
					}
				}
				}catch(NumberFormatException e){e.printStackTrace();}
			}
			// Errors and cancellations are ignored, so the views keep their state.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
	/** 
	 * @Title: userIntegralIsSign 
	 * @Description:判断用户今日是否签到
	 */
	public void userIntegralIsSign(final Activity activity,final ImageView ivSign,final ImageView ivSigned){
		// There is no token check here; the request goes out even with empty credentials, and the
		// server's non-zero reply falls into the else branch.
		getSessionIdAndToken(activity);
		RequestParams params = new RequestParams(Net.URL+"point/isSign.html");
		params.addBodyParameter("appId", Configs.appId);
		if(Configs.ISADDPOINTS)//多id
		params.addBodyParameter("v", "1");
		params.addBodyParameter("sessionId",sessionId);
		params.addBodyParameter("token",token);
		RequestParams newParams = HttpsUtils.setXtuilsHttps(params);
		x.http().post(newParams, new MainCallBack() {
			@Override
			public void onMySuccess(String result) {
				signStatusData = new UserIsSignDataClass();
				signStatusData.getDataClassFromStr(result);
				// On code "0" the reply's flag is both stored in the database and used to set the
				// two images.
				if(signStatusData != null && signStatusData.code != null && signStatusData.code.equals("0")){
					setIsSignStatus(activity,signStatusData.data);
					if(signStatusData.data){//已经签到
						setImageVisibile(ivSign, false);
						setImageVisibile(ivSigned, true);
					}else{//尚未签到
						setImageVisibile(ivSign, true);
						setImageVisibile(ivSigned, false);
					}
				}else{//尚未登陆或者请求成功返回错误 
					setImageVisibile(ivSign, true);
					setImageVisibile(ivSigned, false);
				}
			}
		});
	}

	/**
	 * Tolerates null views; false uses GONE, so the view also gives up its layout space.
	 */
	private void setImageVisibile(ImageView iv,boolean flag){
		if(iv != null)iv.setVisibility(flag?View.VISIBLE:View.GONE);
	}
	/** 
	 * @Title: userIntegralAddPointOfReadArticle 
	 * @Description:阅读文章加分
	 */
	public void userIntegralAddPointOfReadArticle(final Activity activity,final String informationId,String sourceType){
		getSessionIdAndToken(activity);
		RequestParams params = new RequestParams(Net.URL+"point/read/addPoint.html");
		params.addBodyParameter("appId", Configs.appId);
		if(Configs.ISADDPOINTS)//判断是否多id使用
		params.addBodyParameter("v", "1");
		params.addBodyParameter("sessionId",sessionId);
		params.addBodyParameter("sourceType",sourceType);
		params.addBodyParameter("informationId",informationId);//资讯id 
		params.addBodyParameter("token",token);
		RequestParams newParams = HttpsUtils.setXtuilsHttps(params);
		// The parameters are built first, but when isInterceptTime reports an interception for
		// this appId, nothing is posted.
		if(InterceptForTimeUtil.getInstance().isInterceptTime(Configs.appId)) {
			return;
		}
		x.http().post(newParams, new MainCallBack() {
			@Override
			public void onMySuccess(String result) {
				DoPraiseDataClass dpdc = new DoPraiseDataClass();
				dpdc.getDataClassFromStr(result);
				// Calling "0".equals(...) makes a null code count as failure.
				if("0".equals(dpdc.code) && !TextUtils.isEmpty(dpdc.data.point)){
					if(TextUtils.isEmpty(dpdc.msg)) dpdc.msg = "阅读文章";

					// The toast is built with the activity's own inflater, using the server
					// message or the default title.
					UserIntegralSystem.getInstance().createCustomDialog(activity.getLayoutInflater(), activity, dpdc.msg, dpdc.data.point);
				}

			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
	/** 
	 * @Title: userIntegralCenterInfo 
	 * @Description: 获取积分个人信息
	 */
	public void userIntegralCenterInfo(final Activity activity, final ImageView ivLevelIcon, final TextView tvLevelCount,
			final TextView tvCurrentPoint, final LinearLayout llCurrentPointContainer, final TextView tvLoginHint, final ImageView ivSign, final LinearLayout llSigned,final LinearLayout hualong_family_layout){
		// Without a phone, the level icon, level text, points container, points text and login
		// hint are used without null checks, so the caller must supply them.
		getSessionIdAndToken(activity);

		// No phone means not logged in, or no number on record. The sign and family views may be
		// null here as below (the family centre passes none). The login hint appears only when a
		// token exists without a phone.
		if(TextUtils.isEmpty(phone)) {
			ivLevelIcon.setVisibility(View.GONE);
			tvLevelCount.setVisibility(View.GONE);
			if(llSigned != null) llSigned.setVisibility(View.GONE);
			if(hualong_family_layout != null) hualong_family_layout.setVisibility(View.GONE);
			//尚未登录，或者获取电话号码失败  隐藏签到与积分
			llCurrentPointContainer.setVisibility(View.GONE);
			if(ivSign != null) ivSign.setVisibility(View.VISIBLE);
			tvLevelCount.setText("");
			tvCurrentPoint.setText("");
			//如果有token则显示登录提示信息，如果没有，就隐藏掉
			if(!TextUtils.isEmpty(token)) {
				tvLoginHint.setVisibility(View.VISIBLE);
			}else{
				tvLoginHint.setVisibility(View.GONE);
			}
			return ;
		}
		// With a phone present the login hint is always hidden before the request.
		tvLoginHint.setVisibility(View.GONE);
		RequestParams params = new RequestParams(Net.URL+"point/myInfo.html");
		params.addBodyParameter("appId", Configs.appId);
		if(Configs.ISADDPOINTS)//多id跟id
		params.addBodyParameter("v", "1");
		params.addBodyParameter("sessionId",sessionId);
		params.addBodyParameter("token",token);
		RequestParams newParams = HttpsUtils.setXtuilsHttps(params);
		x.http().post(newParams, new MainCallBack() {
			@Override
			public void onMySuccess(String result) {
				GetIntegralMyInfo myInfoData = new GetIntegralMyInfo();
				myInfoData.getDataClassFromStr(result);

				if(myInfoData.code != null && myInfoData.code.equals("0")){
					// The reply's user type and home fields are merged into the stored user, then
					// saved through UserDao.update.
					UserClass u = Configs.getUserInfo();
					u.setUserType(myInfoData.data.userType);
					u.setHomeName(myInfoData.data.homeName);
					u.setHomeLogo(myInfoData.data.homeLogo);
					u.setHomeId(myInfoData.data.homeId);

					new UserDao(activity).update(u);
					if(hualong_family_layout != null){
						// The family layout is shown only for userType 0.
						if(myInfoData.data.userType == 0){
							hualong_family_layout.setVisibility(View.VISIBLE);
						}else{
							hualong_family_layout.setVisibility(View.GONE);
						}
					}

					// The sign flag drives both the database cache and the views; ivSign is
					// switched only when llSigned is supplied.
					if(myInfoData.data.sign){//签到
						setIsSignStatus(activity,true);
						if(llSigned != null) {
							llSigned.setVisibility(View.VISIBLE);
							ivSign.setVisibility(View.GONE);
						}
					}else{//未签到
						setIsSignStatus(activity,false);
						if(llSigned != null) {
							llSigned.setVisibility(View.GONE);
							ivSign.setVisibility(View.VISIBLE);
						}
					}
					if(tvLevelCount != null && ivLevelIcon != null){//等级
						if(myInfoData.data != null && !TextUtils.isEmpty(myInfoData.data.level)){
							// A level of "3" shows "Lv.3"; an empty level hides both the text and
							// the icon.
							tvLevelCount.setText("Lv." + myInfoData.data.level);
							tvLevelCount.setVisibility(View.VISIBLE);
							ivLevelIcon.setVisibility(View.VISIBLE);
						}else{
							tvLevelCount.setText("");
							tvLevelCount.setVisibility(View.GONE);
							ivLevelIcon.setVisibility(View.GONE);
						}
					}
					if(ivLevelIcon != null && myInfoData.data != null && !TextUtils.isEmpty(myInfoData.data.iconSmall) ){
						ImageLoader.getInstance().displayImage(myInfoData.data.iconSmall,ivLevelIcon , new ImageLoadingListener() {

							public void onLoadingStarted(String arg0, View arg1) {}
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
								ImageLoader.getInstance().displayImage("drawable://" + R.drawable.level_pic , ivLevelIcon);
							}
							public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
								ImageLoader.getInstance().displayImage(myInfoData.data.iconSmall , ivLevelIcon );
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {}
						});
					}

					if(tvCurrentPoint != null && llCurrentPointContainer != null ) {//当前积分
						if(myInfoData.data != null && !TextUtils.isEmpty(myInfoData.data.currentPoint)){
							// A currentPoint of "120" shows "剩余 120".
							tvCurrentPoint.setText("剩余 " + myInfoData.data.currentPoint);
							llCurrentPointContainer.setVisibility(View.VISIBLE);
						}else{
							tvCurrentPoint.setText("");
							llCurrentPointContainer.setVisibility(View.GONE);
						}
					}
				}else{
					// For a non-zero code, level and points are cleared only when all four views
					// are supplied; the sign views are left as they were.
					if(tvLevelCount != null && ivLevelIcon != null  && tvCurrentPoint != null && llCurrentPointContainer != null ){//请求成功没有登录信息或者并没有获取登录信息
						tvLevelCount.setVisibility(View.GONE);
						ivLevelIcon.setVisibility(View.GONE);

						tvCurrentPoint.setText("");
						tvLevelCount.setText("");
						llCurrentPointContainer.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
	//获取用户登录sessionId、token、phone总方法
	private void getSessionIdAndToken(Activity activity){
		// Any exception is printed and swallowed, so fields set before it keep their new values.
		try{
			user = Configs.getUserInfo();
			if(user==null)return ;
			// Null or empty values are stored as "" so later emptiness checks and request
			// parameters never see null.
			if(TextUtils.isEmpty(user.getSessionId())){
				sessionId = "";
			}else{
				sessionId = user.getSessionId();
			}
			if(TextUtils.isEmpty(user.getToken())){
				token = "";
			}else{
				token = user.getToken();
			}
			if(TextUtils.isEmpty(user.getTelephone())){
				phone = "";
			}else{
				phone = user.getTelephone();
			}
		}catch(Exception e){e.printStackTrace();}
	}
	/** 
	 * @Title: createCustomDialog 
	 * @Description: 自定义toast
	  */
	public void createCustomDialog(LayoutInflater inflater, Activity activity,String title,String IntegralCount){
		// Inflates custom_dialog, fills the title and count, and shows it as a centred long Toast.
		// Any exception, such as a missing view id, is printed and nothing is shown.
		try{
			View view = inflater.inflate(R.layout.custom_dialog, null);
			TextView titleDialog = (TextView) view.findViewById(R.id.tv_title_custom_dialog);
			TextView IntegralCountDialog = (TextView) view.findViewById(R.id.tv_integral_count_custom_dialog);
			titleDialog.setText(title);
			// A count of "15" is shown as "+15".
			IntegralCountDialog.setText("+"+IntegralCount);
			// The Toast uses the application context rather than the activity.
			Toast te = new Toast(activity.getApplicationContext());
			te.setGravity(Gravity.CENTER, 0, 0);
			te.setDuration(Toast.LENGTH_LONG);
			te.setView(view);
			te.show();
		}catch(Exception e){e.printStackTrace();}
	}
	//缓存今天签到状态
	private void setIsSignStatus(Activity activity, boolean flag){
		// The phone is refreshed first, so the row is keyed by the current user's number.
		getSessionIdAndToken(activity);
		List<IsSignClass> isSignClassList=null;
		try {
			// Rows are matched on the telPhone column. A SQLException leaves the list null, which
			// leads to a new row being created below.
			isSignClassList = DatabaseHelper.getHelper(activity).getDao(IsSignClass.class).queryBuilder().where().eq("telPhone", phone).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// With no row, one is created with isSign 1 or 0 and the current time.
		if(isSignClassList==null||isSignClassList.size()==0){
			if(isSignClassList==null) isSignClassList = new ArrayList<IsSignClass>();
			isSignClassList.add(new IsSignClass(phone, flag?1:0, System.currentTimeMillis()));
			new IsSignDao(activity).create(isSignClassList.get(0));
		}else{
			// Only the first matching row is updated, with its new flag and time.
			isSignClassList.get(0).setIsSign(flag?1:0);
			isSignClassList.get(0).setLastGetDataTime(System.currentTimeMillis());
			new IsSignDao(activity).update(isSignClassList.get(0));
		}
	}
	/**
	 * A cached row written today decides the two images directly; otherwise userIntegralIsSign
	 * asks the server, which also refreshes the row.
	 */
	public void getSignStatus(Activity activity,ImageView ivSign,ImageView ivSigned){
		getSessionIdAndToken(activity);
		List<IsSignClass> isSignClassList=null;
		try {
			isSignClassList = DatabaseHelper.getHelper(activity).getDao(IsSignClass.class).queryBuilder().where().eq("telPhone", phone).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(isSignClassList!=null&&isSignClassList.size()>0){
			// The two day stamps are compared as strings; today's stamp being greater means the
			// row was written on an earlier day, so the server is asked again.
			String  todayDataStamp = InterceptForTimeUtil.getInstance().timeForDayStamp(System.currentTimeMillis());
			String lastGetSignDataDateDataStamp = InterceptForTimeUtil.getInstance().timeForDayStamp(isSignClassList.get(0).getLastGetDataTime());
			if(todayDataStamp.compareTo(lastGetSignDataDateDataStamp)>0){
				//上次获取签到信息是在今天之前
				userIntegralIsSign(activity, ivSign, ivSigned);//重新去获取签到信息
			}else{
				//说明是今天 表明是今天签到信息
				ivSign.setVisibility(isSignClassList.get(0).getIsSign()==1?View.GONE:View.VISIBLE);
				ivSigned.setVisibility(isSignClassList.get(0).getIsSign()==1?View.VISIBLE:View.GONE);
			}
		}else{
			// With no cached row for this phone, the state is fetched from the server.
			userIntegralIsSign(activity, ivSign, ivSigned);//重新去获取签到信息
		}
	}
}
