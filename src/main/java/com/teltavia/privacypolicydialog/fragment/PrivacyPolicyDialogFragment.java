package com.teltavia.privacypolicydialog.fragment;

import android.support.v4.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The consent asked at the first start, before the app does anything with personal data: the
 * privacy policy and the user agreement. The caller starts the app on 同意 and records the answer.
 */
public class PrivacyPolicyDialogFragment extends BasePrivacyDialogFragment {

    public static void show(FragmentActivity activity, Function0<Unit> onAgree, Function0<Unit> onDisagree) {
        showOn(activity, new PrivacyPolicyDialogFragment(), "PrivacyPolicyDialogFragment", onAgree, onDisagree);
    }

    @Override
    protected String getTitle() {
        return "隐私政策与用户协议";
    }

    @Override
    protected String getMessage() {
        return "欢迎使用！在使用前，请您仔细阅读并同意隐私政策和用户协议。我们会在您同意后才收集和使用"
                + "位置、设备标识等信息，用于新闻推荐、定位和账号服务；您可以在设置中管理这些权限。";
    }
}
