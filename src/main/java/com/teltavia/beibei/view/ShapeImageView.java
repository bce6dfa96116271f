/*
 * Adds nothing to CircleImageView: its three constructors pass straight through, so the round
 * drawing and the XML attributes come from the base class.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teltavia.basecomponet.customview.CircleImageView;

/**
 * Round ImageView for head pictures and the round loading animation.
 */
public class ShapeImageView extends CircleImageView {

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
