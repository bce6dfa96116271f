/*
 * Bundles share inputs on top of DataClass: a shareItem string array, a ShareDialogBean, a dialog
 * listener, a back position, and live Activity, fragment and WebView references. These references
 * stay reachable for as long as the ShareData object does.
 */
package com.teltavia.beibei.family.speakOut.bean;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;
import com.teltavia.beibei.activity.ShareDialog;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.fragement.NewListFragement;

public class ShareData extends DataClass {
    public String[] shareItem;
    public ShareDialogBean shareDialogBean;
    public ShareDialog.MyDialogListener listener;
    public int backPosition;
    public Activity context;
    public NewListFragement mNewListFragement;
    public WebView webView;
}
