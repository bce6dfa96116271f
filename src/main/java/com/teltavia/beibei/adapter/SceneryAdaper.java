/*
 * Binds a list of SceneryContentVo items to a ListView in three row layouts, picked by each item's
 * list-view type: a small single image (type 1), a full-width image (type 2) or three images side
 * by side (type 3). getView first asks getItemViewType for the type. It then reuses the recycled
 * row's holder when the row's tag holds the matching holder class, or inflates the matching layout
 * and caches its views in a new holder. Finally it sizes the images from the screen width and
 * fills in the text. On every bind it reads settings row 1 through SettingDao: when the isNoPic
 * flag is 0 the item's URL goes to the shared ImageLoader, otherwise a fixed drawable URI is
 * shown, and items whose type name is "专题" hide their comment or address block.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.beibei.R;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.SceneryContentVo;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.util.ScreenUtils;

import java.util.List;

public class SceneryAdaper extends BaseAdapter {

	/**
	 * Backing list read by index on every call; the constructor keeps the caller's list reference
	 * itself, so the adapter and the caller share one list.
	 */
	private List<SceneryContentVo> mSceneryContentVos;
	private LayoutInflater inflater;
	/**
	 * Taken once at construction from ScreenUtils; every image size set in getView is derived from
	 * this single value.
	 */
	private int screenWidth;

	private Context context;

	public SceneryAdaper(Context context,
			List<SceneryContentVo> mSceneryContentVos) {
		this.mSceneryContentVos = mSceneryContentVos;
		this.context = context;
		inflater = LayoutInflater.from(context);
		screenWidth = ScreenUtils.getScreenWidth(context);
	}

	@Override
	public int getCount() {
		return mSceneryContentVos.size();
	}

	@Override
	public Object getItem(int position) {
		return mSceneryContentVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps the item's list-view type string to 2 for "2", 3 for "3" and 1 for anything else,
		// null included; e.g. "5" or null gives 1. getView's switch relies on these three values
		// only.
		int ret = 0;
		if (mSceneryContentVos.get(position).getListViewType() != null
				&& mSceneryContentVos.get(position).getListViewType()
						.equals("2")) {
			ret = 2;
		} else if (mSceneryContentVos.get(position).getListViewType() != null
				&& mSceneryContentVos.get(position).getListViewType()
						.equals("3")) {
			ret = 3;
		} else {
			ret = 1;
		}
		return ret;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decides both which layout and holder the row uses and which binding branch runs
		// below, so the two switches must agree on it.
		int viewType = getItemViewType(position);
		ViewHolderOne mViewHolderOne = null;
		ViewHolderThree mViewHolderThree = null;
		ViewHolderBig mViewHolderBig = null;
		// A recycled row may have been built for another type, so its tag is checked against this
		// type's holder class; only on a match are the cached views reused, otherwise the matching
		// layout is inflated afresh.
		if (convertView != null) {
			switch (viewType) {
			case 1:
				if (convertView.getTag() instanceof ViewHolderOne) {
					mViewHolderOne = (ViewHolderOne) convertView.getTag();
				} else {
					mViewHolderOne = new ViewHolderOne();
					// Inflated with a null parent; the views are looked up once here and the
					// holder is stored as the row's tag so the next bind of this row skips
					// findViewById.
					convertView = inflater.inflate(
							R.layout.busniess_one_listview_item, null);
					mViewHolderOne.mIvonpictureimages = (ImageView) convertView
							.findViewById(R.id.ivonpictureimages);
					mViewHolderOne.mTvonpicturetitle = (TextView) convertView
							.findViewById(R.id.tvonpicturetitle);
					mViewHolderOne.mBuniessListviewItemAdd = (TextView) convertView
							.findViewById(R.id.buniess_listview_item_add);
					mViewHolderOne.mTvoneviewCount = (TextView) convertView
							.findViewById(R.id.tvoneviewCount);
					mViewHolderOne.mScenery_tv_special = (TextView) convertView
							.findViewById(R.id.scenery_tv_special);
					mViewHolderOne.llCommentViews = (LinearLayout) convertView
							.findViewById(R.id.llCommentViews);
					convertView.setTag(mViewHolderOne);
				}
				break;
			case 2:
				if (convertView.getTag() instanceof ViewHolderBig) {
					mViewHolderBig = (ViewHolderBig) convertView.getTag();
				} else {
					mViewHolderBig = new ViewHolderBig();
					convertView = inflater.inflate(
							R.layout.busniess_listview_item, null);
					mViewHolderBig.buniess_listview_item_image = (ImageView) convertView
							.findViewById(R.id.buniess_listview_item_image);
					mViewHolderBig.buniess_listview_item_shopname = (TextView) convertView
							.findViewById(R.id.buniess_listview_item_shopname);
					mViewHolderBig.buniess_listview_item_add = (TextView) convertView
							.findViewById(R.id.buniess_listview_item_add);
					mViewHolderBig.buniess_listview_item_comments = (TextView) convertView
							.findViewById(R.id.buniess_listview_item_comments);
					mViewHolderBig.tvSetTop = (TextView) convertView
							.findViewById(R.id.tvSetTop);
					mViewHolderBig.tvinfoLabel = (TextView) convertView
							.findViewById(R.id.tvinfoLabel);
					mViewHolderBig.mScenery_tv_special = (TextView) convertView
							.findViewById(R.id.scenery_tv_special);

					mViewHolderBig.rlShowMsg = (RelativeLayout) convertView
							.findViewById(R.id.rlShowMsg);
					convertView.setTag(mViewHolderBig);
				}
				break;
			case 3:
				if (convertView.getTag() instanceof ViewHolderThree) {
					mViewHolderThree = (ViewHolderThree) convertView.getTag();
				} else {
					mViewHolderThree = new ViewHolderThree();
					convertView = inflater.inflate(
							R.layout.busniess_three_listview_item, null);
					mViewHolderThree.mTvthreepictureone = (ImageView) convertView
							.findViewById(R.id.tvthreepictureone);
					mViewHolderThree.mTvthreepicturetwo = (ImageView) convertView
							.findViewById(R.id.tvthreepicturetwo);
					mViewHolderThree.mTvthreepicturethree = (ImageView) convertView
							.findViewById(R.id.tvthreepicturethree);
					mViewHolderThree.mTvthreepicturetitle = (TextView) convertView
							.findViewById(R.id.tvthreepicturetitle);
					mViewHolderThree.mBuniessListviewItemAdd = (TextView) convertView
							.findViewById(R.id.buniess_listview_item_add);
					mViewHolderThree.mScenery_tv_special = (TextView) convertView
							.findViewById(R.id.scenery_tv_special);

					mViewHolderThree.lin_address = (LinearLayout) convertView
							.findViewById(R.id.lin_address);
					convertView.setTag(mViewHolderThree);
				}
				break;
			default:
				break;
			}

		} else {
			// No row to recycle: inflate the layout for this type and cache its views in a new
			// holder, the same steps as the mismatch path above.
			switch (viewType) {
			case 1:
				mViewHolderOne = new ViewHolderOne();
				convertView = inflater.inflate(R.layout.busniess_one_listview_item, null);
				mViewHolderOne.mIvonpictureimages = (ImageView) convertView.findViewById(R.id.ivonpictureimages);
				mViewHolderOne.mTvonpicturetitle = (TextView) convertView.findViewById(R.id.tvonpicturetitle);
				mViewHolderOne.mBuniessListviewItemAdd = (TextView) convertView.findViewById(R.id.buniess_listview_item_add);
				mViewHolderOne.mTvoneviewCount = (TextView) convertView.findViewById(R.id.tvoneviewCount);
				mViewHolderOne.mScenery_tv_special = (TextView) convertView.findViewById(R.id.scenery_tv_special);
				mViewHolderOne.llCommentViews = (LinearLayout) convertView.findViewById(R.id.llCommentViews);
				convertView.setTag(mViewHolderOne);
				break;
			case 2:
				mViewHolderBig = new ViewHolderBig();
				convertView = inflater.inflate(R.layout.busniess_listview_item, null);
				mViewHolderBig.buniess_listview_item_image = (ImageView) convertView
						.findViewById(R.id.buniess_listview_item_image);
				mViewHolderBig.buniess_listview_item_shopname = (TextView) convertView
						.findViewById(R.id.buniess_listview_item_shopname);
				mViewHolderBig.buniess_listview_item_add = (TextView) convertView
						.findViewById(R.id.buniess_listview_item_add);
				mViewHolderBig.buniess_listview_item_comments = (TextView) convertView
						.findViewById(R.id.buniess_listview_item_comments);
				mViewHolderBig.tvSetTop = (TextView) convertView
						.findViewById(R.id.tvSetTop);
				mViewHolderBig.tvinfoLabel = (TextView) convertView
						.findViewById(R.id.tvinfoLabel);
				mViewHolderBig.mScenery_tv_special = (TextView) convertView
						.findViewById(R.id.scenery_tv_special);
				mViewHolderBig.rlShowMsg = (RelativeLayout) convertView
						.findViewById(R.id.rlShowMsg);
				convertView.setTag(mViewHolderBig);
				break;
			case 3:
				mViewHolderThree = new ViewHolderThree();
				convertView = inflater.inflate(
						R.layout.busniess_three_listview_item, null);
				mViewHolderThree.mTvthreepictureone = (ImageView) convertView
						.findViewById(R.id.tvthreepictureone);
				mViewHolderThree.mTvthreepicturetwo = (ImageView) convertView
						.findViewById(R.id.tvthreepicturetwo);
				mViewHolderThree.mTvthreepicturethree = (ImageView) convertView
						.findViewById(R.id.tvthreepicturethree);
				mViewHolderThree.mTvthreepicturetitle = (TextView) convertView
						.findViewById(R.id.tvthreepicturetitle);
				mViewHolderThree.mBuniessListviewItemAdd = (TextView) convertView
						.findViewById(R.id.buniess_listview_item_add);

				mViewHolderThree.mScenery_tv_special = (TextView) convertView
						.findViewById(R.id.scenery_tv_special);
				mViewHolderThree.lin_address = (LinearLayout) convertView
						.findViewById(R.id.lin_address);
				convertView.setTag(mViewHolderThree);
				break;
			default:
				mViewHolderOne = new ViewHolderOne();
				convertView = inflater.inflate(
						R.layout.busniess_one_listview_item, null);
				mViewHolderOne.mIvonpictureimages = (ImageView) convertView
						.findViewById(R.id.ivonpictureimages);
				mViewHolderOne.mTvonpicturetitle = (TextView) convertView
						.findViewById(R.id.tvonpicturetitle);
				mViewHolderOne.mBuniessListviewItemAdd = (TextView) convertView
						.findViewById(R.id.buniess_listview_item_add);
				mViewHolderOne.mTvoneviewCount = (TextView) convertView
						.findViewById(R.id.tvoneviewCount);
				mViewHolderOne.mScenery_tv_special = (TextView) convertView
						.findViewById(R.id.scenery_tv_special);
				mViewHolderOne.llCommentViews = (LinearLayout) convertView
						.findViewById(R.id.llCommentViews);
				convertView.setTag(mViewHolderOne);
				break;
			}
		}
		// Binding stage: only the holder matching viewType was set above, so each case touches its
		// own holder and no other.
		switch (viewType) {
		case 1:
			// The cast needs the image's parent in busniess_one_listview_item to be a
			// LinearLayout. The image is a quarter of the screen width at 4:3; a 1080 width gives
			// 270 by 202, since 810/4 truncates.
			LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mViewHolderOne.mIvonpictureimages
					.getLayoutParams();
			mLayoutParams.width = screenWidth / 4;
			mLayoutParams.height = (screenWidth / 4) * 3 / 4;
			mViewHolderOne.mIvonpictureimages.setLayoutParams(mLayoutParams);

			// 是不是有图模式
			try {
				// Settings row 1 is read on every bind. If the row is missing, no image call is
				// made. A flag of 0 loads the item URL and falls back to the fixed drawable URI
				// when the URL is null; any other flag shows that drawable. An exception is
				// printed and the text below is still bound.
				SettingClass mClass = new SettingDao(context).queryForId(1);
				if (mClass != null) {
					if (mClass.isNoPic == 0) {
						if (mSceneryContentVos.get(position).getImageUrl() != null) {
							ImageLoader.getInstance().displayImage(
									mSceneryContentVos.get(position)
											.getImageUrl(),
									mViewHolderOne.mIvonpictureimages);
						} else {
							ImageLoader.getInstance().displayImage(
									"drawable://2131231318",
									mViewHolderOne.mIvonpictureimages);
						}
					} else {
						ImageLoader.getInstance().displayImage(
								"drawable://2131231318",
								mViewHolderOne.mIvonpictureimages);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Rows whose type name equals "专题" hide the comment block; the equals call is made on
			// the type name, so that name must not be null.
			if (mSceneryContentVos.get(position).getTypeName().equals("专题")) {
				mViewHolderOne.llCommentViews.setVisibility(View.GONE);
			} else {
				mViewHolderOne.llCommentViews.setVisibility(View.VISIBLE);
			}

			// Set visible on every bind, so a recycled row always shows the type label regardless
			// of its earlier state.
			mViewHolderOne.mScenery_tv_special.setVisibility(View.VISIBLE);
			mViewHolderOne.mScenery_tv_special
					.setText(""
							+ mSceneryContentVos.get(position).getTypeName());
			mViewHolderOne.mTvonpicturetitle.setText(mSceneryContentVos.get(
					position).getName());

			// The address text view receives the item's formatted distance.
			mViewHolderOne.mBuniessListviewItemAdd
					.setText(mSceneryContentVos.get(position)
							.getDistanceFormatted());
			break;
		case 2:

			// Full-width image whose height is 3/7 of the screen width, multiplied before
			// dividing; a 1080 width gives 3240/7 = 462. The cast needs the image's parent in
			// busniess_listview_item to be a RelativeLayout.
			RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) mViewHolderBig.buniess_listview_item_image
					.getLayoutParams();
			mLayoutParams2.height = screenWidth * 3 / 7;
			mViewHolderBig.buniess_listview_item_image
					.setLayoutParams(mLayoutParams2);
			// 是不是有图模式
			try {
				// Same settings lookup and image choice as the single-image row, aimed at the
				// large image.
				SettingClass mClass = new SettingDao(context).queryForId(1);
				if (mClass != null) {
					if (mClass.isNoPic == 0) {
						if (mSceneryContentVos.get(position).getImageUrl() != null) {
							ImageLoader.getInstance().displayImage(
									mSceneryContentVos.get(position)
											.getImageUrl(),
									mViewHolderBig.buniess_listview_item_image);
						} else {
							ImageLoader.getInstance().displayImage(
									"drawable://2131231318",
									mViewHolderBig.buniess_listview_item_image);
						}
					} else {
						ImageLoader.getInstance().displayImage(
								"drawable://2131231318",
								mViewHolderBig.buniess_listview_item_image);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For "专题" items the whole rlShowMsg block is hidden rather than a comment line.
			if (mSceneryContentVos.get(position).getTypeName().equals("专题")) {
				mViewHolderBig.rlShowMsg.setVisibility(View.GONE);
			} else {
				mViewHolderBig.rlShowMsg.setVisibility(View.VISIBLE);
			}

			mViewHolderBig.mScenery_tv_special.setVisibility(View.VISIBLE);
			mViewHolderBig.mScenery_tv_special
					.setText(""
							+ mSceneryContentVos.get(position).getTypeName());
			mViewHolderBig.buniess_listview_item_shopname
					.setText(mSceneryContentVos.get(position).getName());
			mViewHolderBig.buniess_listview_item_add
					.setText(mSceneryContentVos.get(position)
							.getDistanceFormatted());
			break;
		case 3:
			// The first image takes a full third of the screen width, while the second and third
			// each take a third of the width less 20, all at 4:3. With 1080 the first is 360 by
			// 270 and the other two are 353 by 264.
			LinearLayout.LayoutParams mLayoutParams3 = (LinearLayout.LayoutParams) mViewHolderThree.mTvthreepictureone
					.getLayoutParams();
			mLayoutParams3.height = (screenWidth / 3) * 3 / 4;
			mLayoutParams3.width = screenWidth / 3;
			mViewHolderThree.mTvthreepictureone.setLayoutParams(mLayoutParams3);

			LinearLayout.LayoutParams mLayoutParams4 = (LinearLayout.LayoutParams) mViewHolderThree.mTvthreepicturetwo
					.getLayoutParams();
			mLayoutParams4.height = ((screenWidth - 20) / 3) * 3 / 4;
			mLayoutParams4.width = (screenWidth - 20) / 3;
			mViewHolderThree.mTvthreepicturetwo.setLayoutParams(mLayoutParams4);

			LinearLayout.LayoutParams mLayoutParams5 = (LinearLayout.LayoutParams) mViewHolderThree.mTvthreepicturethree
					.getLayoutParams();
			mLayoutParams5.height = ((screenWidth - 20) / 3) * 3 / 4;
			mLayoutParams5.width = (screenWidth - 20) / 3;
			mViewHolderThree.mTvthreepicturethree
					.setLayoutParams(mLayoutParams5);

			// imageUrl is treated as a comma-separated list here; urls stays null for a null or
			// empty string, which leads to the all-drawable branch below.
			String[] urls = null;
			if (!TextUtils.isEmpty(mSceneryContentVos.get(position)
					.getImageUrl())) {
				urls = mSceneryContentVos.get(position).getImageUrl()
						.split(",");
			}

			try {
				SettingClass mClass = new SettingDao(context).queryForId(1);
				if (mClass.getIsNoPic() == 0) {
					// Slots are filled left to right from as many URLs as exist, up to three, and
					// the fixed drawable fills the rest; "a,b" loads a and b and puts the drawable
					// in the third slot. URLs past the third are not loaded.
					if (urls != null && urls.length > 2) {
						ImageLoader.getInstance().displayImage(urls[0],
								mViewHolderThree.mTvthreepictureone);
						ImageLoader.getInstance().displayImage(urls[1],
								mViewHolderThree.mTvthreepicturetwo);
						ImageLoader.getInstance().displayImage(urls[2],
								mViewHolderThree.mTvthreepicturethree);
					} else if (urls != null && urls.length > 1) {
						ImageLoader.getInstance().displayImage(urls[0],
								mViewHolderThree.mTvthreepictureone);
						ImageLoader.getInstance().displayImage(urls[1],
								mViewHolderThree.mTvthreepicturetwo);
						ImageLoader.getInstance().displayImage(
								"drawable://2131231318",
								mViewHolderThree.mTvthreepicturethree);
					} else if (urls != null && urls.length > 0) {
						ImageLoader.getInstance().displayImage(urls[0],
								mViewHolderThree.mTvthreepictureone);
						ImageLoader.getInstance().displayImage(
								"drawable://2131231318",
								mViewHolderThree.mTvthreepicturetwo);
						ImageLoader.getInstance().displayImage(
								"drawable://2131231318",
								mViewHolderThree.mTvthreepicturethree);
					} else {
						ImageLoader.getInstance().displayImage(
								"drawable://2131231318",
								mViewHolderThree.mTvthreepictureone);
						ImageLoader.getInstance().displayImage(
								"drawable://2131231318",
								mViewHolderThree.mTvthreepicturetwo);
						ImageLoader.getInstance().displayImage(
								"drawable://2131231318",
								mViewHolderThree.mTvthreepicturethree);
					}
				} else {
					ImageLoader.getInstance().displayImage(
							"drawable://2131231318",
							mViewHolderThree.mTvthreepictureone);
					ImageLoader.getInstance().displayImage(
							"drawable://2131231318",
							mViewHolderThree.mTvthreepicturetwo);
					ImageLoader.getInstance().displayImage(
							"drawable://2131231318",
							mViewHolderThree.mTvthreepicturethree);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For "专题" items the address row lin_address is hidden.
			if (mSceneryContentVos.get(position).getTypeName().equals("专题")) {
				mViewHolderThree.lin_address.setVisibility(View.GONE);
			} else {
				mViewHolderThree.lin_address.setVisibility(View.VISIBLE);
			}

			mViewHolderThree.mScenery_tv_special.setVisibility(View.VISIBLE);
			mViewHolderThree.mScenery_tv_special
					.setText(""
							+ mSceneryContentVos.get(position).getTypeName());
			mViewHolderThree.mTvthreepicturetitle
					.setText(mSceneryContentVos.get(position).getName());

			mViewHolderThree.mBuniessListviewItemAdd
					.setText(mSceneryContentVos.get(position)
							.getDistanceFormatted());
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * Views of the single-image row, found once per inflate and kept as the row's tag.
	 */
	private static class ViewHolderOne {
		public ImageView mIvonpictureimages;
		public TextView mTvonpicturetitle;
		public TextView mBuniessListviewItemAdd;
		public TextView mTvoneviewCount;
		public TextView mScenery_tv_special;
		LinearLayout llCommentViews;
	}

	/**
	 * Views of the three-image row, including the address row that "专题" items hide.
	 */
	private static class ViewHolderThree {
		public ImageView mTvthreepictureone;
		public ImageView mTvthreepicturetwo;
		public ImageView mTvthreepicturethree;
		public TextView mTvthreepicturetitle;
		public TextView mBuniessListviewItemAdd;
		public TextView mScenery_tv_special;

		public LinearLayout lin_address;
	}

	/**
	 * Views of the full-width image row; rlShowMsg is the block hidden for "专题" items.
	 */
	private static class ViewHolderBig {
		ImageView buniess_listview_item_image;
		TextView buniess_listview_item_shopname;
		TextView buniess_listview_item_add;
		TextView buniess_listview_item_comments;
		TextView tvSetTop;
		TextView tvinfoLabel;
		TextView mScenery_tv_special;

		RelativeLayout rlShowMsg;
	}
}
