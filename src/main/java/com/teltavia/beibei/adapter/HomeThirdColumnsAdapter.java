/*
 * Shows home-page column shortcuts as icon-and-name cells through BaseQuickAdapter, which calls
 * convert for each item it binds. Icons are loaded with Glide from the column's image URL with
 * "30.png" appended. A click is routed by the column code: a group of codes opens the column URL
 * in the X5 web view, one code switches the main screen's bottom tab, several start specific
 * activities, and any other code does nothing. The intent and webViewIntentParam fields are
 * overwritten on each click rather than kept per item.
 */
package com.teltavia.beibei.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.ActFragmentActivity;
import com.teltavia.beibei.activity.BusinessInformationActivity;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.mall.activity.MallMainActivity;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.List;

public class HomeThirdColumnsAdapter extends BaseQuickAdapter<GetColumnRequestDataClass.ColumnsInfo, BaseViewHolder> {
    private Intent intent = null;
    private WebViewIntentParam webViewIntentParam;

    /**
     * The layout is always item_convenience, whatever value layoutResId carries.
     */
    public HomeThirdColumnsAdapter(int layoutResId, List<GetColumnRequestDataClass.ColumnsInfo> data) {
        super(R.layout.item_convenience, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final GetColumnRequestDataClass.ColumnsInfo item) {
        baseViewHolder.setText(R.id.tv_item_gridview_convenience, item.getName());
        ImageView imageView = baseViewHolder.getView(R.id.iv_item_gridview_convenience);
        // The suffix is appended with no separator, so the icon URL is the column's imageUrl
        // followed directly by "30.png".
        GlideUtils.loadImage(mContext, item.getImageUrl()+"30.png", imageView);

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch on a String throws NullPointerException when getCode() returns null, so
                // every column needs a code.
                switch (item.getCode()) {
                    // these columns open their URL in the web view
                    case "920.2804":
                        // These web-view cases show the top bar but hide the bottom bar and the
                        // top-right more button, and setInfoUrl wraps columnsUrl into the info
                        // object the web view takes.
                        webViewIntentParam = new WebViewIntentParam();
                        webViewIntentParam.setHideBottom(true);
                        webViewIntentParam.setHideTop(false);
                        webViewIntentParam.setHideTopMore(true);
                        IntentManager.intentToX5WebView(mContext, webViewIntentParam,IntentManager.setInfoUrl(item.columnsUrl));
                        break;
                    case "920.2805":
                        webViewIntentParam = new WebViewIntentParam();
                        webViewIntentParam.setHideBottom(true);
                        webViewIntentParam.setHideTop(false);
                        webViewIntentParam.setHideTopMore(true);
                        IntentManager.intentToX5WebView(mContext, webViewIntentParam,IntentManager.setInfoUrl(item.columnsUrl));
                        break;
                    case "920.2806":
                        webViewIntentParam = new WebViewIntentParam();
                        webViewIntentParam.setHideBottom(true);
                        webViewIntentParam.setHideTop(false);
                        webViewIntentParam.setHideTopMore(true);
                        IntentManager.intentToX5WebView(mContext, webViewIntentParam,IntentManager.setInfoUrl(item.columnsUrl));
                        break;
                    case "920.2807":
                        webViewIntentParam = new WebViewIntentParam();
                        webViewIntentParam.setHideBottom(true);
                        webViewIntentParam.setHideTop(false);
                        webViewIntentParam.setHideTopMore(true);
                        IntentManager.intentToX5WebView(mContext, webViewIntentParam,IntentManager.setInfoUrl(item.columnsUrl));
                        break;
                    case "2810":
                        // Relies on the static MainActicityBottomMenu.instance already being set,
                        // and selects bottom tab index 2 instead of opening a new screen.
                        MainActicityBottomMenu.instance.setChioceItem(2);
                        break;
                    case "920.941":
                        // Started from the adapter's context; the intent carries no extras.
                        intent = new Intent(mContext, ActFragmentActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case "920.929":
                        intent = new Intent(mContext, BusinessInformationActivity.class);
                        // Passes "929" as the columnId extra, the part of the code after "920.".
                        intent.putExtra("columnId", "929");
                        mContext.startActivity(intent);
                        break;
                    case "2808":
                        // Opens the mall's main activity with no extras.
                        intent = new Intent(mContext, MallMainActivity.class);
                        mContext.startActivity(intent);
                        break;
                    // Codes not listed above are ignored, so the tap has no effect.
                    default:
                        break;
                }
            }
        });
    }
}
