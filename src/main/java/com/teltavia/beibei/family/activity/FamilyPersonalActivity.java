/*
 * Shows the family personal page: the user's nickname or login and register prompts, the avatar,
 * points and level, and shortcuts to collections, comments, likes and a points-task web page.
 * onCreate reads the stored user through getSessionIdAndToken before initView, because initView
 * uses that user to build the points exchange notice. onResume calls initData, which reads the
 * user again and redraws the header, so coming back from another screen shows current data. The
 * level, points and sign-in views are passed to UserIntegralSystem along with the activity. A
 * single onClick handles the back button and the four shortcut rows by view id.
 */
package com.teltavia.beibei.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.firstpage.MyCollectionActivity;
import com.teltavia.beibei.activity.firstpage.MyCommentActivity;
import com.teltavia.beibei.activity.firstpage.MyPraisedActivity;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.Options;
import com.teltavia.beibei.view.CircleImageView;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

public class FamilyPersonalActivity extends BaseActivity implements View.OnClickListener {

	private ScrollView mPersonScrollview;	//主界面的布局scrollview
	private ImageView mIvBack;	//返回主页
	private FrameLayout mLinearHead;	//头像、姓名布局
	private RelativeLayout mRlNameAndLevel;
	private CircleImageView mIvHeadPic;	//头像
	private ImageView mIvLevelIcon; //等级图标
	private TextView mTvName;	//登录
	private TextView mTvRegister;	//注册

	private TextView mTvUserName;	//用户名
	private TextView mTvLevelCount;	//等级
	private LinearLayout mLlSigned;	//签到布局
	private ImageView mIvSign;	//签到图标
	private LinearLayout mLlIntegralCount;	//用户积分布局
	private TextView mTvIntegralCount;	//积分总数
	private TextView mTvBindMobileForSign;	//签到按钮
	private LinearLayout mHuaLongFamilyLayout;
	private LinearLayout mHuaLongFamilyMyCollection;	//收藏
	private LinearLayout mHuaLongFamilyMyComment;	//评论
	private LinearLayout mHuaLongFamilyMyPraised;	//点赞
	private LinearLayout mHuaLongFamilyIntegralTask;	//任务

	private UserClass user;	//登录用户的信息
	/**
	 * Filled from the user by getSessionIdAndToken, with null or empty values stored as empty
	 * strings.
	 */
	private String sessionId;
	private String token;
	private String phone;
	/**
	 * Despite its name, this view shows the points exchange notice built in initView.
	 */
	private TextView familyName;	//积分兑换说明

	@Override
	protected void onResume(){
		super.onResume();
		//刷新
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_personal);
		// Must run before initView, because it sets user, which initView reads for the family name
		// in the notice.
		getSessionIdAndToken();
		//1.初始化view
		initView();
	}

	private void initView() {
		mPersonScrollview = (ScrollView) findViewById(R.id.person_scrollview);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);	//返回
		mLinearHead = (FrameLayout) findViewById(R.id.linear_head);
		mIvHeadPic = (CircleImageView) findViewById(R.id.iv_headPic);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvRegister = (TextView) findViewById(R.id.tv_register);
		mRlNameAndLevel = (RelativeLayout) findViewById(R.id.rl_name_and_level);
		mTvUserName = (TextView) findViewById(R.id.tv_user_name);
		mIvLevelIcon = (ImageView) findViewById(R.id.iv_level_icon);
		mTvLevelCount = (TextView) findViewById(R.id.tv_level_count);
		mLlSigned = (LinearLayout) findViewById(R.id.ll_signed);
		mIvSign = (ImageView) findViewById(R.id.iv_sign);
		mLlIntegralCount = (LinearLayout) findViewById(R.id.ll_integral_count);
		mTvIntegralCount = (TextView) findViewById(R.id.tv_integral_count);
		mTvBindMobileForSign = (TextView) findViewById(R.id.tv_bind_mobile_for_sign);	//签到
		mHuaLongFamilyLayout = (LinearLayout) findViewById(R.id.hua_long_family_layout);
		mHuaLongFamilyMyCollection = (LinearLayout) findViewById(R.id.hua_long_family_my_collection);	//我的收藏
		mHuaLongFamilyMyComment = (LinearLayout) findViewById(R.id.hua_long_family_my_comment);	//我的评论
		mHuaLongFamilyMyPraised = (LinearLayout) findViewById(R.id.hua_long_family_my_praised);	//我的赞
		mHuaLongFamilyIntegralTask = (LinearLayout) findViewById(R.id.hua_long_family_integral_task);	//积分任务


		familyName = (TextView) findViewById(R.id.family_personal_family_name);
		// When there is no user or its homeName is empty, the family_main_name string is used as
		// the name; the rest of the sentence is fixed text saying the points are exchanged every
		// day at 00:00.
		familyName.setText(user == null || TextUtils.isEmpty(user.homeName) ? getString(R.string.family_main_name) + "的积分会在每天的00:00自动兑换为缙享北碚客户端的积分" : user.homeName + "的积分会在每天的00:00自动兑换为缙享北碚客户端的积分");

		mHuaLongFamilyMyCollection.setOnClickListener(FamilyPersonalActivity.this);
		mHuaLongFamilyMyComment.setOnClickListener(FamilyPersonalActivity.this);
		mHuaLongFamilyMyPraised.setOnClickListener(FamilyPersonalActivity.this);
		mHuaLongFamilyIntegralTask.setOnClickListener(FamilyPersonalActivity.this);
	}



	/**
	 * 1.获取sessionid 或者 token
	 */
	private void getSessionIdAndToken() {
		// Any exception is caught and printed. If Configs.getUserInfo returns null, the
		// getSessionId call throws, the string fields keep their earlier values and user stays
		// null, so the null checks in initView and initData take the logged-out branches.
		try {
			//1.获取SessionId
			user = Configs.getUserInfo();
			if (TextUtils.isEmpty(user.getSessionId())) {
				// Each of the three values is replaced with an empty string when null or empty, so
				// none of them is null after a run without errors.
				sessionId = "";
			} else {
				sessionId = user.getSessionId();
			}
			//2.获取token
			if (TextUtils.isEmpty(user.getToken())) {
				token = "";
			} else {
				token = user.getToken();
			}
			if (TextUtils.isEmpty(user.getTelephone())) {
				phone = "";
			} else {
				phone = user.getTelephone();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * 2.初始化数据
	 */
	private void initData() {
		//1.获取SessionId
		getSessionIdAndToken();

		//2.初始化头部：用户头像、等级、登录、注册；
		//2.1初始化 初始化登录与用户名
		if (user != null && user.getIs_login() != 0) {//非0为用户登录
			// Logged in as judged by getIs_login being non-zero: the nickname replaces the login
			// text and the register link.
			mTvName.setText("");
			mTvName.setVisibility(View.GONE);
			mTvUserName.setText("");
			mTvUserName.setText(user.getNickname());//显示用户的昵称
			mTvUserName.setVisibility(View.VISIBLE);
			mTvRegister.setVisibility(View.GONE);
		} else {
			// No user, or getIs_login is 0: show the login text and register link and hide the
			// nickname.
			mTvName.setText("登录");
			mTvName.setVisibility(View.VISIBLE);
			mTvRegister.setVisibility(View.VISIBLE);
			mTvUserName.setVisibility(View.GONE);
		}
		//2.2初始化 用户头像
		if (user != null && user.getToken() != null && !"".equals(user.getToken())
				&& user.getImg_url() != null && !"".equals(user.getImg_url())) {//已登录并且有头像的情况，有token代表登录了。
			// The avatar test uses a non-empty token and image URL, not getIs_login. With both
			// present, the picture is loaded through ImageLoader with the shared list options.
			ImageLoader.getInstance().displayImage(user.getImg_url(),
					mIvHeadPic, Options.getListOptions());
		} else {
			// 显示默认的图片
			if (user != null && !TextUtils.isEmpty(user.getToken())) {//已登录但没有头像的情况
				// There is a token but no image URL, so the generic avatar is shown.
				mIvHeadPic.setImageResource(R.drawable.personal_head_default);
			} else {//未登录的情况
				// No user or an empty token gets the white placeholder. After the avatar is set,
				// every resume passes the activity and the level, points and sign-in views to
				// UserIntegralSystem.userIntegralCenterInfo, with three trailing nulls.
				mIvHeadPic.setImageResource(R.drawable.icon_white_bg);
			}
		}
		// 3.initData 初始化数据，获取积分中心信息
		UserIntegralSystem.getInstance().userIntegralCenterInfo(FamilyPersonalActivity.this,
				mIvLevelIcon, mTvLevelCount,
				mTvIntegralCount, mLlIntegralCount, mTvBindMobileForSign, null, null, null);
	}


	@Override
	public void onClick(View view) {
		// Dispatches by view id. Only views given this listener in initView reach it.
		switch (view.getId()) {
			case R.id.hua_long_family_integral_task:  //积分任务
				// Opens the points-task page in the X5 web view with the top bar and title shown
				// and the bottom bar and top "more" button hidden. The URL is Net.HTML5 plus
				// point/rankView.html with appId as its query, wrapped by
				// IntentManager.setInfoUrl.
				WebViewIntentParam param = new WebViewIntentParam();
				param.setHideBottom(true);
				param.setHideTop(false);
				param.setHideTopMore(true);
				param.setTitleTop("积分任务");
				IntentManager.intentToX5WebView(mContext, param, IntentManager.setInfoUrl(Net.HTML5 + "point/rankView.html?"
						+"appId=" + Configs.appId));
				break;
			case R.id.iv_back:	//返回
				// RESULT_OK is set before finish so the caller receives it. The transition is
				// applied right after finish so this page slides out to the right.
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);//从左进入,从右离开
				break;
			case R.id.hua_long_family_my_collection:	//我的收藏
				// Each of the three list pages gets Configs.appId under the key appId and slides
				// in from the right.
				Intent intent = new Intent(this, MyCollectionActivity.class);
				intent.putExtra("appId", Configs.appId);//传递appId给我的收藏
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);//从右进入,从左离开
				break;
			case R.id.hua_long_family_my_comment:		//我的评论
				intent = new Intent(this, MyCommentActivity.class);
				intent.putExtra("appId", Configs.appId);//传递appId给我的评论
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);//从右进入,从左离开
				break;
			case R.id.hua_long_family_my_praised:	//我的赞
				intent = new Intent(this, MyPraisedActivity.class);
				intent.putExtra("appId", Configs.appId);//传递appId给我的赞
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);//从右进入,从左离开
				break;
			default:
				break;
		}
	}
}
