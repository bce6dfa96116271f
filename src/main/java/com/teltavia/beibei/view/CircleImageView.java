/*
 * Adds nothing to the shared round ImageView. Each constructor passes its arguments unchanged to
 * the matching parent constructor, so creation from code or XML behaves as there.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The news screens' name for the shared round ImageView.
 */
public class CircleImageView extends com.teltavia.basecomponet.customview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
