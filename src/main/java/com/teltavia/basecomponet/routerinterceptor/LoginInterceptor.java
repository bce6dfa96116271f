package com.teltavia.basecomponet.routerinterceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teltavia.basecomponet.utils.UserUtils;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.xiaojinzi.component.impl.NavigationFailException;
import com.xiaojinzi.component.impl.RouterInterceptor;
import com.xiaojinzi.component.impl.RouterRequest;

/**
 * Lets a navigation through only for a signed-in user. Otherwise the app's sign-in screen opens
 * instead and the navigation ends with an error (the caller's callback hears "请先登录"); the user
 * taps again once signed in.
 */
public class LoginInterceptor implements RouterInterceptor {

    @Override
    public void intercept(Chain chain) throws Exception {
        RouterRequest request = chain.request();
        if (UserUtils.isLogin()) {
            chain.proceed(request);
            return;
        }
        openLogin(request);
        chain.callback().onError(new NavigationFailException("请先登录"));
    }

    /** Opens the sign-in screen from where the navigation started. */
    public static void openLogin(RouterRequest request) {
        Context context = request.getRawContext();
        if (context == null) {
            return;
        }
        Activity activity = request.getRawActivity();
        Intent intent = new Intent(activity != null ? activity : context, LoginActivity.class);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }
}
