package com.teltavia.privacypolicydialog.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks, before the first share, whether the share service (UMeng) may be started, which sends
 * device data to the share provider. The caller stores the answer and starts the service on 同意.
 */
public class PrivacyUMengDialogFragment extends BasePrivacyDialogFragment {

    public static void show(Function0<Unit> onAgree, Function0<Unit> onDisagree) {
        showOnTop(new PrivacyUMengDialogFragment(), "PrivacyUMengDialogFragment", onAgree, onDisagree);
    }

    @Override
    protected String getTitle() {
        return "分享服务";
    }

    @Override
    protected String getMessage() {
        return "为将内容分享到微信、QQ、微博等平台，我们需要使用友盟分享服务，它会收集设备标识等信息用于完成分享。"
                + "您可以随时在设置中关闭。";
    }
}
