/*
 * Shows the detail of one submitted advice record, with its content, the reply, and either an
 * image grid or a video preview. onCreate binds the views, reads the record from the launching
 * intent, and posts a request keyed by the record's advice id. The response fills the text fields
 * and stores the image list and video fields that the click handlers read later. Tapping a grid
 * cell opens a full-screen image viewer at that index. Tapping the video frame opens a player with
 * the stored URL, cover and direction.
 */
package com.teltavia.beibei.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.BigPicActivity2;
import com.teltavia.beibei.activity.VideoPlayerActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.bean.AdviceDetailBean;
import com.teltavia.beibei.family.bean.SuggestRecordBean;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdviceDetailActivity extends BaseActivity implements android.view.View.OnClickListener {
	private TextView mTvAdviceDetailTitle;
	private TextView mTvAdviceDetailContent;
	private TextView mTvAdviceDetailReplyContent;
	private TextView mTvAdviceDetailReplyName;
	private TextView mTvAdviceDetailReplyTime;
	private MyGridView mGvAdviceDetailImage;
	/**
	 * Image URLs split from the response. After a load this is a fixed-size list from
	 * Arrays.asList, read by both the grid bind callback and its click handler.
	 */
	private List<String> mListPicture;
	private SuggestRecordBean.SuggestRecord mSuggestRecord;
	private CommonAdapter mCommonadapter;
	private UserClass user;
	/**
	 * The last successful response, kept so the image viewer can be passed its descriptions.
	 */
	private AdviceDetailBean mAdviceDetailBean;
	private TextView mTvAdviceDetailTime;
	private LinearLayout mLinAdviceDetailLine1;
	private LinearLayout mLinAdviceDetailLine2;
	private LinearLayout mLinAdviceDetailReply;
	/**
	 * Both default to empty strings and are refreshed from the stored user before each request.
	 */
	private String sessionId = "";
	private String token = "";
	private LinearLayout llBack;

	private FrameLayout mFlShowVideo;
	private ImageView ivBgPicHorizontal; // 背景图
	private ImageView ivBgPicVertical; // 背景图
	/**
	 * Empty until a response carries a video, so tapping the frame before that passes empty
	 * strings to the player.
	 */
	private String mVideoUrl = "";
	private String mVideoImg = "";
	private ImageView mIvDeletepicture;
	/**
	 * Cover orientation from the server: "1" means horizontal, and any other value means vertical.
	 */
	private String videoImgDirection;

	/**
	 * Copies the session id and token from the stored user info, using empty strings when they are
	 * missing. Any exception, such as one from a null user object, is printed and leaves both
	 * fields at their previous values.
	 */
	private void getSessionIdAndToken() {
		try {
			user = Configs.getUserInfo();
			if (TextUtils.isEmpty(user.getSessionId())) {
				sessionId = "";
			} else {
				sessionId = user.getSessionId();
			}
			if (TextUtils.isEmpty(user.getToken())) {
				token = "";
			} else {
				token = user.getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice_detail);
		initView();
	}

	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(this);
		mTvAdviceDetailTitle = (TextView) findViewById(R.id.tv_advice_detail_title);
		mTvAdviceDetailTime = (TextView) findViewById(R.id.tv_advice_detail_time);
		mLinAdviceDetailLine1 = (LinearLayout) findViewById(R.id.lin_advice_detail_line1);
		mTvAdviceDetailContent = (TextView) findViewById(R.id.tv_advice_detail_content);
		mFlShowVideo =  (FrameLayout) findViewById(R.id.flShowVideo);
		mFlShowVideo.setOnClickListener(this);
		ivBgPicHorizontal = (ImageView) findViewById(R.id.ivBgPicHorizontal);
		ivBgPicVertical = (ImageView) findViewById(R.id.ivBgPicVertical);
		mIvDeletepicture = (ImageView) findViewById(R.id.iv_deletepicture);
		mGvAdviceDetailImage = (MyGridView) findViewById(R.id.gv_advice_detail_image);
		mLinAdviceDetailLine2 = (LinearLayout) findViewById(R.id.lin_advice_detail_line2);
		mLinAdviceDetailReply = (LinearLayout) findViewById(R.id.lin_advice_detail_reply);
		mTvAdviceDetailReplyContent = (TextView) findViewById(R.id.tv_advice_detail_reply_content);
		mTvAdviceDetailReplyName = (TextView) findViewById(R.id.tv_advice_detail_reply_name);
		mTvAdviceDetailReplyTime = (TextView) findViewById(R.id.tv_advice_detail_reply_time);
		// Data loading starts only after every view is bound, because the response callback writes
		// into these views.
		initData();
	}

	private void initData() {
		mListPicture = new ArrayList<>();
		Intent intent = getIntent();
		// The record arrives as a Serializable extra; when it is absent, getAdviceDetail returns
		// without sending a request.
		mSuggestRecord = (SuggestRecordBean.SuggestRecord) intent.getSerializableExtra(Configs.ADVICE_LIST_BEAN);
		getAdviceDetail();
	}


	private void getAdviceDetail() {
		if(mSuggestRecord == null){
			return;
		}
		// Refreshes the token from the stored user so each request carries the current login.
		getSessionIdAndToken();
		// The progress dialog is dismissed on both the success and failure paths below.
		showProgressDialogMyy();
		Map<String, String> map = new HashMap<>();
		map.put("appId", Configs.appId);
		map.put("token", token);//登录token
		// The advice id is built into the request URL, and the response is parsed into an
		// AdviceDetailBean.
		HttpHelper.getInstance().post(mContext, Net.splitAdviceIdUrl(mSuggestRecord.getAdviceId()), map, new HttpCallBack<AdviceDetailBean>() {

			@Override
			public void onSuccess(AdviceDetailBean obj) {
				// Only code "0" with non-null data counts as success; any other response just
				// shows its msg as a toast, if there is one.
				if (!TextUtils.isEmpty(obj.code) && obj.code.equals("0") && obj.data != null) {
					mAdviceDetailBean = obj;
					mTvAdviceDetailTitle.setText(obj.getData().getTitle());
					mTvAdviceDetailTime.setText(obj.getData().getCreateTime());
					mTvAdviceDetailContent.setText(obj.getData().getContent());
					// The reply block is shown only when there is reply content, but its three
					// text fields are set in either case.
					if (!TextUtils.isEmpty(obj.getData().getReplyContent()) && obj.getData().getReplyContent() != null) {
						mLinAdviceDetailReply.setVisibility(View.VISIBLE);

					} else {
						mLinAdviceDetailReply.setVisibility(View.GONE);
					}
					mTvAdviceDetailReplyContent.setText(obj.getData().getReplyContent());
					mTvAdviceDetailReplyName.setText(obj.getData().getReplyName());
					mTvAdviceDetailReplyTime.setText(obj.getData().getReplyTime());
					if (!TextUtils.isEmpty(obj.getData().getImgs())) {
						// A comma-separated string such as "a.jpg,b.jpg" gives two grid cells, in
						// that order.
						String[] urls = obj.getData().getImgs().split(",");
						mListPicture = Arrays.asList(urls);

						//多图
						mGvAdviceDetailImage.setVisibility(View.VISIBLE);
						mCommonadapter = new CommonAdapter(mContext, mListPicture, R.layout.item_addpicture, ViewHolder.class, mHandleCallBack);
						mGvAdviceDetailImage.setAdapter(mCommonadapter);
					}
					// When a video URL is present, the grid is hidden even if images were loaded
					// just above, and the video frame takes its place.
					if (!TextUtils.isEmpty(obj.getData().getVideoUrl())){
						mVideoUrl = obj.data.videoUrl;
						mVideoImg = obj.data.videoImg;
						videoImgDirection = obj.data.videoImgDirection;
						mFlShowVideo.setVisibility(View.VISIBLE);
						mGvAdviceDetailImage.setVisibility(View.GONE);
						// A direction of "1" loads the cover into the horizontal image view; any
						// other value uses the vertical one.
						if (obj.getData().getVideoImgDirection().equals("1")){  //横屏
							ivBgPicHorizontal.setVisibility(View.VISIBLE);
							ivBgPicVertical.setVisibility(View.GONE);
							GlideUtils.loadImage(AdviceDetailActivity.this,mVideoImg,ivBgPicHorizontal);
						}else {
							ivBgPicHorizontal.setVisibility(View.GONE);
							ivBgPicVertical.setVisibility(View.VISIBLE);
							GlideUtils.loadImage(AdviceDetailActivity.this,mVideoImg,ivBgPicVertical);
						}
					}
				} else if (!TextUtils.isEmpty(obj.msg)) {
					showToast(obj.msg);
				}
				dismissProgressDialogMyy();
			}

			@Override
			public void onFailure(String err) {
				dismissProgressDialogMyy();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.flShowVideo:
				Intent mIntent = new Intent(mContext,VideoPlayerActivity.class);
				mIntent.putExtra("fileurl",mVideoUrl);
				mIntent.putExtra("picurl",mVideoImg);
				// The stored direction string is parsed to an int for the player, so "1" becomes
				// 1, meaning horizontal.
				mIntent.putExtra("videoImgDirection",Integer.parseInt(videoImgDirection));  // 视频方向 1：横屏，其余为竖屏
				startActivity(mIntent);
				break;
			default:
				break;
		}
	}

	/**
	 * The holder type handed to CommonAdapter; the adapter passes instances of it back to handle,
	 * which casts them.
	 */
	public static class ViewHolder {
		ImageView ivsendpicture;
		ImageView ivdeletepicture;
	}

	private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {

		// Binds one grid cell: it sizes the image, loads its URL and attaches a click handler that
		// opens the full-size viewer.
		@Override
		public void handle(final int position, View view,
						   ViewGroup parent, Object holder, Object data) {
			ViewHolder viewHolder = (ViewHolder) holder;

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.ivsendpicture.getLayoutParams();
			// The cell is sized from the screen width, so a 1080 px screen gives 360 x 270 px
			// cells.
			params.width = ScreenUtils.getScreenWidth(mContext)/3;
			params.height = ScreenUtils.getScreenWidth(mContext)/4;
			viewHolder.ivsendpicture.setLayoutParams(params);
			// An empty URL skips loading, so the cell keeps whatever its layout shows.
			if (!TextUtils.isEmpty(mListPicture.get(position))) {
				GlideUtils.loadImage(mContext,mListPicture.get(position), viewHolder.ivsendpicture,R.drawable.icon_default4x3);
			}
			// The delete icon from the shared picture item layout is hidden in this view.
			viewHolder.ivdeletepicture.setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewListItemDataClass.NewListInfo mNewsCollectionInfo = new NewListItemDataClass.NewListInfo();

					StringBuilder imageSb = new StringBuilder();
					// Builds the full-size list by removing "_226x226" from each URL, so
					// "x_226x226.jpg" becomes "x.jpg", and joins the results with commas.
					for (int i = 0; i < mListPicture.size(); i++) {
						String imgurl = mListPicture.get(i);
						if (imgurl.contains("_226x226")) {
							imgurl = imgurl.replaceAll("_226x226", "");
						}
						// A comma is added only between entries, so one image gives a string with
						// no comma at all.
						if (imageSb.toString().length() == 0) {
							imageSb.append(imgurl);
						} else {
							imageSb.append(",");
							imageSb.append(imgurl);
						}
					}

					mNewsCollectionInfo.images = imageSb.toString();
					Intent intent = new Intent(mContext, BigPicActivity2.class);
					intent.putExtra("strImage", imageSb.toString());
					// Descriptions are attached only when a response has been stored and its descs
					// value is non-empty.
					if (mAdviceDetailBean != null && mAdviceDetailBean.getData()!= null) {
						if (!TextUtils.isEmpty(mAdviceDetailBean.getData().getDescs())) {
							intent.putExtra("strImagedescs", mAdviceDetailBean.getData().getDescs());
						}
					}
					intent.putExtra("typeclass", "0");
					intent.putExtra("savedetail", "00");
					intent.putExtra("fromActivtiy", "newdetail");
					// The tapped position is passed so the viewer opens on that image, not on the
					// first one.
					intent.putExtra("indexStart", position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", mNewsCollectionInfo);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					// The custom transition must be applied right after startActivity for it to
					// take effect on this launch.
					mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
				}
			});
		}
	};
}
