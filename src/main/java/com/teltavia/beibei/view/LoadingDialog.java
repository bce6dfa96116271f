/*
 * Shows a cancelable loading dialog with a message set through setMsg before show. onCreateDialog
 * inflates the progress layout, writes the message into it and keeps the built Dialog in a field
 * that getDialog returns. show does nothing when the manager already holds a fragment under the
 * same tag.
 */
package com.teltavia.beibei.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltavia.beibei.R;

public class LoadingDialog extends DialogFragment {

    /**
     * Assigned only in onCreateDialog, so getDialog returns null until the fragment has built its
     * dialog.
     */
    Dialog dialog;

    /**
     * Read only in onCreateDialog, so a message set after the dialog is built does not change the
     * text on screen.
     */
    private String mMsg;
    public LoadingDialog() {
        mMsg = "加载中";
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // 已有同 tag 的 fragment 时不重复显示
        Fragment fg = manager.findFragmentByTag(tag);
        if (fg == null) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_progress_animation, null);

        TextView textView = (TextView) view.findViewById(R.id.id_dialog_loading_msg);
        textView.setText(mMsg);
        dialog = new Dialog(getActivity(), R.style.fragementdialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }
}
