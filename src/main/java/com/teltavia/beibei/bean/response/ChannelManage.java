package com.teltavia.beibei.bean.response;

import com.teltavia.beibei.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeper of the news channels: the database the stored columns (channels) live in and the
 * default channel names. One instance is shared through channelManage; setting channelManage to
 * null makes the next getManage build a fresh one (done after the column table is replaced).
 */
public class ChannelManage {

    public static ChannelManage channelManage;

    private final DatabaseHelper helper;
    private final List<String> defaultChannels;

    private ChannelManage(DatabaseHelper helper, List<String> defaultChannels) {
        this.helper = helper;
        this.defaultChannels = defaultChannels != null ? new ArrayList<String>(defaultChannels) : new ArrayList<String>();
    }

    /** The shared keeper, made from the given database and default names when there is none. */
    public static synchronized ChannelManage getManage(DatabaseHelper helper, List<String> defaultChannels) {
        if (channelManage == null) {
            channelManage = new ChannelManage(helper, defaultChannels);
        }
        return channelManage;
    }
}
