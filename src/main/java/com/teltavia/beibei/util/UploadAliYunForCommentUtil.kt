/*
 * Posts a comment to the server, optionally with an attachment uploaded to Aliyun OSS first.
 * uploadAliYunSingle uploads the local file when a path is given and passes the returned URL as
 * img to sendCommentSave; with no path it sends directly with an empty img. sendCommentSave
 * requires network, a user token and a bound telephone before building the form body, and it posts
 * through xUtils with mainCallBack receiving the response. On an upload failure it shows a toast,
 * re-enables view and calls onError then onFinished.
 */
package com.teltavia.beibei.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.teltavia.basecomponet.interfacer.FileUpLoadListener
import com.teltavia.basecomponet.utils.UploadFileUtils
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.beibei.activity.BaseActivity
import com.teltavia.beibei.config.Configs
import com.teltavia.beibei.config.ParamControl
import com.teltavia.beibei.dataclass.MainCallBack
import com.teltavia.beibei.dataclass.NewListItemDataClass
import com.teltavia.beibei.http.HttpsUtils
import com.teltavia.beibei.net.Net

import org.xutils.http.RequestParams
import org.xutils.x

object UploadAliYunForCommentUtil {

    /**
     * On the failure paths shown, view is made clickable again; on the send path its state is left
     * to whoever handles mainCallBack.
     */
    fun uploadAliYunSingle(view: View, mContext: Context, localPath: String?, mNewListInfo: NewListItemDataClass.NewListInfo, place: String, replyId: String, passiveReplyName: String, passiveReplyId: String, content: String, isAnonymous: String, columnsId: String, mainCallBack: MainCallBack) {
        //先判断是否有视频
        if (!TextUtils.isEmpty(localPath)) {
            //上传阿里云
            UploadFileUtils.uploadFileToAliOss(localPath!!, object : FileUpLoadListener {
                override fun onSuccess(aliUrl: String) {
                    // columnsType and replyScore are passed as empty, so sendCommentSave derives
                    // columnsType from columnsId and does not send replyScore.
                    sendCommentSave(view, mContext, mNewListInfo, place, replyId, passiveReplyName, passiveReplyId, content, isAnonymous, columnsId, aliUrl, "", "", mainCallBack)
                }

                override fun onFailure(errorMsg: String) {
                    ToastUtils.showShort(errorMsg)
                    // View.post queues these steps on the UI thread, and onError always precedes
                    // onFinished.
                    view.post {
                        view.isClickable = true
                        mainCallBack.onError(Exception(errorMsg), false)
                        mainCallBack.onFinished()
                    }
                }

                override fun onProgress(currentSize: Long, totalSize: Long) {

                }

            })
        } else {
            // No attachment: img is empty and the upload is skipped.
            sendCommentSave(view, mContext, mNewListInfo, place, replyId, passiveReplyName, passiveReplyId, content, isAnonymous, columnsId, "", "", "", mainCallBack)
        }
    }

    /**
     * 发送评论
     *
     */
    private fun sendCommentSave(view: View?, mContext: Context, mNewListInfo: NewListItemDataClass.NewListInfo, place: String, replyId: String, passiveReplyName: String, passiveReplyId: String, content: String, isAnonymous: String, columnsId: String, img: String, columnsType: String?, replyScore: String?, mainCallBack: MainCallBack) {
        var networkAvailable = BaseActivity.isNetworkAvailable(mContext)
        // Returns after a toast only, without calling mainCallBack.
        if (!networkAvailable) {
            ToastUtils.showShort("网络不可用")
            return
        }

        //是否登录
        if (TextUtils.isEmpty(Configs.getUserToken())) {
            // No token: view is re-enabled and the phone-login screen opens; mContext must be an
            // Activity, or the cast throws ClassCastException.
            if (view != null) {
                view!!.isClickable = true
            }
            BaseTools.getInstance().gotoLoginOnlyTel(mContext as Activity)
            return
        } else if (TextUtils.isEmpty(Configs.getUserTelephone())) {
            // 判断是否绑定手机号
            if (view != null) {
                view!!.isClickable = true
            }
            // Logged in but without a telephone: the bind-phone flow opens instead of posting.
            BaseTools.getInstance().commonBindTelephone(mContext as Activity)
            return
        }

        var token = ""
        var sessionId = ""
        // If reading the user info throws, token and sessionId stay empty and the request is still
        // sent.
        try {
            token = UserUtils.getUserInfo().token
            sessionId = UserUtils.getUserInfo().sessionId
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var sourceId = ""
        if (mNewListInfo != null) {
            // && binds tighter than ||, so sourceId is used when (sourceId is non-empty and
            // sourceType is not "1") or when id is empty; otherwise id is used. Example: sourceId
            // "9", id "4" and sourceType "1" give "4", while sourceType "2" gives "9".
            if (!TextUtils.isEmpty(mNewListInfo!!.sourceId) && !"1".equals(mNewListInfo!!.sourceType) || TextUtils.isEmpty(mNewListInfo!!.id)) {
                sourceId = mNewListInfo!!.sourceId
            } else if (!TextUtils.isEmpty(mNewListInfo!!.id)) {
                sourceId = mNewListInfo!!.id
            }
        }

        val params = RequestParams(Net.URL + "/commentSave.html")
        params.addBodyParameter("appId", Configs.appId)
        params.addBodyParameter("sessionId", sessionId)
        params.addBodyParameter("token", token)
        params.addBodyParameter("sourceId", sourceId)//源id
        params.addBodyParameter("sourceType", mNewListInfo!!.sourceType)
        params.addBodyParameter("place", place)
        params.addBodyParameter("lng", Configs.lng)
        params.addBodyParameter("lat", Configs.lat)
        params.addBodyParameter("replyId", replyId)
        params.addBodyParameter("passiveReplyName", passiveReplyName)
        params.addBodyParameter("passiveReplyId", passiveReplyId)
        params.addBodyParameter("content", content)
        params.addBodyParameter("isAnonymous", isAnonymous)
        params.addBodyParameter("img", img)
        // An explicit columnsType wins; otherwise it is derived by ParamControl from columnsId and
        // the item's sourceType.
        if (columnsType != null && columnsType.length > 0) {
            params.addBodyParameter("columnsType", columnsType)
        } else {
            params.addBodyParameter("columnsType", ParamControl.getColumnsType(columnsId, mNewListInfo!!.sourceType))
        }
        // replyScore is added only when non-empty, so it is omitted entirely otherwise.
        if (replyScore != null && replyScore.length > 0) {
            params.addBodyParameter("replyScore", replyScore)
        }
        params.addBodyParameter("v", "1")

        // The post uses the value returned by HttpsUtils.setXtuilsHttps rather than params
        // directly.
        val paramsStr = HttpsUtils.setXtuilsHttps(params)
        // mainCallBack receives the xUtils request callbacks for this post.
        x.http().post(paramsStr, mainCallBack)
    }
}
