/*
 * Wraps a head-picture layout holding a ShapeImageView avatar and an ImageView badge, and adds it
 * as a child of this layout. The avatar is made non-clickable and the badge starts hidden.
 * setHeadPic loads the avatar, and setShowV shows, hides or loads the badge through GlideUtils.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltavia.beibei.R;
import com.teltavia.beibei.util.GlideUtils;

public class ShapeImageViewHaveV extends RelativeLayout {

    /**
     * Kept from the constructor because init and both image loaders use it.
     */
    private Context context;
    private View view;

    private ShapeImageView ivZoneHeadPic;
    private ImageView commonIvV;

    public ShapeImageViewHaveV(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ShapeImageViewHaveV(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ShapeImageViewHaveV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ShapeImageViewHaveV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.common_headpic, null);

        ivZoneHeadPic = view.findViewById(R.id.ivZoneHeadPic);

        commonIvV = view.findViewById(R.id.commonIvV);
        // Hidden until setShowV is called with true.
        commonIvV.setVisibility(GONE);

        ivZoneHeadPic.setClickable(false);

        ivZoneHeadPic.setClickable(false);

        this.addView(view);
    }

    //头像
    public void setHeadPic(String url) {
        // A null or empty url leaves the current avatar in place.
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadImage(context, url, ivZoneHeadPic, R.drawable.personal_head_default);
        }
    }

    public void setShowV(boolean isShow, String url) {
        // Showing the badge loads url into it; hiding it does not clear its image.
        if (isShow) {
            commonIvV.setVisibility(VISIBLE);
            GlideUtils.loadImage(context, url, commonIvV, R.drawable.icon_v);
        } else
            commonIvV.setVisibility(GONE);
    }

    //有v
    public void setShowV(boolean isShow) {
        // Changes visibility only, so the badge keeps whatever image was loaded before, if any.
        if (isShow) {
            commonIvV.setVisibility(VISIBLE);
        } else
            commonIvV.setVisibility(GONE);
    }

}
