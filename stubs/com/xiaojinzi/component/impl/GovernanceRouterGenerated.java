/* Stand-in for the generated route table of the "governance" module (a part of the larger program
   that is not in this code base): its place picker, module.governance.LocationListActivity. */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

public final class GovernanceRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "governance";
    }

    @Override
    public void initMap() {
        super.initMap();
        RouterBean picker = new RouterBean();
        picker.setDesc("位置选择页面");
        picker.setTargetClass(module.governance.LocationListActivity.class);
        routerBeanMap.put("governance/governance.location.list.activity", picker);
    }
}
