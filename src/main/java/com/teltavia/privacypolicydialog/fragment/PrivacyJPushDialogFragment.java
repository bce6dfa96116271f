package com.teltavia.privacypolicydialog.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks once whether the push service (JPush) may be started, which sends device data to the
 * push provider. The caller stores the answer and starts push on 同意.
 */
public class PrivacyJPushDialogFragment extends BasePrivacyDialogFragment {

    public static void show(Function0<Unit> onAgree, Function0<Unit> onDisagree) {
        showOnTop(new PrivacyJPushDialogFragment(), "PrivacyJPushDialogFragment", onAgree, onDisagree);
    }

    @Override
    protected String getTitle() {
        return "消息推送";
    }

    @Override
    protected String getMessage() {
        return "为向您推送新闻和服务消息，我们需要使用极光推送服务，它会收集设备标识等信息用于消息送达。"
                + "您可以随时在设置中关闭推送。";
    }
}
