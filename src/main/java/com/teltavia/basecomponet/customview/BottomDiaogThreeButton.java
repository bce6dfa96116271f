package com.teltavia.basecomponet.customview;

import android.app.Activity;

/**
 * The component screens' name for the news screens' BottomDiaogThreeButton: a bottom sheet with
 * three buttons and a cancel button, shown when made.
 */
public class BottomDiaogThreeButton extends com.teltavia.beibei.view.BottomDiaogThreeButton {

    public BottomDiaogThreeButton(Activity context) {
        super(context);
    }
}
