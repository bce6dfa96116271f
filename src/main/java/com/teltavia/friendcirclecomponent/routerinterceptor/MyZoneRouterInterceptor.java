package com.teltavia.friendcirclecomponent.routerinterceptor;

import android.text.TextUtils;

import com.teltavia.basecomponet.routerinterceptor.LoginInterceptor;
import com.teltavia.basecomponet.utils.UserUtils;
import com.xiaojinzi.component.impl.NavigationFailException;
import com.xiaojinzi.component.impl.RouterInterceptor;
import com.xiaojinzi.component.impl.RouterRequest;

/**
 * Guards the "津友圈我的空间" route. The zone to open is the extra "zoneparams" (a user id).
 * Without one the signed-in user's own zone is meant: the id is filled in; when nobody is signed
 * in, the sign-in screen opens instead and the navigation ends with an error.
 */
public class MyZoneRouterInterceptor implements RouterInterceptor {

    static final String KEY_ZONE_USER = "zoneparams";

    @Override
    public void intercept(Chain chain) throws Exception {
        RouterRequest request = chain.request();
        String zoneUser = request.getBundle().getString(KEY_ZONE_USER);
        if (TextUtils.isEmpty(zoneUser)) {
            String ownId = UserUtils.getUserInfo().getUserId();
            if (!UserUtils.isLogin() || TextUtils.isEmpty(ownId)) {
                LoginInterceptor.openLogin(request);
                chain.callback().onError(new NavigationFailException("请先登录"));
                return;
            }
            request.getBundle().putString(KEY_ZONE_USER, ownId);
        }
        chain.proceed(request);
    }
}
