/* Stand-in for the generated route table of the "video" module (a part of the larger program that
   is not in this code base): its player and its recorder, in module.video. */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

public final class VideoRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "video";
    }

    @Override
    public void initMap() {
        super.initMap();
        RouterBean player = new RouterBean();
        player.setDesc("视频播放页面");
        player.setTargetClass(module.video.NormalPlayerActivity.class);
        routerBeanMap.put("video/video.normalplayeractivity", player);

        RouterBean recorder = new RouterBean();
        recorder.setDesc("视频录制页面");
        recorder.setTargetClass(module.video.RecordVideoActivity.class);
        routerBeanMap.put("video/video.record.activity", recorder);
    }
}
