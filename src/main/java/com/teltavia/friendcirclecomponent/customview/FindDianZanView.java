package com.teltavia.friendcirclecomponent.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.teltavia.friendcirclecomponent.bean.PraisesAndCommentDatasInfo;

import java.util.ArrayList;
import java.util.List;

/** The row of praisers of a friend-circle post: the moments' FindDianZanView over this bean. */
public class FindDianZanView extends com.teltavia.beibei.view.FindDianZanView {

    /** Told which name was tapped. */
    public interface OnDianZanCallBack {
        void dianZanCallBack(PraisesAndCommentDatasInfo dianzanViewDataClass);
    }

    public FindDianZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** As the moments' setDianData: the icon, the names of praises, callBack gets the tapped entry. */
    public void setDianData(boolean limitLines, int iconResId, List<PraisesAndCommentDatasInfo> praises,
                            OnDianZanCallBack callBack) {
        setEntries(limitLines ? 2 : Integer.MAX_VALUE, iconResId, praises, callBack);
    }

    void setEntries(int maxLines, int iconResId, final List<PraisesAndCommentDatasInfo> entries,
                    final OnDianZanCallBack callBack) {
        List<String> names = new ArrayList<>();
        if (entries != null) {
            for (PraisesAndCommentDatasInfo entry : entries) {
                names.add(entry == null ? null : entry.nickName);
            }
        }
        setNames(maxLines, iconResId, names, new OnNameClick() {
            @Override
            public void onNameClick(int position) {
                if (callBack != null) {
                    callBack.dianZanCallBack(entries.get(position));
                }
            }
        });
    }
}
