package com.teltavia.privacypolicydialog.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks, before the first sign-in with a third-party account (WeChat, QQ, Weibo), whether the
 * share and sign-in service (UMeng) may be started, which sends device data to its provider. The
 * caller stores the answer and starts the service on 同意.
 */
public class PrivacyUMengLoginDialogFragment extends BasePrivacyDialogFragment {

    public static void show(Function0<Unit> onAgree, Function0<Unit> onDisagree) {
        showOnTop(new PrivacyUMengLoginDialogFragment(), "PrivacyUMengLoginDialogFragment", onAgree, onDisagree);
    }

    @Override
    protected String getTitle() {
        return "第三方账号登录";
    }

    @Override
    protected String getMessage() {
        return "为使用微信、QQ、微博账号登录，我们需要使用友盟登录服务，它会收集设备标识等信息用于完成授权登录。"
                + "您可以随时在设置中关闭。";
    }
}
