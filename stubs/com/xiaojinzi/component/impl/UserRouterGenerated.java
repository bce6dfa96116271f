/* Stand-in for the generated route table of the "user" module (a part of the larger program that
   is not in this code base): its sign-in page "user/user.loginactivity", where the friend circle's
   rows, topic block and zones send a signed-out user; here the app's own LoginActivity. The other
   "user" routes the circle names (certification screens) have no screen in the app. */
package com.xiaojinzi.component.impl;

import java.util.ArrayList;

public final class UserRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "user";
    }

    @Override
    public void initMap() {
        super.initMap();

        // desc : 登录页面
        com.xiaojinzi.component.bean.RouterBean routerBean_0 = new com.xiaojinzi.component.bean.RouterBean();
        routerBean_0.setDesc("登录页面");
        routerBean_0.setTargetClass(com.teltavia.beibei.activity.firstpage.LoginActivity.class);
        routerBean_0.setPageInterceptors(new ArrayList<com.xiaojinzi.component.bean.PageInterceptorBean>(0));
        routerBeanMap.put("user/user.loginactivity", routerBean_0);
    }
}
