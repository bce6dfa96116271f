package com.teltavia.videocomponet.builder;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.teltavia.videocomponet.customview.XHLVideoView;
import com.teltavia.videocomponet.interfaceimpl.PlayerUiStateChangeInterfaceImpl;

/**
 * GSYVideoOptionBuilder that also carries the listener an XHLVideoView tells its control
 * changes to.
 */
public class XHLVideoOptionBuilder extends GSYVideoOptionBuilder {

    protected PlayerUiStateChangeInterfaceImpl mUiStateChangeInterface;

    public XHLVideoOptionBuilder setUiChangeStateInterface(PlayerUiStateChangeInterfaceImpl uiStateChangeInterface) {
        mUiStateChangeInterface = uiStateChangeInterface;
        return this;
    }

    public PlayerUiStateChangeInterfaceImpl getUiChangeStateInterface() {
        return mUiStateChangeInterface;
    }

    /** Applies the options; an XHLVideoView also gets the control-change listener. */
    @Override
    public void build(GSYVideoPlayer player) {
        if (player instanceof XHLVideoView) {
            ((XHLVideoView) player).setUiStateChangeInterface(mUiStateChangeInterface);
        }
        super.build(player);
    }
}
