/* Stand-in for the component router library's route entry (com.xiaojinzi.component.bean.RouterBean):
   one "host/path" route, its target Activity and its page interceptors. */
package com.xiaojinzi.component.bean;

import java.util.ArrayList;
import java.util.List;

public class RouterBean {

    private String desc;
    private Class<?> targetClass;
    private List<PageInterceptorBean> pageInterceptors = new ArrayList<PageInterceptorBean>(0);

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public List<PageInterceptorBean> getPageInterceptors() {
        return pageInterceptors;
    }

    public void setPageInterceptors(List<PageInterceptorBean> pageInterceptors) {
        this.pageInterceptors = pageInterceptors == null
                ? new ArrayList<PageInterceptorBean>(0) : pageInterceptors;
    }

    @Override
    public String toString() {
        return "RouterBean{" + desc + " -> " + (targetClass == null ? null : targetClass.getName()) + "}";
    }
}
