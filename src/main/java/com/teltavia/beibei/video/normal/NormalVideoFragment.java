/*
 * Shows one column's video news as a paged list, loaded over HTTP, with pull-to-refresh and
 * load-more, and opens detail pages or share dialogs when items are tapped. onCreateView builds
 * the view only once. It wires the refresh and load-more listeners through the bound ViewModel,
 * reads the user's credentials, then requests the first page. Each request sends the online time,
 * id and sort number of the last shown item as a paging cursor, so firstPage clears that cursor
 * before a reload. mIsLoading keeps a second request from starting while one is running. Share
 * data is fetched for an item on its first share tap and then cached by item id.
 */
package com.teltavia.beibei.video.normal;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.timmy.tdialog.TDialog;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.beibei.BR;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.databinding.FragmentNormalVideoBinding;
import com.teltavia.beibei.dataclass.InfomationDetailDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;
import com.teltavia.dyvideobusiness.activity.TikTokDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NormalVideoFragment extends BaseFragement {

  /**
   * Bundle key under which getInstance stores the column id that onCreateView reads back.
   */
  private static final String ARG_COLUMN_ID = "ARG_COLUMN_ID";
  /**
   * Kept across onCreateView calls so the list, its adapter and the loaded pages survive
   * re-creation of the view.
   */
  private View mRootView;
  private ViewModel mBindModel;
  private String mColumnId;
  private RefreshLayout mRefreshLayout;
  private TDialog mLoadingDialog;

  /**
   * Filled after a successful detail request, so later share taps on the same item open the dialog
   * without another request.
   */
  private HashMap<String, ShareDialogBean> mShareInfoMap;

  /**
   * The column id goes into the arguments Bundle, which the framework restores when it re-creates
   * the fragment.
   */
  public static NormalVideoFragment getInstance(String columnId) {
    NormalVideoFragment fragment = new NormalVideoFragment();
    Bundle args = new Bundle();
    args.putString(ARG_COLUMN_ID, columnId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (getArguments() != null) {
      mColumnId = getArguments().getString(ARG_COLUMN_ID);
    }

    // Built only on the first call; later calls skip straight to detaching and returning the same
    // view.
    if (mRootView == null) {
      mShareInfoMap = new HashMap<>();
      mLoadingDialog = AppUtil.createListLoadingDialog(getChildFragmentManager());

      FragmentNormalVideoBinding binding =
          DataBindingUtil.inflate(inflater, R.layout.fragment_normal_video, container, false);
      mRootView = binding.getRoot();

      mBindModel = new ViewModel();
      mBindModel.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
      // Pull-down reloads from the start without the dialog, while load-more continues from the
      // stored cursor.
      mBindModel.setOnRefreshListener(refreshLayout -> firstPage(false));
      mBindModel.setOnLoadMoreListener(refreshLayout -> loadData(false, false));

      binding.setModel(mBindModel);
      mRefreshLayout = binding.srlFragmentNormalVideoRefresher;

      // Credentials must be read before firstPage so that the first request can include them.
      getUserData();

      firstPage(true);
    }

    // The cached view may still be attached to its old container, and adding a view that already
    // has a parent throws IllegalStateException.
    ViewGroup parent = (ViewGroup) mRootView.getParent();
    if (parent != null) {
      parent.removeView(mRootView);
    }

    return mRootView;
  }

  /**
   * Only hiding acts here, by pausing playback; becoming visible again leaves the player as it is.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    LogUtils.iTag(getFragmentName(), "setUserVisibleHint -> isVisibleToUser: " + isVisibleToUser);
    if (mBindModel != null) {
      if (mBindModel.getAdapter() != null) {
        if (!isVisibleToUser) {
          mBindModel.getAdapter().pauseVideo();
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    dismissLoadingDialog();
    // Releases the adapter's player before the fragment is destroyed.
    if (mBindModel.getAdapter() != null) {
      mBindModel.getAdapter().releaseVideo();
    }
    super.onDestroy();
  }

  private void dismissLoadingDialog() {
    if (mLoadingDialog != null && mLoadingDialog.isVisible()) {
      mLoadingDialog.dismiss();
    }
  }

  private UserClass user;
  /**
   * Default to empty so that loadData and requestShareInfo can test them with isEmpty rather than
   * for null.
   */
  private String sessionId = "";
  private String token = "";

  /**
   * On a null user or an exception the fields keep their previous values.
   */
  private void getUserData() {
    try {
      user = Configs.getUserInfo();
      if (user == null) {
        return;
      }
      sessionId = user.getSessionId() == null ? "" : user.getSessionId();
      token = user.getToken() == null ? "" : user.getToken();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Paging cursor copied from the last item of the latest page by recordPagesData; null leaves the
   * field out of the next request.
   */
  private String mLastOnlineTime = null;
  private String mLastId = null;
  private String mLastSortNo = null;
  /**
   * Set when a request starts and cleared in onFinished, so overlapping calls return at once.
   */
  private boolean mIsLoading = false;

  /**
   * showLoading is true only for the initial load from onCreateView; it is passed on as isFirst,
   * so that load closes with the dialog rather than the refresh header.
   */
  private void firstPage(boolean showLoading) {
    mLastOnlineTime = null;
    mLastId = null;
    mLastSortNo = null;
    if (showLoading) {
      if (mLoadingDialog != null) {
        mLoadingDialog.show();
      }
    }
    loadData(true, showLoading);
  }

  /**
   * isRefresh chooses between replacing the list and appending to it; isFirst marks the initial
   * load, which has no pulled header to finish.
   */
  private void loadData(boolean isRefresh, boolean isFirst) {
    if (mIsLoading) {
      return;
    }
    mIsLoading = true;
    RequestParams params = new RequestParams(Net.URL + "info/news.html");
    params.addBodyParameter("appId", Configs.appId);
    params.addBodyParameter("isCarousel", "false");
    params.addBodyParameter("columnId", mColumnId);
    // Credentials are sent only when a token is present.
    if (!TextUtils.isEmpty(token)) {
      params.addBodyParameter("sessionId", sessionId);
      params.addBodyParameter("token", token);
    }
    // Each part of the cursor is sent only when set, so right after firstPage none of them are
    // sent.
    if (!TextUtils.isEmpty(mLastOnlineTime)) {
      params.addBodyParameter("lastOnlineTime", mLastOnlineTime);
    }
    if (!TextUtils.isEmpty(mLastId)) {
      params.addBodyParameter("lastId", mLastId);
    }
    if (!TextUtils.isEmpty(mLastSortNo)) {
      params.addBodyParameter("lastSortNo", mLastSortNo);
    }
    x.http().post(params, new MainCallBack() {

      @Override
      public void onMySuccess(String res) {
        LogUtils.iTag(NormalVideoFragment.this.getClass().getName(), res);
        NewListItemDataClass nlidc = new NewListItemDataClass();
        nlidc.getDataClassFromStr(res);
        // Success requires code "0" and non-null data. Any other response shows a toast and
        // finishes the header or footer as failed.
        if (nlidc.code.equals("0") && nlidc.data != null) {

          if (isRefresh) {
            // An empty first page clears the list and shows a toast; the third argument of
            // finishRefresh then marks that there is no more data to load.
            boolean hasData = displayFirstPage(nlidc.data.news);
            if (!hasData) {
              AppUtil.toast(getActivity(), R.string.loaddata_empty);
            }
            // The initial load was started without a pull, so there is no header to finish; the
            // dialog is closed in onFinished.
            if (!isFirst) {
              mRefreshLayout.finishRefresh(0, true, !hasData);
            }
          } else {
            // An empty page ends paging: the footer is marked as having no more data.
            boolean noMoreData = displayMorePage(nlidc.data.news);
            mRefreshLayout.finishLoadMore(0, true, noMoreData);
          }
        } else {
          AppUtil.toast(getActivity(), R.string.loaddata_exception);
          if (isRefresh) {
            mRefreshLayout.finishRefresh(0, false, false);
          } else {
            mRefreshLayout.finishLoadMore(0, false, false);
          }
        }
      }

      @Override
      public void onError(Throwable throwable, boolean b) {
        AppUtil.toast(getActivity(), R.string.loaddata_exception);
        if (isRefresh) {
          mRefreshLayout.finishRefresh(0, false, false);
        } else {
          mRefreshLayout.finishLoadMore(0, false, false);
        }
      }

      @Override
      public void onCancelled(Callback.CancelledException e) {

      }

      @Override
      public void onFinished() {
        // Runs after the other callbacks whatever the outcome, so the loading flag and the dialog
        // are reset after success, error or cancel.
        mIsLoading = false;
        dismissLoadingDialog();
      }
    });
  }

  /**
   * @return whether any item was shown
   */
  private boolean displayFirstPage(List<NewListItemDataClass.NewListInfo> list) {
    // Replaces the whole list with a new adapter, or clears it and returns false when the page is
    // empty.
    ArrayList<ItemViewModel> dataList = parseData(list);
    if (dataList.size() == 0) {
      mBindModel.setAdapter(null);
      return false;
    }
    NormalVideoAdapter adapter = new NormalVideoAdapter(getActivity(), dataList);
    adapter.setOnItemTransitionClickListener(((view, model) -> {
      // Routes taps by the id of the view that was tapped: the left trigger area opens the item,
      // the more icon shares it, and the mute icon unmutes.
      switch (view.getId()) {
        case R.id.v_item_normal_video_trigger_area_left:
          LogUtils.iTag(
              getFragmentName(), "JumpToVideoDetail -> videoFormat : " + model.getBindData().videoFormat
          );

          // Raises the displayed view count before leaving, for example "41" becomes "42";
          // negative or non-numeric counts are left unchanged, and non-numeric ones are logged.
          String viewCount = model.getViewCount();
          try {
            int count = Integer.parseInt(viewCount);
            if (count >= 0) {
              model.setViewCount(String.valueOf(count + 1));
            }
          } catch (NumberFormatException e) {
            LogUtils.wTag(getFragmentName(), "Catch Exception : ", e);
          }
          // Format 2 opens the short-video detail activity; the list item is turned into a
          // NewsEntity by a JSON round trip, which copies the fields whose names match.
          if (model.getBindData().videoFormat == 2) {
            NewsEntity newsEntity =
                GsonUtils.fromJson(
                    GsonUtils.toJson(model.getBindData()),
                    NewsEntity.class
                );
            TikTokDetailActivity.Companion.start(mContext, newsEntity);
          } else {
            // All other formats open in the web view with both its top and bottom bars shown.
            WebViewIntentParam param = new WebViewIntentParam();
            param.setHideTop(false);
            param.setHideBottom(false);
            param.setColumnsId(model.getBindData().getId());

            IntentManager.intentToX5WebView(
                getActivity(),
                param,
                model.getBindData()
            );
          }
          break;
        case R.id.iv_item_normal_video_more:
          tryOpenShareDialog(model);
          break;
        case R.id.iv_item_normal_video_mute:
          // Only unmuting is handled: tapping while sound is on does nothing here. After unmuting,
          // a toast appears if the media volume is zero or less.
          if (model.isMute()) {
            GSYVideoManager.instance().setNeedMute(false);
            mBindModel.adapter.setMute(false);
            if (getActivity() != null) {
              if (AppUtil.getMediaVolume(getActivity()) <= 0) {
                AppUtil.toast(getActivity(), R.string.beibei_video_volume_too_low);
              }
            }
          }
          break;
      }
    }));
    // setAdapter notifies the binding, and the cursor is then taken from the last item of this
    // page.
    mBindModel.setAdapter(adapter);
    recordPagesData(dataList);
    return true;
  }

  /**
   * @return noMoreData
   */
  private boolean displayMorePage(List<NewListItemDataClass.NewListInfo> list) {
    // Appends to the current adapter; returns true, meaning no more data, only when the page is
    // empty.
    ArrayList<ItemViewModel> dataList = parseData(list);
    if (dataList.size() == 0) {
      return true;
    }
    mBindModel.adapter.addAll(dataList);
    recordPagesData(dataList);
    return false;
  }

  private ArrayList<ItemViewModel> parseData(List<NewListItemDataClass.NewListInfo> list) {
    ArrayList<ItemViewModel> data = new ArrayList<>();
    for (NewListItemDataClass.NewListInfo nli : list) {
      ItemViewModel item = new ItemViewModel();
      item.setOnlineDate(nli.onlineDate);
      item.setVideoTitle(nli.title);
      item.setVideoUrl(nli.contentUrl);
      item.setImageUrl(nli.images);
      item.setViewCount(nli.viewCount);
      item.setBindData(nli);
      data.add(item);
    }
    return data;
  }

  /**
   * Needs a non-empty list; both callers return early on an empty page, so get(size - 1) is in
   * range.
   */
  private void recordPagesData(ArrayList<ItemViewModel> list) {
    ItemViewModel lastItem = list.get(list.size() - 1);
    mLastOnlineTime = lastItem.getBindData().getOnlineTime();
    mLastId = lastItem.getBindData().getId();
    mLastSortNo = lastItem.getBindData().getSortNo();
  }

  /**
   * True while a share detail request is running; further share taps on any item only show a
   * toast.
   */
  private boolean mIsSharePreparing = false;

  /**
   * On the first tap for an item, shows a toast, starts the dots animation and requests the
   * details; a cached entry opens the dialog directly.
   */
  private void tryOpenShareDialog(ItemViewModel itemViewModel) {
    if (mIsSharePreparing) {
      AppUtil.toast(
          getActivity(),
          R.string.share_preparing_at_full_strength
      );
    } else {
      ShareDialogBean shareInfo = mShareInfoMap.get(itemViewModel.getBindData().getId());
      if (shareInfo == null) {
        mIsSharePreparing = true;
        AppUtil.toast(
            getActivity(),
            R.string.share_preparing_at_full_strength
        );
        itemViewModel.getShareDrawable().startAnimation();
        requestShareInfo(itemViewModel);
      } else {
        openShareDialog(shareInfo);
      }
    }
  }

  private void requestShareInfo(ItemViewModel itemViewModel) {
    NewListItemDataClass.NewListInfo shareInfo = itemViewModel.getBindData();
    RequestParams params = new RequestParams(Net.URL + "getBusinessDetail.html");
    params.addBodyParameter("appId", Configs.appId);
    // Without a token, empty credentials are still sent.
    if (TextUtils.isEmpty(token)) {
      params.addBodyParameter("sessionId", "");
      params.addBodyParameter("token", "");
    } else {
      params.addBodyParameter("sessionId", sessionId);
      params.addBodyParameter("token", token);
    }
    // Source type "1" uses the item's own id as sourceId; every other type uses its information
    // id.
    if (!TextUtils.isEmpty(shareInfo.getSourceType()) &&
        shareInfo.getSourceType().equals("1")) {
      params.addBodyParameter("sourceId", shareInfo.getId());
    } else {
      params.addBodyParameter("sourceId", shareInfo.getInformationId());
    }
    params.addBodyParameter("v", "1");
    params.addBodyParameter("sourceType", shareInfo.getSourceType());

    // The request goes out only when sourceType is non-empty; otherwise the flag and the animation
    // are reset at once and no dialog opens.
    if (shareInfo.sourceType != null && !TextUtils.isEmpty(shareInfo.sourceType)) {
      x.http().post(params, new MainCallBack() {

        @Override
        public void onMySuccess(String res) {
          InfomationDetailDataClass iddc = new InfomationDetailDataClass();
          iddc.getDataClassFromStr(res);
          // Success is judged only by non-null data; the response code is not checked.
          if (iddc.data != null) {
            openShareDialog(iddc, itemViewModel);

          } else {
            AppUtil.toast(getActivity(), R.string.share_failed_cause_of_network);
          }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
          AppUtil.toast(getActivity(), R.string.share_failed_cause_of_network);
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {
          // Reset after any outcome so that new share taps are accepted and the dots stop.
          mIsSharePreparing = false;
          itemViewModel.getShareDrawable().stopAnimation();
        }
      });

    } else {
      mIsSharePreparing = false;
      itemViewModel.getShareDrawable().stopAnimation();
    }
  }

  /**
   * Combines the list item's title, text and links with the per-platform URLs from the response,
   * caches the result by item id, then opens the dialog.
   */
  private void openShareDialog(InfomationDetailDataClass iddc, ItemViewModel itemViewModel) {
    ShareDialogBean shareInfo = new ShareDialogBean();
    shareInfo.shareImageUrl = itemViewModel.getBindData().getShareImgUrl();
    shareInfo.shareTitle = itemViewModel.getBindData().getTitle();
    shareInfo.shareUrl = itemViewModel.getBindData().getShareUrl();
    shareInfo.shareDescription = itemViewModel.getBindData().getSynopsis();
    shareInfo.newsId = itemViewModel.getBindData().getId();
    shareInfo.sourceType = itemViewModel.getBindData().getSourceType();
    shareInfo.shareUrlQQ = iddc.data.shareUrlQQ;
    shareInfo.shareUrlQzone = iddc.data.shareUrlQzone;
    shareInfo.shareUrlWx = iddc.data.shareUrlWx;
    shareInfo.shareUrlWxMoments = iddc.data.shareUrlWxMoments;
    shareInfo.shareUrlWeibo = iddc.data.shareUrlWeibo;
    mShareInfoMap.put(itemViewModel.getBindData().getId(), shareInfo);
    openShareDialog(shareInfo);
  }

  private void openShareDialog(ShareDialogBean shareInfo) {
    BaseTools.getInstance().openShareDialog(
        getActivity(), null, null, shareInfo,
        null, 0, null, null, null
    );

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtils.iTag(getFragmentName(), "onActivityResult -> resultCode : " + requestCode);
    // The state extra defaults to -1 and the position to 0, so a result without the extras never
    // resumes playback.
    if (resultCode == 2000 && data != null) {
      int videoCurrentState = data.getIntExtra("videoCurrentState", -1);
      int videoPlayDuringTime = data.getIntExtra("videoPlayDuringTime", 0);
      // 2: the video was playing when the fullscreen page was left
      if (videoCurrentState == 2) {
        mBindModel.getAdapter().resumeVideoWhenQuitFullscreenState(videoPlayDuringTime);
      }

    }
  }

  public static class ViewModel extends BaseObservable {

    private RecyclerView.LayoutManager layoutManager;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private NormalVideoAdapter adapter;

    public RecyclerView.LayoutManager getLayoutManager() {
      return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
      this.layoutManager = layoutManager;
    }

    public OnRefreshListener getOnRefreshListener() {
      return onRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
      this.onRefreshListener = onRefreshListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
      return onLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
      this.onLoadMoreListener = onLoadMoreListener;
    }

    @Bindable
    public NormalVideoAdapter getAdapter() {
      return adapter;
    }

    /**
     * Notifying BR.adapter lets the layout swap in the new adapter; passing null empties the list.
     */
    public void setAdapter(NormalVideoAdapter adapter) {
      this.adapter = adapter;
      notifyPropertyChanged(BR.adapter);
    }

  }

}
