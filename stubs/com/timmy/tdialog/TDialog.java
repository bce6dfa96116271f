/* Stand-in for TDialog (com.timmy.tdialog): a support DialogFragment built from a layout res id
   the caller gives, shown over the caller's FragmentManager. The Builder sets size, gravity,
   outside-touch cancelling, window animation, a key listener, a bind callback and click listeners
   on the ids the caller names. */
package com.timmy.tdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

/**
 * Keeps the Builder's settings in plain fields of the one TDialog that the Builder creates, and
 * saves none of them in the instance state. onCreateView inflates the layout, wires the click ids
 * and the bind callback through one BindViewHolder, and onStart sizes the window, where a width or
 * height of zero or less gives WRAP_CONTENT. show() adds the fragment with
 * commitAllowingStateLoss, and does nothing if it is already added or no FragmentManager was
 * given.
 */
public class TDialog extends DialogFragment {

    private static final String DEFAULT_TAG = "TDialog";

    private FragmentManager fragmentManager;
    private int layoutRes;
    private int width;
    private int height;
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.2f;
    private boolean cancelableOutside = true;
    private int animationRes;
    private int[] clickIds = new int[0];
    private DialogInterface.OnKeyListener onKeyListener;
    private OnBindViewListener onBindViewListener;
    private OnViewClickListener onViewClickListener;
    private String tag = DEFAULT_TAG;

    public TDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutRes == 0) {
            // Recreated by the system without its Builder settings: nothing to show.
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(layoutRes, container, false);
        final BindViewHolder holder = new BindViewHolder(view);
        for (int id : clickIds) {
            View target = view.findViewById(id);
            if (target != null) {
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onViewClickListener != null) {
                            onViewClickListener.onViewClick(holder, v, TDialog.this);
                        }
                    }
                });
            }
        }
        if (onBindViewListener != null) {
            onBindViewListener.bindView(holder);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (animationRes != 0) {
            window.setWindowAnimations(animationRes);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        params.dimAmount = dimAmount;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    /** Shows this dialog over the FragmentManager given to the Builder. */
    public TDialog show() {
        if (isAdded() || fragmentManager == null) {
            return this;
        }
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        return this;
    }

    public static class Builder {
        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        /** Width in pixels. */
        public Builder setWidth(int widthPx) {
            dialog.width = widthPx;
            return this;
        }

        /** Height in pixels. */
        public Builder setHeight(int heightPx) {
            dialog.height = heightPx;
            return this;
        }

        /** Width as a share of the screen's width, e.g. 0.96f. */
        public Builder setScreenWidthAspect(Context context, float widthAspect) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            dialog.width = (int) (screenWidth * widthAspect);
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelableOutside) {
            dialog.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setDialogAnimationRes(int animationRes) {
            dialog.animationRes = animationRes;
            return this;
        }

        /** Ids of views in the layout whose clicks go to the OnViewClickListener. */
        public Builder addOnClickListener(int... ids) {
            int[] merged = new int[dialog.clickIds.length + ids.length];
            System.arraycopy(dialog.clickIds, 0, merged, 0, dialog.clickIds.length);
            System.arraycopy(ids, 0, merged, dialog.clickIds.length, ids.length);
            dialog.clickIds = merged;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
            dialog.onKeyListener = keyListener;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            dialog.onBindViewListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.onViewClickListener = listener;
            return this;
        }

        public TDialog create() {
            return dialog;
        }
    }
}
