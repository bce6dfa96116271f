package com.teltavia.beibei.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the app's fragments: keeps the host as mContext and gives the fragments the same
 * toast and progress-dialog calls the activities have. When the host is a BaseActivity its
 * dialog is used, so a fragment and its activity never show two dialogs at once.
 */
public class BaseFragement extends Fragment {

    /** The host activity, set when the fragment is attached. */
    protected Context mContext;

    /** Used only when the host is not a BaseActivity. */
    private ProgressDialog mProgressDialog;

    private Toast mToast;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    /** Shows msg as a short toast; one toast is reused so a new message replaces the last. */
    public void showToast(String msg) {
        Context context = getActivity() != null ? getActivity().getApplicationContext() : mContext;
        if (context == null) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public void showProgressDialog() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog();
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("加载中");
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgressDialog();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** The cancelable loading dialog of the host (BaseActivity.showProgressDialogMyy). */
    public void showProgressDialogMyy() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            if (!activity.isFinishing()) {
                ((BaseActivity) activity).showProgressDialogMyy();
            }
        } else {
            showProgressDialog();
        }
    }

    public void dismissProgressDialogMyy() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgressDialogMyy();
        } else {
            dismissProgressDialog();
        }
    }

    /** The name the fragment's log lines carry: its class's simple name. */
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    /**
     * Lets the host hand the back key to the fragment first. Returns true when the fragment
     * consumed it; the base fragment does not.
     */
    public boolean onBackPressed() {
        return false;
    }
}
