/*
 * Pixel-density conversions and the mapping of news items to list view types. filterOnSupportNews
 * walks the list in place and drops any item whose computed type is -1.
 */
package com.teltavia.beibei.util;

import android.content.Context;
import android.text.TextUtils;

import com.teltavia.beibei.dataclass.NewListItemDataClass.NewListInfo;

import java.util.Iterator;
import java.util.List;

public class DataTools {
	public static final int TYPE_ITEM0 = 0;
	public static final int TYPE_ITEM1 = 1;
	public static final int TYPE_ITEM2 = 2;
	public static final int TYPE_ITEM3 = 3;
	public static final int TYPE_ITEM4 = 4;
	public static final int TYPE_ITEM5 = 5;
	private static final int TYPE_ITEM6 = 6;


	/**
	 * 根据分辨率从dip的单位转成px
	 */
	public static int dip2px(Context context, float dipValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dipValue * scale + 0.5f);
	}

	/**
	 * 根据分辨率从px转成dip的单位
	 */
	public static int px2dip(Context context, float pxValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(pxValue / scale + 0.5f);
	}

	/**
	 * 过滤掉拿不到视图类型的item
	 */
	public static List<NewListInfo> filterOnSupportNews(List<NewListInfo> listInfos, String pageName, String listType) {
		Iterator<NewListInfo> iterator = listInfos.iterator();
		while (iterator.hasNext()) {
			NewListInfo info = iterator.next();
			int itemViewType = getItemViewType(info, pageName, listType);
			if (itemViewType == -1) {
				iterator.remove();
			}
		}
		return listInfos;
	}

	/**
	 * 获得视图类型
	 * <p/>
	 * 3为我的收藏item布局，5为我的收藏中sourceType为5的item布局，6为h5布局
	 */
	private static int getItemViewType(NewListInfo info, String pageName, String listType) {
		int type = 0;

		if (!TextUtils.isEmpty(pageName) && pageName.equals("MyCollection")
				&& !TextUtils.isEmpty(info.sourceType) && !info.sourceType.equals("1")) { // 我的收藏中的非普通新闻
			if (info.sourceType.equals("5")) {
				type = DataTools.TYPE_ITEM5;
			} else {
				type = DataTools.TYPE_ITEM3;
			}
		} else {
			try {
				if (info != null) {
					if (!TextUtils.isEmpty(info.contentUrl)) { // 是否h5
						type = DataTools.TYPE_ITEM6;
					} else if ("NEWS_NORMAL_NOTOP_PLF".equals(listType)) {
						type = DataTools.TYPE_ITEM4;
					} else if (("MyCollection".equals(pageName) || "NewsSearchActivity".equals(pageName)) && "4".equals(info.listViewType)) {
						type = DataTools.TYPE_ITEM2;
					} else if (!TextUtils.isEmpty(info.listViewType)) {
						type = Integer.parseInt(info.listViewType);
					} else {
						type = DataTools.TYPE_ITEM0;
					}
				} else {
					type = DataTools.TYPE_ITEM0;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				type = DataTools.TYPE_ITEM0;
			}
		}

		int valid = -1;
		// Any value outside 0 to 6 becomes 0. For example, listViewType "9" parses to 9 and ends
		// up as TYPE_ITEM0.
		switch (type) {
			case TYPE_ITEM0:
			case TYPE_ITEM1:
			case TYPE_ITEM2:
			case TYPE_ITEM3:
			case TYPE_ITEM4:
			case TYPE_ITEM5:
			case TYPE_ITEM6:
				valid = type;
				break;
			default:
				valid = DataTools.TYPE_ITEM0;
				break;
		}

		return valid;
	}
}
