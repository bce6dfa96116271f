/*
 * Shows one page of a paged feed of moments in a list and lets the user delete, praise, unpraise
 * and comment on items through the server. Pages are fetched by getMoments into one shared list
 * that FindListAdapter draws. The shared momentsParams object carries the paging cursor, and
 * isLoadMoreFinish keeps only one page request in flight at a time. After a praise or comment, the
 * item's detail is fetched again. Deletes and detail updates go out as an in-app broadcast, and
 * the receiver in every instance of this fragment, this one included, applies them to its own
 * list.
 */
package com.teltavia.beibei.family.speakOut.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.family.speakOut.activity.MomentsDetailActivity;
import com.teltavia.beibei.family.speakOut.adapter.FindListAdapter;
import com.teltavia.beibei.family.speakOut.bean.CancelPraiseDataClass;
import com.teltavia.beibei.family.speakOut.bean.CommentsDatasInfo;
import com.teltavia.beibei.family.speakOut.bean.DelMomentsInfoDataClass;
import com.teltavia.beibei.family.speakOut.bean.FindPraiseDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsDetailDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataLisInfo;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicDataClass;
import com.teltavia.beibei.family.speakOut.bean.RefreshTokenSessionId;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.FindCommentUtils;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.view.CommonViewpagerView;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.view.MyListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A fragment that the host CommonViewpagerView shows as the page at index posititon. It implements
 * OnClickListener only for the OK and cancel buttons of the delete confirmation dialog.
 */
public class ViewPagerNewOrHotFragment extends BaseFragement implements View.OnClickListener
{

    /**
     * The inflated root view. It is built once and returned again on later onCreateView calls, so
     * the list, adapter and dialog set up in initControl survive view recreation.
     */
    private View mView;
    private LinearLayout llNewFragment;
    private MyListView xlvFindNeworHot;
    private FindListAdapter mFindListAdapter;
    /**
     * The backing list handed to FindListAdapter. It is only changed in place (clear, addAll, set,
     * remove), never replaced, because the adapter holds this same instance and
     * notifyDataSetChanged only works while both share it.
     */
    private ArrayList<MomentsParamsDataLisInfo> mMomentsParamsDataClass;
    /**
     * One request object reused by refresh, load more and token refresh. Its cursor fields and
     * isAdd keep whatever the previous call left in them.
     */
    private MomentsParams momentsParams;
    private DialogView mDialogView;
    private View mDilogNoteView;
    private TextView tvNewsNoteTitle;
    private TextView tvNewsNoteOk;
    private TextView tvNewsNoteCancel;
    /**
     * Holds the delete target from the moment the confirmation dialog opens until OK is clicked.
     * Each delete request overwrites it.
     */
    private DelMomentParams mDelMomentParams;
    private UserMessageDataClass mUserMessageDataClass;
    /**
     * This page's index in the host pager. It is passed to setObjectForPosition and resetHeight so
     * the host sizes the right page.
     */
    private int posititon;
    private CommonViewpagerView commonViewpagerView;
    private String listType;
    /**
     * Computed once in initControl as the screen height minus headTopHeight. A header height set
     * after the view is created has no effect here.
     */
    private int screenHeight = 0;
    private int headTopHeight = 0;
    /**
     * True when no feed request is in flight. getMoments sets it to false, and only
     * MomentsCallBack.finish sets it back. A call made while it is false is dropped, not queued.
     */
    private boolean isLoadMoreFinish = true;
    private MoreTopicDataClass.DataBean.DataListBean mMomentsTopicDataListInfo;
    /**
     * Adapter callbacks for row actions. Deleting waits for dialog confirmation. Praising,
     * unpraising and commenting send requests at once and then fetch the row's detail again.
     */
    private FindListAdapter.OnMomentsInfoCallBack onMomentsInfoCallBack = new FindListAdapter.OnMomentsInfoCallBack()
    {
        @Override
        public void delMomentsInfo(int position, MomentsParamsDataLisInfo momentsParamsDataListnfo)
        {
            // Only records what to delete. No request is sent until the dialog's OK button reaches
            // onClick.
            mDelMomentParams = null;
            mDelMomentParams = new DelMomentParams();
            mDelMomentParams.sessionId = mUserMessageDataClass.sessionId;
            mDelMomentParams.token = mUserMessageDataClass.token;
            mDelMomentParams.position = position;
            mDelMomentParams.momentsParamsDataListnfo = momentsParamsDataListnfo;
            mDialogView.show();
        }

        @Override
        public void doPraise(int position, MomentsParamsDataLisInfo momentsParamsDataListnfo)
        {
            // The appId, token and sessionId fields are left null when there is no stored session.
            // The request then carries no credentials.
            DoPraiseParams doPraiseParams = new DoPraiseParams();
            if (mUserMessageDataClass != null)
            {
                doPraiseParams.appId = Configs.appId;
                doPraiseParams.token = mUserMessageDataClass.token;
                doPraiseParams.sessionId = mUserMessageDataClass.sessionId;
            }
            // A moment with empty content gets a fixed fallback title, so the praise request
            // always has a title.
            if (!TextUtils.isEmpty(momentsParamsDataListnfo.content))
            {
                doPraiseParams.title = momentsParamsDataListnfo.content;
            } else
            {
                doPraiseParams.title = "晒一晒";
            }
            doPraiseParams.v = "1";
            doPraiseParams.type = "0";
            doPraiseParams.sourceType = "25";
            doPraiseParams.userId = "";
            doPraiseParams.sourceId = "";

            // After these lines, userId is the moment's author and sourceId is the moment's id. id
            // repeats the moment's id so that refreshListData can fetch the detail after the
            // server replies.
            doPraiseParams.userId = momentsParamsDataListnfo.userId;
            doPraiseParams.sourceId = momentsParamsDataListnfo.id;

            doPraiseParams.id = momentsParamsDataListnfo.id;
            findDoPraise(position, doPraiseParams);
        }

        @Override
        public void cancelPraise(int position, MomentsParamsDataLisInfo momentsParamsDataListnfo)
        {
            // Fills the same fields as doPraise, but cancelPraiseFun sends only the session
            // fields, sourceType, sourceId and v.
            DoPraiseParams doPraiseParams = new DoPraiseParams();
            if (mUserMessageDataClass != null)
            {
                doPraiseParams.appId = Configs.appId;
                doPraiseParams.token = mUserMessageDataClass.token;
                doPraiseParams.sessionId = mUserMessageDataClass.sessionId;
            }
            if (!TextUtils.isEmpty(momentsParamsDataListnfo.content))
            {
                doPraiseParams.title = momentsParamsDataListnfo.content;
            } else
            {
                doPraiseParams.title = "晒一晒";
            }
            doPraiseParams.v = "1";
            doPraiseParams.type = "0";
            doPraiseParams.sourceType = "25";
            doPraiseParams.userId = "";
            doPraiseParams.sourceId = "";

            doPraiseParams.userId = momentsParamsDataListnfo.userId;
            doPraiseParams.sourceId = momentsParamsDataListnfo.id;

            doPraiseParams.id = momentsParamsDataListnfo.id;
            cancelPraiseFun(position, doPraiseParams);
        }

        @Override
        public void commentSave(final int position, final MomentsParamsDataLisInfo mMomentsParamsDataLisInfo, CommentsDatasInfo commentsDatasInfo)
        {
            // The reply fields are set only when commentsDatasInfo is non-null, that is, when
            // replying to an existing comment. With null, they stay unset and the comment is
            // posted against the moment itself.
            FindCommentUtils.CommentSaveParams commentSaveParams = new FindCommentUtils.CommentSaveParams();
            if (mUserMessageDataClass != null)
            {
                commentSaveParams.appId = Configs.appId;
                commentSaveParams.sessionId = mUserMessageDataClass.sessionId;
                commentSaveParams.token = mUserMessageDataClass.token;
            }
            if (commentsDatasInfo != null)
            {
                commentSaveParams.replyId = commentsDatasInfo.replyId;
                commentSaveParams.passiveReplyName = commentsDatasInfo.userName;
                commentSaveParams.passiveReplyId = commentsDatasInfo.userId;
            }
            if (mMomentsParamsDataLisInfo != null)
            {
                commentSaveParams.sourceId = mMomentsParamsDataLisInfo.id;
            }
            commentSaveParams.sourceType = "25";
            commentSaveParams.columnsType = "25";
            commentSaveParams.isAnonymous = "false";
            commentSaveParams.v = "1";
            // The cast needs the fragment's context to be an Activity. The edit box is anchored on
            // this fragment's root view.
            FindCommentUtils.getInstance().showCommentEdit((Activity) mContext, mView, commentSaveParams, new FindCommentUtils.CommentResult()
            {
                @Override
                public void onResultSuccess(DataClass dataClass)
                {
                    // A successful comment fetches the moment's detail again so the new comment
                    // appears. position is passed on, but MomentsDetailCallBack finds the row
                    // again by id.
                    MomentsDetailActivity.MomentsTopicDetailParams momentsTopicParams = new MomentsDetailActivity.MomentsTopicDetailParams();
                    if (mUserMessageDataClass != null)
                    {
                        momentsTopicParams.appId = Configs.appId;
                        momentsTopicParams.sessionId = mUserMessageDataClass.sessionId;
                        momentsTopicParams.token = mUserMessageDataClass.token;
                    }
                    if (mMomentsParamsDataLisInfo != null)
                    {
                        momentsTopicParams.id = mMomentsParamsDataLisInfo.id;
                    }
                    getMomentsDetail(position, momentsTopicParams);
                }

                @Override
                public void onResultFail(String failStr)
                {
                    if (!TextUtils.isEmpty(failStr))
                    {
                        showToast(failStr);
                    } else
                    {
                        showToast(Configs.INTENT_ERROR);
                    }
                }
            });
        }
    };
    /**
     * Kept up to date by setUserVisibleHint. It decides whether initControl loads at once, whether
     * onLoadMore acts, and which branch the receiver takes.
     */
    private boolean isVisibleToUser;
    /**
     * Handles the momentsdetailreturn broadcast, which this class itself sends after a delete or a
     * detail fetch. Every live instance, including the sender, matches the carried moment by id
     * and removes or replaces its own row.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean isdelimtemoments = intent.getBooleanExtra("isdelimtemoments", false);
            MomentsParamsDataLisInfo momentsdetailreturnparams = (MomentsParamsDataLisInfo) intent.getSerializableExtra("momentsdetailreturnparams");
            // Index of the row whose id equals the payload's id. It stays -1 when the list or
            // payload is missing, the payload id is empty, or no row matches.
            int ii = -1;
            if (mMomentsParamsDataClass != null && momentsdetailreturnparams != null && !TextUtils.isEmpty(momentsdetailreturnparams.id))
            {
                for (int i = 0; i < mMomentsParamsDataClass.size(); i++)
                {
                    if (!TextUtils.isEmpty(mMomentsParamsDataClass.get(i).id) && mMomentsParamsDataClass.get(i).id.equals(momentsdetailreturnparams.id))
                    {
                        ii = i;
                        break;
                    }
                }
            }
            // Delete branch. The visible path removes at the precomputed ii, and the hidden path
            // searches by id again, so both remove the same row. Example: ids [a, b, c] with
            // payload id b give ii = 1, and the list becomes [a, c].
            if (isdelimtemoments)
            {
                if (isVisibleToUser)
                {
                    if (ii != -1 && mMomentsParamsDataClass.size() > ii)
                    {
                        try
                        {
                            mMomentsParamsDataClass.remove(ii);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                } else
                {
                    if (mMomentsParamsDataClass != null & momentsdetailreturnparams != null && !TextUtils.isEmpty(momentsdetailreturnparams.id) && mMomentsParamsDataClass.size() > 0)
                    {
                        for (int i = 0; i < mMomentsParamsDataClass.size(); i++)
                        {
                            if (!TextUtils.isEmpty(mMomentsParamsDataClass.get(i).id) && mMomentsParamsDataClass.get(i).id.equals(momentsdetailreturnparams.id))
                            {
                                mMomentsParamsDataClass.remove(i);
                                break;
                            }
                        }
                    }
                }
            } else
            {
                // Update branch. The matched row is replaced by the payload object itself, so the
                // row becomes the copy deserialized from the intent rather than the object that
                // was there before.
                if (isVisibleToUser)
                {
                    if (momentsdetailreturnparams != null && mMomentsParamsDataClass != null && ii >= 0 && mMomentsParamsDataClass.size() > ii)
                    {
                        mMomentsParamsDataClass.set(ii, momentsdetailreturnparams);
                    }
                } else
                {
                    if (mMomentsParamsDataClass != null & momentsdetailreturnparams != null && !TextUtils.isEmpty(momentsdetailreturnparams.id) && mMomentsParamsDataClass.size() > 0)
                    {
                        for (int i = 0; i < mMomentsParamsDataClass.size(); i++)
                        {
                            if (!TextUtils.isEmpty(mMomentsParamsDataClass.get(i).id) && mMomentsParamsDataClass.get(i).id.equals(momentsdetailreturnparams.id))
                            {
                                mMomentsParamsDataClass.set(i, momentsdetailreturnparams);
                                break;
                            }
                        }
                    }
                }
            }
            // Runs on every broadcast, even when no row matched.
            mFindListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Stores the page index, the list type sent to the server, the host pager and an optional
     * topic. When the topic is non-null, it limits the feed to that topic through topicId.
     */
    public ViewPagerNewOrHotFragment(int posititon, String listType, CommonViewpagerView commonViewpagerView, MoreTopicDataClass.DataBean.DataListBean mMomentsTopicDataListInfo)
    {
        this.posititon = posititon;
        this.listType = listType;
        this.commonViewpagerView = commonViewpagerView;
        this.mMomentsTopicDataListInfo = mMomentsTopicDataListInfo;
    }

    /**
     * Must be called before the view is created, because initControl reads headTopHeight only
     * once.
     */
    public void setHeadTopHeight(int headTopHeight)
    {
        this.headTopHeight = headTopHeight;
    }

    /**
     * On a refresh event, reloads the stored session into momentsParams and fetches again. The
     * cursor and isAdd left by the previous call are reused unchanged.
     */
    @Subscribe
    public void getEventBus(RefreshTokenSessionId refreshTokenSessionId)
    {
        if (refreshTokenSessionId != null && refreshTokenSessionId.isRefresh())
        {
            mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
            if (mUserMessageDataClass != null)
            {
                momentsParams.appId = Configs.appId;
                momentsParams.token = mUserMessageDataClass.token;
                momentsParams.sessionId = mUserMessageDataClass.sessionId;
            }
            getMoments(momentsParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated and initialised only on the first call. Any exception is printed, and mView
        // stays null.
        if (mView == null)
        {

            try
            {
                mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragement_viewpagerneworhot, null);
                initControl();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        // The cached view may still sit in its previous container. A view can have only one
        // parent, so it is detached before being returned for the new container.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null)
        {
            parent.removeView(mView);
        }
        // the view may be created again while the fragment is still registered
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        return mView;
    }

    /**
     * Registers the receiver first, then builds the delete dialog, the request parameters and the
     * adapter. It loads the first page only if the fragment is already visible. Otherwise the
     * first load happens in setUserVisibleHint.
     */
    private void initControl()
    {
        registerBoradcastReceiver();
        mMomentsParamsDataClass = new ArrayList<>();
        mDilogNoteView = LayoutInflater.from(mContext).inflate(R.layout.item_deltopic_note, null);
        mDialogView = new DialogView(mContext, mDilogNoteView);
        tvNewsNoteTitle = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteTitle);
        tvNewsNoteTitle.setText("是否删除消息");
        tvNewsNoteOk = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteOk);
        tvNewsNoteCancel = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteCancel);
        tvNewsNoteOk.setOnClickListener(this);
        tvNewsNoteCancel.setOnClickListener(this);
        momentsParams = new MomentsParams();
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
        if (mUserMessageDataClass != null)
        {
            momentsParams.appId = Configs.appId;
            momentsParams.token = mUserMessageDataClass.token;
            momentsParams.sessionId = mUserMessageDataClass.sessionId;
        }

        if (mMomentsTopicDataListInfo != null)
        {
            momentsParams.topicId = mMomentsTopicDataListInfo.id + "";
        }
        // Example: a screen height of 1920 and a headTopHeight of 300 give a screenHeight of 1620.
        screenHeight = ScreenUtils.getScreenHeight(mContext) - headTopHeight;
        // Gives the host pager this page's view so it can measure the page at this index.
        commonViewpagerView.setObjectForPosition(mView, posititon);
        llNewFragment = (LinearLayout) mView.findViewById(R.id.llNewFragment);
        xlvFindNeworHot = (MyListView) mView.findViewById(R.id.xlvFindNeworHot);
        mFindListAdapter = new FindListAdapter(mContext, mMomentsParamsDataClass, onMomentsInfoCallBack, 9);
        momentsParams.listType = listType;
        xlvFindNeworHot.setAdapter(mFindListAdapter);
        if (isVisibleToUser)
        {
            getMoments(momentsParams);
            showProgressDialogMyy();
        }
    }

    /**
     * May run before onCreateView. In that case llNewFragment is null, only the flag is stored,
     * and initControl does the first load. After creation, it loads only when the list is empty,
     * so returning to a filled page does not reload it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && llNewFragment != null && mMomentsParamsDataClass != null && mMomentsParamsDataClass.size() == 0)
        {
            showProgressDialogMyy();
            getMoments(momentsParams);
        }
    }

    /**
     * Stretches the container to at least screenHeight so a short list still fills the page. It
     * only grows the container and never shrinks it. Example: a height of 800 with a screenHeight
     * of 1620 becomes 1620.
     */
    public void setViewHeight()
    {
        if (llNewFragment.getHeight() < screenHeight)
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llNewFragment.getLayoutParams();
            layoutParams.height = screenHeight;
            llNewFragment.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v)
    {

        // OK sends the delete for the target recorded in delMomentsInfo and closes the dialog.
        // Cancel only closes the dialog.
        switch (v.getId())
        {
            case R.id.tvNewsNoteOk:
                delMomentsInfo(mDelMomentParams);
                dimissDialog();
                break;
            case R.id.tvNewsNoteCancel:
                dimissDialog();
                break;
        }
    }

    private void dimissDialog()
    {
        if (mDialogView != null)
        {
            mDialogView.dismiss();
        }
    }

    /**
     * Posts every field of the given parameters to the feed endpoint, including null or empty
     * ones. isAdd is copied into MomentsCallBack when the request is sent, so changing
     * momentsParams.isAdd afterwards does not change how this response is merged.
     */
    private void getMoments(MomentsParams momentsParams)
    {
        if (isLoadMoreFinish)
        {
            isLoadMoreFinish = false;
            RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
            request.method = "moments/getMoments.html";
            request.map.put("appId", momentsParams.appId);
            request.map.put("sessionId", momentsParams.sessionId);
            request.map.put("token", momentsParams.token);
            request.map.put("lastId", momentsParams.lastId);
            request.map.put("userId", momentsParams.userId);
            request.map.put("topicId", momentsParams.topicId);
            request.map.put("lastBusinessValue", momentsParams.lastBusinessValue);
            request.map.put("lastReplyCountValue", momentsParams.lastReplyCountValue);
            request.map.put("listType", momentsParams.listType);
            MomentsParamsDataClass momentsParamsDataClass = new MomentsParamsDataClass();

            RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new MomentsCallBack(momentsParams.isAdd), momentsParamsDataClass);
        }
    }

    /**
     * Measures every adapter row with no size limit and sets the list's height to the sum of the
     * row heights plus the dividers, so the list shows all rows inside the page. Example: three
     * rows of 200 with a divider of 2 give 600 + 2 × 2 = 604.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // A fresh row view is built for each item just for measuring. This runs the adapter's
            // getView once per row, every time the method is called.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * isAdd chooses between appending to and replacing the list. lastId, lastBusinessValue and
     * lastReplyCountValue form the cursor taken from the last row, and they are empty strings
     * after a refresh. listType and topicId are fixed per page in initControl.
     */
    private class MomentsParams
    {
        public boolean isAdd;
        private String appId;
        private String sessionId;
        private String token;
        private String userId;
        private String lastId;
        private String lastBusinessValue;
        private String lastReplyCountValue;
        private String listType;
        private String topicId;

    }

    /**
     * Sends the moment's id with the session. The local list is not changed here. The row is
     * removed when DelMomentsInfoCallBack's broadcast reaches the receiver.
     */
    private void delMomentsInfo(DelMomentParams delMomentParams)
    {
        RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
        request.method = "moments/delMomentsInfo.html";
        request.map.put("id", delMomentParams.momentsParamsDataListnfo.id);
        request.map.put("sessionId", delMomentParams.sessionId);
        request.map.put("token", delMomentParams.token);
        DelMomentsInfoDataClass delMomentsInfoDataClass = new DelMomentsInfoDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new DelMomentsInfoCallBack(delMomentParams.position), delMomentsInfoDataClass);
    }

    /**
     * Acts only on the visible page, so the host can call it on every page. The cursor comes from
     * the last row. Example: a last row with id x, time t and a replyCount of 5 sends lastId x,
     * lastBusinessValue t and lastReplyCountValue "5". With an empty list, the previous cursor is
     * kept.
     */
    public void onLoadMore()
    {
        if (isVisibleToUser)
        {
            if (mMomentsParamsDataClass != null && mMomentsParamsDataClass.size() > 0)
            {
                momentsParams.lastId = mMomentsParamsDataClass.get(mMomentsParamsDataClass.size() - 1).id;
                momentsParams.lastBusinessValue = mMomentsParamsDataClass.get(mMomentsParamsDataClass.size() - 1).createTime;
                momentsParams.lastReplyCountValue = mMomentsParamsDataClass.get(mMomentsParamsDataClass.size() - 1).replyCount + "";
            }
            momentsParams.isAdd = true;
            getMoments(momentsParams);
        }
    }

    /**
     * Clears the cursor and sets isAdd to false so the response replaces the list. It does not
     * check visibility, and like every getMoments call it is dropped while another page request is
     * in flight.
     */
    public void onRefresh()
    {
        momentsParams.isAdd = false;
        momentsParams.lastId = "";
        momentsParams.lastBusinessValue = "";
        momentsParams.lastReplyCountValue = "";
        getMoments(momentsParams);
    }

    /**
     * Delete target captured when the dialog opens. position is the row index at that moment, and
     * it is later used to read the row back in DelMomentsInfoCallBack.
     */
    private class DelMomentParams
    {
        private String sessionId;
        private String token;
        private int position;
        private MomentsParamsDataLisInfo momentsParamsDataListnfo;
    }

    /**
     * Sends the unpraise request. position and the parameters travel in the callback so the row
     * can be updated and its detail fetched again.
     */
    private void cancelPraiseFun(int position, DoPraiseParams doPraiseParams)
    {
        RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
        request.method = "cancelPraise.html";
        request.map.put("appId", doPraiseParams.appId);
        request.map.put("sessionId", doPraiseParams.sessionId);
        request.map.put("token", doPraiseParams.token);
        request.map.put("sourceType", doPraiseParams.sourceType);
        request.map.put("sourceId", doPraiseParams.sourceId);
        request.map.put("v", doPraiseParams.v);
        CancelPraiseDataClass cancelPraiseDataClass = new CancelPraiseDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new CancelPraiseCallBack(position, doPraiseParams), cancelPraiseDataClass);
    }

    /**
     * Sends the praise request. DoPraiseParams.id is not in the request map; it is kept only for
     * the later detail fetch.
     */
    private void findDoPraise(int position, DoPraiseParams doPraiseParams)
    {
        RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
        request.method = "doPraise.html";
        request.map.put("appId", doPraiseParams.appId);
        request.map.put("sessionId", doPraiseParams.sessionId);
        request.map.put("token", doPraiseParams.token);
        request.map.put("userId", doPraiseParams.userId);
        request.map.put("title", doPraiseParams.title);
        request.map.put("type", doPraiseParams.type);
        request.map.put("sourceId", doPraiseParams.sourceId);
        request.map.put("v", doPraiseParams.v);
        request.map.put("sourceType", doPraiseParams.sourceType);
        FindPraiseDataClass findPraiseDataClass = new FindPraiseDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new PraiseCallBack(position, doPraiseParams), findPraiseDataClass);
    }

    /**
     * Fields shared by the praise and unpraise requests. type and title are sent only by
     * findDoPraise, and id only feeds refreshListData.
     */
    private class DoPraiseParams
    {
        private String appId;
        private String sessionId;
        private String token;
        private String userId;
        private String title;
        private String type;
        private String sourceId;
        private String v;
        private String sourceType;
        private String id;
    }

    /**
     * Updates the row by index only when the index is still inside the list, then fetches the
     * detail, which corrects the flags from the server. finish and error do nothing, so no message
     * appears when the request fails.
     */
    private class CancelPraiseCallBack implements GetDataFromServerCallBackInterface
    {
        private int postion;
        private DoPraiseParams doPraiseParams;

        public CancelPraiseCallBack(int postion, DoPraiseParams doPraiseParams)
        {
            this.postion = postion;
            this.doPraiseParams = doPraiseParams;
        }

        @Override
        public void success(String success, DataClass entity)
        {
            if (mMomentsParamsDataClass != null && mMomentsParamsDataClass.size() > postion)
            {
                mMomentsParamsDataClass.get(postion).isPraise = "1";
                mMomentsParamsDataClass.get(postion).isShowCommentAndPraise = false;
                refreshListData(postion, doPraiseParams);
                showToast("取消点赞成功");
            }
        }

        @Override
        public void finish()
        {

        }

        @Override
        public void error(String error)
        {

        }
    }

    /**
     * Does nothing when the response or its data is null. On isSuccess, it shows a points dialog
     * when point is non-empty, otherwise the server's msg or a fixed text, and then fetches the
     * row's detail. When isSuccess is false, it shows only a failure toast and does not fetch
     * again.
     */
    private class PraiseCallBack implements GetDataFromServerCallBackInterface
    {
        private int postion;
        private DoPraiseParams doPraiseParams;

        public PraiseCallBack(int postion, DoPraiseParams doPraiseParams)
        {
            this.postion = postion;
            this.doPraiseParams = doPraiseParams;
        }

        @Override
        public void success(String success, DataClass entity)
        {
            FindPraiseDataClass findPraiseDataClass = (FindPraiseDataClass) entity;
            if (findPraiseDataClass != null && findPraiseDataClass.data != null)
            {
                if (findPraiseDataClass.data.isSuccess)
                {
                    if (findPraiseDataClass.data != null && !TextUtils.isEmpty(findPraiseDataClass.data.point))
                    {
                        // Needs mContext to be an Activity, both for the cast and for the layout
                        // inflater service.
                        UserIntegralSystem.getInstance().createCustomDialog((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE), (Activity) mContext, "点赞成功", findPraiseDataClass.data.point);
                    } else
                    {

                        if (!TextUtils.isEmpty(findPraiseDataClass.msg))
                        {
                            showToast(findPraiseDataClass.msg);
                        } else
                        {
                            showToast("点赞成功");
                        }
                    }
                    refreshListData(postion, doPraiseParams);
                } else
                {
                    showToast("点赞失败");
                }
            }
        }

        @Override
        public void finish()
        {

        }

        @Override
        public void error(String error)
        {

            if (!TextUtils.isEmpty(error))
            {
                showToast(error);
            } else
            {
                showToast(Configs.INTENT_ERROR);
            }
        }
    }

    /**
     * On success, broadcasts the row found at the captured index as deleted. The receiver in each
     * instance then removes it by id. It also shows the server's message when there is one.
     */
    private class DelMomentsInfoCallBack implements GetDataFromServerCallBackInterface
    {
        private int position;

        public DelMomentsInfoCallBack(int position)
        {
            this.position = position;
        }

        @Override
        public void success(String success, DataClass entity)
        {
            if (mMomentsParamsDataClass != null && mMomentsParamsDataClass.size() > position)
            {
                sendBroadcast(true, mMomentsParamsDataClass.get(position), position);
            }
            if (entity != null && !TextUtils.isEmpty(entity.msg))
            {
                showToast(entity.msg);
            } else
            {
                showToast("删除成功");
            }
        }

        @Override
        public void finish()
        {

        }

        @Override
        public void error(String error)
        {

            if (!TextUtils.isEmpty(error))
            {
                showToast(error);
            } else
            {
                showToast(Configs.COMMENT_FAIL);
            }
        }
    }

    /**
     * Builds detail parameters from the current session and the praised moment's id, and hands the
     * stored position to getMomentsDetail.
     */
    private void refreshListData(int postion, DoPraiseParams doPraiseParams)
    {
        MomentsDetailActivity.MomentsTopicDetailParams momentsTopicParams = new MomentsDetailActivity.MomentsTopicDetailParams();
        if (mUserMessageDataClass != null)
        {
            momentsTopicParams.appId = Configs.appId;
            momentsTopicParams.sessionId = mUserMessageDataClass.sessionId;
            momentsTopicParams.token = mUserMessageDataClass.token;
        }
        if (doPraiseParams != null)
        {
            momentsTopicParams.id = doPraiseParams.id;
        }
        getMomentsDetail(postion, momentsTopicParams);
    }

    /**
     * The id is stored on the callback so the response can be matched to a row by id rather than
     * by the passed position.
     */
    private void getMomentsDetail(int postion, MomentsDetailActivity.MomentsTopicDetailParams momentsTopicDetailParams)
    {
        RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
        request.method = "moments/getMomentsDetail.html";
        request.map.put("appId", momentsTopicDetailParams.appId);
        request.map.put("sessionId", momentsTopicDetailParams.sessionId);
        request.map.put("token", momentsTopicDetailParams.token);
        request.map.put("id", momentsTopicDetailParams.id);
        MomentsDetailDataClass momentsDetailDataClass = new MomentsDetailDataClass();
        MomentsDetailCallBack momentsDetailCallBack = new MomentsDetailCallBack(postion);
        momentsDetailCallBack.id = momentsTopicDetailParams.id;
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, momentsDetailCallBack, momentsDetailDataClass);
    }

    /**
     * Copies the praise state, and comments when present, from a fresh detail response into the
     * matching row, then broadcasts the updated row. finish and error do nothing.
     */
    private class MomentsDetailCallBack implements GetDataFromServerCallBackInterface
    {
        private int position;
        private String id;

        public MomentsDetailCallBack(int position)
        {
            this.position = position;
        }

        @Override
        public void success(String success, DataClass entity)
        {
            MomentsDetailDataClass momentsDetailDataClass = (MomentsDetailDataClass) entity;
            // The item is looked up again by id, since a refresh or delete that finishes first may
            // shift the rows. If it is no longer in the list, nothing changes.
            position = -1;
            for (int i = 0; i < mMomentsParamsDataClass.size(); i++)
            {
                if (!TextUtils.isEmpty(id) && id.equals(mMomentsParamsDataClass.get(i).id))
                {
                    position = i;
                    break;
                }
            }
            if (position == -1)
            {
                return;
            }
            // Collapses the row's comment and praise panel even when the response carries no data.
            mMomentsParamsDataClass.get(position).isShowCommentAndPraise = false;
            if (momentsDetailDataClass != null && momentsDetailDataClass.data != null)
            {
                mMomentsParamsDataClass.get(position).userPraise = momentsDetailDataClass.data.userPraise;
                mMomentsParamsDataClass.get(position).isPraise = momentsDetailDataClass.data.isPraise;
                mMomentsParamsDataClass.get(position).praiseCount = momentsDetailDataClass.data.praiseCount;
                // The praise list is always replaced, but comments are replaced only when the
                // response has at least one. An empty comment list in the response therefore
                // leaves the existing comments in place.
                mMomentsParamsDataClass.get(position).praisesDatas.clear();
                mMomentsParamsDataClass.get(position).praisesDatas.addAll(momentsDetailDataClass.data.praisesDatas);
                if (momentsDetailDataClass.data.commentsDatas != null && momentsDetailDataClass.data.commentsDatas.size() > 0)
                {
                    mMomentsParamsDataClass.get(position).commentsDatas.clear();
                    mMomentsParamsDataClass.get(position).commentsDatas.addAll(momentsDetailDataClass.data.commentsDatas);
                }
            }
            mFindListAdapter.notifyDataSetChanged();
            // Broadcasts the updated row so every instance, this one included, replaces its copy.
            // In this instance the receiver then swaps the row for the deserialized copy.
            sendBroadcast(false, mMomentsParamsDataClass.get(position), position);
        }

        @Override
        public void finish()
        {

        }

        @Override
        public void error(String error)
        {

        }
    }

    /**
     * Undoes the receiver registration from initControl and the EventBus registration from
     * onCreateView.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Listens for momentsdetailreturn. On API 33 and above, the receiver is registered as not
     * exported, so other apps cannot deliver broadcasts to it.
     */
    private void registerBoradcastReceiver()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("momentsdetailreturn");
        // 注册广播
        if (Build.VERSION.SDK_INT >= 33)
        {
            mContext.registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else
        {
            mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * setPackage limits delivery to receivers in this app. The row travels as a Serializable extra
     * next to the delete flag.
     */
    private void sendBroadcast(boolean isDelImtemoments, MomentsParamsDataLisInfo momentsParamsDataLisInfo, int pos)
    {
        Intent mIntent = new Intent("momentsdetailreturn");
        mIntent.setPackage(mContext.getPackageName());
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("momentsdetailreturnparams", momentsParamsDataLisInfo);
        mIntent.putExtra("isdelimtemoments", isDelImtemoments);
        mIntent.putExtras(mBundle);
        mContext.sendBroadcast(mIntent);
    }

    /**
     * Merges one feed page into the shared list. It does nothing when the response or its data is
     * null.
     */
    private class MomentsCallBack implements GetDataFromServerCallBackInterface
    {
        private boolean isAdd;

        public MomentsCallBack(boolean isAdd)
        {
            this.isAdd = isAdd;
        }

        @Override
        public void success(String success, DataClass entity)
        {
            MomentsParamsDataClass momentsParamsDataClass = (MomentsParamsDataClass) entity;
            if (momentsParamsDataClass != null && momentsParamsDataClass.data != null)
            {
                // A refresh (isAdd false) clears the list first, and load more appends. Example:
                // with 10 rows shown and 10 returned, a refresh leaves 10 rows and load more
                // leaves 20.
                if (!isAdd)
                {
                    mMomentsParamsDataClass.clear();
                }
                if (momentsParamsDataClass.data.dataList != null && momentsParamsDataClass.data.dataList.size() > 0)
                {
                    mMomentsParamsDataClass.addAll(momentsParamsDataClass.data.dataList);
                    // The host re-measures this page only when new rows arrived. The list height
                    // is recomputed in either case.
                    commonViewpagerView.resetHeight(posititon);
                }
                mFindListAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(xlvFindNeworHot);

            }
        }

        /**
         * This is the only place that reopens the request gate. If finish is never called for a
         * request, later refreshes and loads are dropped.
         */
        @Override
        public void finish()
        {
            isLoadMoreFinish = true;
            dismissProgressDialogMyy();
        }

        @Override
        public void error(String error)
        {

        }
    }
}
