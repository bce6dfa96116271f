package com.teltavia.beibei.view;

import android.content.Context;
import android.view.View;

/**
 * The news screens' name for the shared DialogView: a frameless dialog showing the caller's view.
 */
public class DialogView extends com.teltavia.basecomponet.customview.DialogView {

    public DialogView(Context context, View contentView) {
        super(context, contentView);
    }
}
