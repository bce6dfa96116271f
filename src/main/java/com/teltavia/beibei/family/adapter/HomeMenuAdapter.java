/*
 * Horizontal menu of family columns for a RecyclerView; each item shows a column icon and name and
 * opens the matching page when tapped. The list is held by reference: callers either change it in
 * place and call refreshAdapter(), or pass a new list to refreshAdapter(List). Item width is set
 * at bind time from the screen width and the item count. Taps read the position at click time, and
 * jumpToControl then picks the target activity by template code.
 */
package com.teltavia.beibei.family.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.beibei.R;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.family.bean.FamilyColumnsInfo;
import com.teltavia.beibei.family.holder.HomeMenuViewHolder;
import com.teltavia.beibei.family.speakOut.activity.FindActivity;
import com.teltavia.beibei.governance.controller.activity.NewListViewActivity;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.ScreenUtils;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<FamilyColumnsInfo> infoList;

	public HomeMenuAdapter(Context context, List<FamilyColumnsInfo> infoList) {
		this.context = context;
		this.infoList = infoList;
	}


	/**
	 * 刷新栏目列表
	 */
	public void refreshAdapter() {
		// For when the caller has changed the held list in place.
		notifyDataSetChanged();
	}
	/**
	 * 刷新栏目列表
	 */
	public void refreshAdapter(List<FamilyColumnsInfo> infoList) {
		// Replaces the list. A null list gives zero items through getItemCount.
		this.infoList = infoList;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_menu, parent, false);

		return new HomeMenuViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final HomeMenuViewHolder holder = (HomeMenuViewHolder) viewHolder;
		ViewGroup.LayoutParams layoutParams = holder.getLayout().getLayoutParams();
		// Up to five items share the screen width evenly; beyond five, each item takes a fifth and
		// the rest scroll. On a 1080px screen, 3 items get 360px each and 8 items get 216px each.
		// Binding only happens with at least one item, so the divisor is never zero.
		if (getItemCount() > 5) {
			layoutParams.width = ScreenUtils.getScreenWidth(context) / 5;
		} else {
			layoutParams.width = ScreenUtils.getScreenWidth(context) / getItemCount();
		}
		holder.getLayout().setLayoutParams(layoutParams);

		FamilyColumnsInfo info = infoList.get(position);
		// The icon URL is the column's image URL with 30.png appended.
		GlideUtils.loadImage(context, info.getImageUrl() + "30.png", holder.getImg());
		holder.getName().setText(info.getName());

		holder.getLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read when the item is tapped, not when it is bound. NO_POSITION,
				// meaning the item is removed or an update is pending, is ignored.
				int adapterPosition = holder.getAdapterPosition();
				if (adapterPosition != RecyclerView.NO_POSITION) {
					jumpToControl(adapterPosition);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return infoList == null ? 0 : infoList.size();
	}

	/**
	 * 根据栏目模板跳转到对应页面
	 *
	 * @param position
	 */
	private void jumpToControl(int position) {
		FamilyColumnsInfo info = infoList.get(position);
		// The SHAIYISHAI_NOMAR template opens FindActivity with no extras. Every other column
		// opens NewListViewActivity with the column id under both newsid and columnsId, the top
		// title shown, and the bottom bar and banner hidden.
		if ("SHAIYISHAI_NOMAR".equals(info.getTempletCode())) {
			//晒一晒
			context.startActivity(new Intent(context, FindActivity.class));
		} else {
			Intent intent = new Intent(context, NewListViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("columnName", info.getName());
			bundle.putString("newsid", info.getId());
			bundle.putString("appId", Configs.appId);
			bundle.putBoolean("isHideTopTitle", false);
			bundle.putBoolean("isHideBottom", true);
			bundle.putBoolean("isHideBanner", true);
			bundle.putString("columnsId", infoList.get(position).getId());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

}
