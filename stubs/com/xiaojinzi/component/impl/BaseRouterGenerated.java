/* Stand-in for the generated route table of the "base" module (a part of the larger program that
   is not in this code base): its picture viewer, module.base.PictureBrowsingActivity. */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

public final class BaseRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "base";
    }

    @Override
    public void initMap() {
        super.initMap();
        RouterBean viewer = new RouterBean();
        viewer.setDesc("图片浏览页面");
        viewer.setTargetClass(module.base.PictureBrowsingActivity.class);
        routerBeanMap.put("base/basepicture_browsing_activity", viewer);
    }
}
