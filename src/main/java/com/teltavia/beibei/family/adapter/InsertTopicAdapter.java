/*
 * ListView adapter listing topics, each with a delete icon. It works on the caller's ArrayList
 * directly, so a delete removes the topic from that list as well as from the view. Rows are
 * recycled through a ViewHolder stored as the row view's tag.
 */
package com.teltavia.beibei.family.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.family.speakOut.bean.MomentsTopicDataClass;
import com.teltavia.beibei.util.ScreenUtils;

import java.util.ArrayList;

public class InsertTopicAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MomentsTopicDataClass.MomentsTopicDataListInfo> mInsertTopicInfo;
	private DelTopic delTopic;
	private int screenWidth = 0; // 屏幕宽度

	public InsertTopicAdapter(Context mContext,
	                          ArrayList<MomentsTopicDataClass.MomentsTopicDataListInfo> mInsertTopicInfo) {
		this.mContext = mContext;
		this.mInsertTopicInfo = mInsertTopicInfo;
		screenWidth = ScreenUtils.getScreenWidth(mContext);

	}

	/**
	 * 删除回调
	 *
	 * @param delTopic
	 */
	public void setDelTopic(DelTopic delTopic) {
		this.delTopic = delTopic;
	}

	@Override
	public int getCount() {

		// The list must be non-null; it is used without a null check.
		return mInsertTopicInfo.size();
	}

	@Override
	public Object getItem(int position) {

		return mInsertTopicInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_insert_topic, null);
			// A new row's holder is set as its tag first, then BaseActivity.initComponents fills
			// the holder's fields from the inflated layout. Recycled rows reuse that tag.
			convertView.setTag(holder = new ViewHolder());
			BaseActivity.initComponents(mContext, convertView, holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTopicContent.setText(mInsertTopicInfo.get(position).name);

		holder.ivDelTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by the position captured at bind time, then notifies so the ListView
				// rebinds and the remaining rows take their new positions.
				mInsertTopicInfo.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		ImageView ivDelTopic;
		TextView tvTopicContent;
	}

	public interface DelTopic {
		void listViewTypeCallBack(MomentsTopicDataClass.MomentsTopicDataListInfo insertTopicContent, int position);
	}
}
