/*
 * RecyclerView adapter for suggestion records, showing a title, a time and a status badge in each
 * row. convert maps the status code to the badge text, and for two of the codes also to its
 * background and text color. Taps on the row container are registered as child clicks for the
 * list's owner to handle.
 */
package com.teltavia.beibei.family.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltavia.beibei.R;
import com.teltavia.beibei.family.bean.SuggestRecordBean;

import java.util.List;

public class SuggestRecordRecyclerViewAdapter extends BaseQuickAdapter<SuggestRecordBean.SuggestRecord, BaseViewHolder> {

	public SuggestRecordRecyclerViewAdapter(List<SuggestRecordBean.SuggestRecord> data) {
		super(R.layout.item_suggest_record_recyclerview, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, SuggestRecordBean.SuggestRecord item) {
		helper.setText(R.id.tv_suggest_record_title, item.getTitle());
		helper.setText(R.id.tv_suggest_record_time, item.getTime());
		TextView textView = helper.getView(R.id.tv_suggest_record_status);
		switch (item.getStatus()) {
			// -1 shows the unreplied text with the no-reply background and the f8 color. 1 shows
			// the replied text in the theme color. 99 only changes the text to deleted. Any other
			// code leaves the badge as it was.
			case -1:
				helper.setText(R.id.tv_suggest_record_status, "未回复");
				textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_advice_list_no_reply_circle));
				textView.setTextColor(mContext.getResources().getColor(R.color.f8));
				break;
			case 1:
				helper.setText(R.id.tv_suggest_record_status, "已回复");
				textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_advice_list_replyed_circle));
				textView.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
				break;
			case 99:
				helper.setText(R.id.tv_suggest_record_status, "已删除");
				break;
			default:
				break;
		}
		// Sends taps on the row container to BaseQuickAdapter's item child click listener.
		helper.addOnClickListener(R.id.lin_suggest_record);
	}
}
