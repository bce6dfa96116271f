/*
 * Builds the route table for the friendcircle host. initMap fills the inherited routerBeanMap with
 * one RouterBean per page, and each bean carries a description, the Activity class to open and a
 * list of page interceptors. Every key starts with "friendcircle/", the same string getHost
 * returns, so a new entry must keep that prefix. Three of the nine routes attach one interceptor
 * each; the other six get an empty list. Entries exist only once initMap has run, after the
 * superclass's own initMap.
 */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.PageInterceptorBean;

import java.util.ArrayList;

public final class FriendcircleRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        // This value must match the prefix of every key added in initMap; changing only one of
        // them leaves the routes under a host this module does not report.
        return "friendcircle";
    }

    @Override
    public void initMap() {
        // Runs the superclass setup before any entries are added here.
        super.initMap();

        // desc : 话题活动详情页面
        com.xiaojinzi.component.bean.RouterBean routerBean_0 = new com.xiaojinzi.component.bean.RouterBean();
        routerBean_0.setDesc("话题活动详情页面");
        routerBean_0.setTargetClass(com.teltavia.friendcirclecomponent.topicdetail.TopicDetailActivity.class);
        // The list capacity matches how many interceptors are added afterwards: zero here, and one
        // on the routes that add an interceptor.
        routerBean_0.setPageInterceptors(new ArrayList<com.xiaojinzi.component.bean.PageInterceptorBean>(0));
        // 路由表增加一条数据
        routerBeanMap.put("friendcircle/friend_circle_topic_detail_activity", routerBean_0);

        // desc : 话题活动列表页面
        com.xiaojinzi.component.bean.RouterBean routerBean_1 = new com.xiaojinzi.component.bean.RouterBean();
        routerBean_1.setDesc("话题活动列表页面");
        routerBean_1.setTargetClass(com.teltavia.friendcirclecomponent.topiclist.TopicListActivity.class);
        routerBean_1.setPageInterceptors(new ArrayList<com.xiaojinzi.component.bean.PageInterceptorBean>(0));
        // 路由表增加一条数据
        routerBeanMap.put("friendcircle/friend_circle_topic_list_activity", routerBean_1);

        // desc : 发布小视频页面
        com.xiaojinzi.component.bean.RouterBean routerBean_2 = new com.xiaojinzi.component.bean.RouterBean();
        routerBean_2.setDesc("发布小视频页面");
        routerBean_2.setTargetClass(com.teltavia.friendcirclecomponent.publishvideo.PublishSmallVideoActivity.class);
        routerBean_2.setPageInterceptors(new ArrayList<com.xiaojinzi.component.bean.PageInterceptorBean>(1));
        // 拦截器栈增加一个拦截器
        routerBean_2.getPageInterceptors().add(new PageInterceptorBean(0, com.teltavia.basecomponet.routerinterceptor.LoginInterceptor.class));
        // 路由表增加一条数据
        routerBeanMap.put("friendcircle/发布小视频", routerBean_2);

        // desc : 朋友圈搜索界面
        com.xiaojinzi.component.bean.RouterBean routerBean_3 = new com.xiaojinzi.component.bean.RouterBean();
        routerBean_3.setDesc("朋友圈搜索界面");
        routerBean_3.setTargetClass(com.teltavia.friendcirclecomponent.search.SearchFriendCircleActivity.class);
        routerBean_3.setPageInterceptors(new ArrayList<com.xiaojinzi.component.bean.PageInterceptorBean>(0));
        // 路由表增加一条数据
        routerBeanMap.put("friendcircle/friend_circle_search_activity", routerBean_3);

        // desc : 朋友圈帖子详情页面
        com.xiaojinzi.component.bean.RouterBean routerBean_4 = new com.xiaojinzi.component.bean.RouterBean();
        routerBean_4.setDesc("朋友圈帖子详情页面");
        routerBean_4.setTargetClass(com.teltavia.friendcirclecomponent.friendcircledetail.FriendCircleDetailActivity.class);
        routerBean_4.setPageInterceptors(new ArrayList<com.xiaojinzi.component.bean.PageInterceptorBean>(0));
        // 路由表增加一条数据
        routerBeanMap.put("friendcircle/friend_circle_tiezi_detail_activity", routerBean_4);

        // desc : 津友圈我的空间页面
        com.xiaojinzi.component.bean.RouterBean routerBean_5 = new com.xiaojinzi.component.bean.RouterBean();
        routerBean_5.setDesc("津友圈我的空间页面");
        routerBean_5.setTargetClass(com.teltavia.friendcirclecomponent.myzone.MyZoneActivity.class);
        routerBean_5.setPageInterceptors(new ArrayList<com.xiaojinzi.component.bean.PageInterceptorBean>(1));
        // 拦截器栈增加一个拦截器
        routerBean_5.getPageInterceptors().add(new PageInterceptorBean(0, com.teltavia.friendcirclecomponent.routerinterceptor.MyZoneRouterInterceptor.class));
        // 路由表增加一条数据
        routerBeanMap.put("friendcircle/津友圈我的空间", routerBean_5);

        // desc : 朋友圈帖子发布页面
        com.xiaojinzi.component.bean.RouterBean routerBean_6 = new com.xiaojinzi.component.bean.RouterBean();
        routerBean_6.setDesc("朋友圈帖子发布页面");
        routerBean_6.setTargetClass(com.teltavia.friendcirclecomponent.publishtiezi.PublishFriendCircleTieziActivity.class);
        // Capacity 1 matches the single LoginInterceptor added on the next line.
        routerBean_6.setPageInterceptors(new ArrayList<com.xiaojinzi.component.bean.PageInterceptorBean>(1));
        // 拦截器栈增加一个拦截器
        routerBean_6.getPageInterceptors().add(new PageInterceptorBean(0, com.teltavia.basecomponet.routerinterceptor.LoginInterceptor.class));
        // 路由表增加一条数据
        routerBeanMap.put("friendcircle/friend_circle_publish_tiezi_activity", routerBean_6);

        // desc : 津友圈我的空间页面
        com.xiaojinzi.component.bean.RouterBean routerBean_7 = new com.xiaojinzi.component.bean.RouterBean();
        // This bean has the same description as routerBean_5 but a different target class and no
        // interceptors. Only the keys tell the two routes apart: old_version_my_zone here and the
        // Chinese path for MyZoneActivity.
        routerBean_7.setDesc("津友圈我的空间页面");
        routerBean_7.setTargetClass(com.teltavia.friendcirclecomponent.myzone.MyZoneOldVersion.class);
        routerBean_7.setPageInterceptors(new ArrayList<com.xiaojinzi.component.bean.PageInterceptorBean>(0));
        // 路由表增加一条数据
        routerBeanMap.put("friendcircle/old_version_my_zone", routerBean_7);

        // desc : 津友圈添加图片描述页面
        com.xiaojinzi.component.bean.RouterBean routerBean_8 = new com.xiaojinzi.component.bean.RouterBean();
        routerBean_8.setDesc("津友圈添加图片描述页面");
        routerBean_8.setTargetClass(com.teltavia.friendcirclecomponent.addpicdescription.TopicDescribeBigPicActivity.class);
        routerBean_8.setPageInterceptors(new ArrayList<com.xiaojinzi.component.bean.PageInterceptorBean>(0));
        // 路由表增加一条数据
        routerBeanMap.put("friendcircle/friend_circle_add_pic_des_activity", routerBean_8);

    }

}
