/*
 * Gates UMeng share and login behind a stored privacy-consent flag under Configs.KET_UMENG.
 * Without consent, it shows a dialog instead: agreeing stores true and initializes UMeng through
 * the application, and declining stores false. The caller's callback runs only when consent was
 * already stored, not from the dialog's agree action, so the action proceeds on a later call.
 */
package com.teltavia.beibei.util

import com.teltavia.basecomponet.utils.XHLSPUtils
import com.teltavia.beibei.application.XinhualongApplication
import com.teltavia.beibei.config.Configs
import com.teltavia.privacypolicydialog.fragment.PrivacyUMengDialogFragment
import com.teltavia.privacypolicydialog.fragment.PrivacyUMengLoginDialogFragment

object UMengShareUtil {

    /**
     * 判断是否有权限调用友盟
     */
    fun goToUmengShare(onAgreeUMengShareCallback: (() -> Unit)?) {
        val hasAgreePrivacyPolicy = XHLSPUtils.getInstance().getBoolean(Configs.KET_UMENG)
        if (!hasAgreePrivacyPolicy) {
            PrivacyUMengDialogFragment.show({
                XHLSPUtils.getInstance().put(Configs.KET_UMENG, true)
                XinhualongApplication.getInstance().initUmengSetting()
            }, {
                XHLSPUtils.getInstance().put(Configs.KET_UMENG, false)
            })
        } else {
            onAgreeUMengShareCallback?.invoke()
        }
    }

    /**
     * 判断是否有权限调用友盟
     */
    fun goToUmengLogin(onAgreeUMengShareCallback: (() -> Unit)?) {
        // Same consent check as goToUmengShare, but it shows the login variant of the privacy
        // dialog.
        val hasAgreePrivacyPolicy = XHLSPUtils.getInstance().getBoolean(Configs.KET_UMENG)
        if (!hasAgreePrivacyPolicy) {
            PrivacyUMengLoginDialogFragment.show({
                XHLSPUtils.getInstance().put(Configs.KET_UMENG, true)
                XinhualongApplication.getInstance().initUmengSetting()
            }, {
                XHLSPUtils.getInstance().put(Configs.KET_UMENG, false)
            })
        } else {
            onAgreeUMengShareCallback?.invoke()
        }
    }
}
