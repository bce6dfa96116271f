package com.teltavia.beibei.fragement;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.adapter.HotlineListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapterTwoItem;
import com.teltavia.beibei.adapter.VideoAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.AllMediaDataClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.HotlineDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.view.XListView;

import org.xutils.common.Callback;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * List fragment for one column. It picks the list adapter from the column's templet code, then
 * loads news, shoot, hotline or media data into xlvinformationitem. It also keeps the file-chooser
 * callbacks for pages shown in a WebView.
 */
public class NewListFragement extends BaseFragement implements
        View.OnClickListener, Serializable {
    private XListView xlvinformationitem;
    private NewsListAdapter mNewsListAdapter;
    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
    public VideoAdapter mAdapterVideo;
    private View mNodataView;
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
    private CommonAdapter mCommonAdapterAllMedia;
    private RelativeLayout rlShowMsgNote;
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
    private BaseAdapter mBaseAdapter;
    private int videoThreeIndex = 0;
    private int videoMoreThreeIndex = 0;
    private int selectorActivity = 0;
    private String shootType = "1";
    private String mColumnsVideoThressType;
    private String mColumnsMoreThressType;
    private int queryCurrentId = 0;

    private View view;
    private View viewNoMyShootView;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
    private List<HotlineDataClass.HotlineInfo> hotlineInfos;
    private HotlineListAdapter hotlineListAdapter;
    private boolean isRefresh = false;
    List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

    // 刷新页面
    private void refreshOrReload() {
        // Reloads only when the network is up. Otherwise it shows a toast and stops the pull
        // indicators so the list does not keep spinning.
        if (BaseActivity.isNetworkAvailable(mContext)) {
            BaseTools.getInstance().stopPullLoadAndRefresh(xlvinformationitem);
            isRefresh = true;

            if (getType().equals("NEWS_CHILD_NOTOP_PLF")
                    && mListColumnsVideoThress != null
                    && mListColumnsVideoThress.size() > videoThreeIndex
                    || mListColumnsVideoTemp != null
                    && mListColumnsVideoTemp.size() > 0) {
                String layoutType = "";
                // An empty templetCode falls through to the NEWS_NOMAR adapter in the else branch
                // below.
                if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) {
                    if (mListColumnsVideoThress.get(videoThreeIndex)
                            .templetCode.equals("NEWS_NOMAR")) {
                        mBaseAdapter = getNewsListAdapter();
                        xlvinformationitem.setAdapter(mNewsListAdapter);
                        layoutType = "NEWS_NOMAR";
                        mColumnsVideoThressType = "NEWS_NOMAR";
                    } else if (mListColumnsVideoThress.get(videoThreeIndex)
                            .templetCode.equals("NEWS_VIDEO_PLF")) {
                        // Before switching to the video adapter, any running playback is paused
                        // and the media player released, so audio from the old list does not keep
                        // playing.
                        pauseVideo();
                        MediaHelp.release();
                        mBaseAdapter = mAdapterVideo;
                        xlvinformationitem.setAdapter(mAdapterVideo);
                        layoutType = "NEWS_VIDEO_PLF";
                        mColumnsVideoThressType = "NEWS_VIDEO_PLF";
                    } else if (mListColumnsVideoThress.get(videoThreeIndex)
                            .templetCode.equals("NEWS_TWO_LINE_PLF")) {
                        xlvinformationitem
                                .setAdapter(mBaseAdapter = mNewsListAdapterTwoItem);
                        layoutType = "NEWS_TWO_LINE_PLF";
                        mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
                    } else if (mListColumnsVideoThress.get(videoThreeIndex)
                            .templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                        // This template gets a new adapter bound to columnsInfo's name and id.
                        // layoutType stays "", so getNewsList receives an empty layout type for
                        // it.
                        mBaseAdapter = mNewsListAdapter = new NewsListAdapter(
                                getActivity(), mListArticleListInfo,
                                columnsInfo.name, columnsInfo.id,
                                "NEWS_NORMAL_NOTOP_PLF");
                        xlvinformationitem.setAdapter(mNewsListAdapter);
                        mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
                    } else if (mListColumnsVideoThress.get(videoThreeIndex)
                            .templetCode.equals("HOT_PHONE_PLF")) {
                        // The hotline template loads its own data and leaves the adapter as it
                        // was. The check below keeps getNewsList from also running for it.
                        requireHotLineData("");
                    } else {
                        mBaseAdapter = getNewsListAdapter();
                        xlvinformationitem.setAdapter(mNewsListAdapter);
                        layoutType = "NEWS_NOMAR";
                        mColumnsVideoThressType = "NEWS_NOMAR";
                    }

                } else {
                    mBaseAdapter = getNewsListAdapter();
                    xlvinformationitem.setAdapter(mNewsListAdapter);
                    layoutType = "NEWS_NOMAR";
                    mColumnsVideoThressType = "NEWS_NOMAR";
                }
                // Every template except HOT_PHONE_PLF, including an empty templetCode, requests
                // the news list for the selected child column.
                if (TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) || !mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("HOT_PHONE_PLF")) {
                    getNewsList(Configs.appId, "true",
                            mListColumnsVideoThress.get(videoThreeIndex)
                                    .id, "", "", 0, false, false, "", "", "",
                            mListColumnsVideoThress.get(videoThreeIndex)
                                    .name, layoutType);
                }

            } else {
                if (getType().equals("FORUM_PLF")) {
                    getShootInfoList(false, Configs.appId, "",
                            shootType, "", columnsInfo, null);
                } else if (getType().equals("NEWS_VIDEO_PLF")) {
                    // Pauses the current video before the video column reloads its list.
                    pauseVideo();
                    getNewsList(Configs.appId, "true", columnsInfo.id, "",
                            "", 0, false, true, "", "", "",
                            columnsInfo.name, columnsInfo.templetCode);
                } else if (getType().equals("NEWS_CHILD_PLF")) {
                    if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex && !TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode)) {
                        if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                            mBaseAdapter = getNewsListAdapter();
                            xlvinformationitem.setAdapter(mNewsListAdapter);
                            mColumnsMoreThressType = "NEWS_NOMAR";
                        } else if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")) {
                            pauseVideo();
                            MediaHelp.release();
                            mBaseAdapter = mAdapterVideo;
                            xlvinformationitem.setAdapter(mAdapterVideo);
                            mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                        } else if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                            mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
                            // Unlike the NEWS_CHILD_NOTOP_PLF path, which reuses
                            // mNewsListAdapterTwoItem, this builds a new two-line adapter.
                            xlvinformationitem
                                    .setAdapter(mBaseAdapter = mNewsListAdapterTwoItem = getNewsListAdapterTwoItem());
                        }
                        // If no template above matched, the adapter is unchanged and
                        // mColumnsMoreThressType keeps its previous value.
                        if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex) {
                            getNewsList(Configs.appId, "true",
                                    mListColumnsAllThress.get(videoMoreThreeIndex).id, "",
                                    "", 0, false, false, "", "", "",
                                    mListColumnsAllThress.get(videoMoreThreeIndex).name, mColumnsMoreThressType);
                        } else {
                            stopLoadAndRefresh();
                        }


                    } else if (mListColumnsAllThress.size() > 0) {
                        getNewsList(Configs.appId, "true",
                                mListColumnsAllThress.get(selectorActivity).id,
                                "", "", 0, false, true, "", "", "",
                                columnsInfo.name, columnsInfo.templetCode);
                    } else {
                        stopLoadAndRefresh();
                    }
                } else {
                    // The multimedia column sends two requests: the banner list and the all-media
                    // grid.
                    if (getType().equals("JJ_DUOMEITI")) {
                        // 多媒体进行加载图片轮播
                        getNewsBannerList(Configs.appId, "true",
                                columnsInfo.id, "", "", 0, false, true,
                                "", "", "", columnsInfo);
                        getAllMedia();
                    } else if (getType().equals("NEWS_NORMAL_TOP_PLF") || getType().equals("INDEX_PLF")) {
                        getNewsList(Configs.appId, "true", columnsInfo.id,
                                "", "", 0, false, false, "", "", "",
                                columnsInfo.name, columnsInfo.templetCode);
                    } else {
                        getNewsList(Configs.appId, "true", columnsInfo.id,
                                "", "", 0, false, true, "", "", "",
                                columnsInfo.name, columnsInfo.templetCode);
                    }
                }
            }

        } else {
            Toast.makeText(mContext, "\u5f53\u524d\u7f51\u7edc\u4e0d\u4f73", Toast.LENGTH_LONG).show();
            stopLoadAndRefresh();
        }

    }

    /**
     * Keeps the callback so the picked image can be returned to the page later. Request code 1
     * marks this single-Uri path.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
    }

    /**
     * Keeps the Uri[] callback for the newer file-chooser API. Request code 2 tells its result
     * apart from the single-Uri path.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, 2);
    }

    // 无数据时显示的视图，点击可重新加载
    private View getNodataView() {
        if (mNodataView == null) {
            mNodataView = LayoutInflater.from(mContext).inflate(R.layout.error_view, null);
            rlShowMsgNote = (RelativeLayout) mNodataView.findViewById(R.id.rlShowMsgNote);
            rlShowMsgNote.setOnClickListener(this);
        }
        return mNodataView;
    }

    /**
     * Loads hotline entries into hotlineInfos. onFinished stops the refresh indicators whether the
     * request succeeded or failed.
     */
    private class HotLineCallBack extends MainCallBack {

        public HotLineCallBack() {
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
            stopLoadAndRefresh();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {
            HotlineDataClass mHotlineDataListClass = new HotlineDataClass();
            mHotlineDataListClass.getDataClassFromStr(result);
            if (mHotlineDataListClass.data != null) {
                if (mHotlineDataListClass.data.dataList != null
                        && mHotlineDataListClass.data.dataList
                        .size() > 0) {
                    // The list is cleared only when the response carries items, so an empty
                    // response keeps the old hotlines. If items arrive but code is not "0", the
                    // list ends up empty and only msg is shown.
                    hotlineInfos.clear();
                    if (mHotlineDataListClass.code != null
                            && mHotlineDataListClass.code.equals("0")
                            && mHotlineDataListClass.data.dataList.size() > 0) {
                        hotlineInfos.addAll(mHotlineDataListClass.data.dataList);
                        hotlineListAdapter.notifyDataSetChanged();
                    } else {
                        if (!TextUtils.isEmpty(mHotlineDataListClass.msg)) {

                            showToast(mHotlineDataListClass.msg);
                        }
                    }
                }
            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {

        }

    }

    public static class ViewHolderAllMedia {
        ImageView ivAllMedioIcon;
        TextView tvAllMedioText;
    }

    private class CallBackAllMedia extends MainCallBack {

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {

            AllMediaDataClass mAllMediaDataClass = new AllMediaDataClass();
            mAllMediaDataClass.getDataClassFromStr(result);
            if (xlvinformationitem != null) {
                // The no-data header is removed on any response, before the code is checked.
                xlvinformationitem.removeHeaderView(mNodataView);
            }
            // Items are replaced only when code is "0". Otherwise the old items stay and msg, or a
            // default toast, is shown.
            if (!TextUtils.isEmpty(mAllMediaDataClass.code)
                    && mAllMediaDataClass.code.equals("0")) {
                mArrayListAllMedia.clear();
                mArrayListAllMedia.addAll(mAllMediaDataClass.data.dataList);

            } else {
                if (!TextUtils.isEmpty(mAllMediaDataClass.msg)) {
                    showToast(mAllMediaDataClass.msg);
                } else {
                    showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                }
            }
            // Notified in both branches so the grid redraws after the header change.
            mCommonAdapterAllMedia.notifyDataSetChanged();

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            // Shows the page's alert as a dialog that cannot be cancelled. result.confirm() is
            // called right away, so the page's script goes on without waiting for the button.
            // Returning true marks the alert as handled, so the WebView does not show its own.
            AlertDialog.Builder b = new AlertDialog.Builder(view
                    .getContext());
            b.setTitle("\u63d0\u793a");
            b.setMessage(message);
            b.setPositiveButton("\u786e\u5b9a", null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            openFileChooserImpl(uploadMsg, acceptType);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooserImpl(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePathCallback, fileChooserParams);
            // Returning true takes over the chooser, so filePathCallback must be answered later.
            // Until it is, the WebView will not open another chooser.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Result handler for the shoot list. isAdd true appends a page and false replaces the list.
     * type "2" shows viewNoMyShootView when nothing is loaded.
     */
    private class CallBackShootInfoList extends MainCallBack {

        private TextView mClickShoot;
        private boolean isAdd;
        private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
        private String type;

        public CallBackShootInfoList(boolean isAdd, GetColumnRequestDataClass.ColumnsInfo columnsInfo, String type, TextView mClickShoot) {
            this.isAdd = isAdd;
            this.columnsInfo = columnsInfo;
            this.type = type;
            this.mClickShoot = mClickShoot;

        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // On a network error, rows cached in the local database are shown instead.
            if (mListReadilyShootData == null) {
                return;
            }
            try {
                // A fresh load resets the cursor so the cache query starts again from the first
                // row.
                if (!isAdd) {
                    mListReadilyShootData.clear();
                    queryCurrentId = 0;
                }
                // Pages through the cache 10 rows at a time, matching column name and type, with
                // index above the cursor. If the last row returned has index 10, the next error
                // load asks for index > 10.
                List<NewListItemDataClass.NewListInfo> unionInfos = DatabaseHelper
                        .getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class)
                        .queryBuilder().limit(10).where().gt("index", queryCurrentId).and().eq("indexname", columnsInfo.name).and().eq("type", type).query();
                ArrayList<NewListItemDataClass.NewListInfo> addMyShootData = new ArrayList<>();
                if (unionInfos != null && unionInfos.size() > 0) {
                    addMyShootData.addAll(unionInfos);
                    if (addMyShootData.size() > 0) {
                        queryCurrentId = addMyShootData.get(addMyShootData.size() - 1).getIndex();
                    }

                    // Cached rows are passed on with Configs.NOTE_MSG as their message.
                    dealShootInfoData(addMyShootData, isAdd, columnsInfo.name, type,
                            Configs.NOTE_MSG);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFinished() {
            // Makes the shoot button clickable again after onStarted disabled it.
            if (mClickShoot != null) {
                mClickShoot.setClickable(true);
            }
            if (xlvinformationitem != null) {
                xlvinformationitem.removeHeaderView(viewNoMyShootView);
                // The empty header is added only when the list is empty and type is "2". In every
                // other case it is removed.
                if (mListReadilyShootData != null && mListReadilyShootData.size() > 0) {
                    xlvinformationitem.removeHeaderView(viewNoMyShootView);
                } else {
                    if (!TextUtils.isEmpty(type) && type.equals("2")) {
                        xlvinformationitem.addHeaderView(viewNoMyShootView);
                    } else {
                        xlvinformationitem.removeHeaderView(viewNoMyShootView);
                    }

                }
                // Pull-load and refresh are reopened after every request, whether it succeeded or
                // not.
                BaseTools.getInstance().openPullLoadAndRefresh(xlvinformationitem);
                stopLoadAndRefresh();
            }
            dismissProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {
            // The response is dropped if the list view or the data list is already gone.
            if (xlvinformationitem == null || mListReadilyShootData == null) {
                return;
            }
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            NewListItemDataClass mNewListItemDataClass = new NewListItemDataClass();
            mNewListItemDataClass.getDataClassFromStr(result);
            if (xlvinformationitem != null) {
                xlvinformationitem.removeHeaderView(mNodataView);
            }
            if (mNewListItemDataClass.data != null) {
                if (mNewListItemDataClass.data.dataList != null
                        && mNewListItemDataClass.data.dataList.size() > 0) {

                    dealShootInfoData(mNewListItemDataClass.data.dataList, isAdd,
                            columnsInfo.name, type, mNewListItemDataClass.msg);
                    // The fetched page is written to the database so onError can show it later.
                    // The last argument is !isAdd, which is true on a fresh load.
                    writeDatabase("", columnsInfo.templetCode, mNewListItemDataClass.data.dataList, columnsInfo, columnsInfo.name,
                            columnsInfo.templetCode, type, !isAdd);
                } else {
                    // On an empty response a toast shows only when appending. A fresh load leaves
                    // the list as it was.
                    if (isAdd) {
                        showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                    }
                }
            }

        }

        @Override
        public void onStarted() {
            // Disabled while the request runs so repeated taps do not start more loads.
            if (mClickShoot != null) {
                mClickShoot.setClickable(false);
            }
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            // The progress dialog shows only when there is nothing on screen yet.
            if (mListReadilyShootData != null && mListReadilyShootData.size() == 0) {
                showProgressDialog();
            }

        }

        @Override
        public void onWaiting() {

        }

    }

}
