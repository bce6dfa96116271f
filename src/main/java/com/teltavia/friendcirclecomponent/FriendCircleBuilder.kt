package com.teltavia.friendcirclecomponent

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.teltavia.friendcirclecomponent.friendhome.FriendHomePageFragment
import com.teltavia.x5webviewcomponent.WebComponentServiceImpl
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.impl.RouterCenter
import com.xiaojinzi.component.impl.application.ModuleManager
import com.xiaojinzi.component.impl.fragment.FragmentManager

/**
 * How the app wants its friend circle: whether post rows offer to follow their author, what a
 * new post must contain, and the row layouts of the old-style zone's tabs. Set up once from the
 * Application with init(application), which also makes the component reachable: the fragments
 * "津友圈fragment" (FriendCircleFragment) and "津友圈首页fragment" (FriendHomePageFragment), the
 * "friendcircle" routes, and the web page service the publish screen opens its rules with.
 */
class FriendCircleBuilder private constructor() {

    private var needSubscribeUi = FriendCircleConstans.IS_NEED_SUBSCRIBE_UI
    private var publishOption: TieZiPublishOption = TieZiPublishOption()
    private var zoneRowLayouts = IntArray(0)

    /** Whether post rows show their author's follow button. */
    fun isNeedSubscribeUi(): Boolean = needSubscribeUi

    fun setNeedSubscribeUi(need: Boolean): FriendCircleBuilder {
        needSubscribeUi = need
        return this
    }

    /** What a new post must contain. */
    fun getTieZiPublishOption(): TieZiPublishOption = publishOption

    fun setTieZiPublishOption(option: TieZiPublishOption): FriendCircleBuilder {
        publishOption = option
        return this
    }

    /**
     * The post row layout of each tab of the old-style zone (MyZoneOldVersion), by tab index; 0
     * keeps the standard row. At least as long as the zone has tabs.
     */
    val myZoneRcItemLayoutResArr: IntArray
        get() {
            val tabs = Utils.getApp().resources.getStringArray(R.array.my_zone_old_tab_titles).size
            return if (zoneRowLayouts.size >= tabs) zoneRowLayouts else zoneRowLayouts.copyOf(tabs)
        }

    /** Row layouts for the old-style zone's tabs, in tab order (each must hold the post row's views). */
    fun setMyZoneRcItemLayoutRes(vararg layoutRes: Int): FriendCircleBuilder {
        zoneRowLayouts = layoutRes.copyOf()
        return this
    }

    /** What a new post must contain. */
    class TieZiPublishOption(
        /** A post must carry a picture or a video. */
        var isMustAddPic: Boolean = false,
        /** A post must carry text. */
        var isMustStrContent: Boolean = false
    )

    companion object {

        @JvmField
        var instance: FriendCircleBuilder? = FriendCircleBuilder()

        @JvmStatic
        fun getInstance(): FriendCircleBuilder? {
            if (instance == null) {
                instance = FriendCircleBuilder()
            }
            return instance
        }

        /**
         * Call once from Application.onCreate: registers the fragments by name, the
         * "friendcircle" routes and the web page service (and starts the router with the
         * application when that has not been done).
         */
        @JvmStatic
        fun init(application: Application): FriendCircleBuilder {
            if (!Component.isInit()) {
                Component.init(application)
            }
            FragmentManager.register(FRIEND_CIRCLE_FRAGMENT, FriendCircleFragment::class.java)
            FragmentManager.register(FRIEND_HOME_PAGE_FRAGMENT, FriendHomePageFragment::class.java)
            if (!RouterCenter.isRegistered(HOST)) {
                ModuleManager.getInstance().register(HOST)
            }
            WebComponentServiceImpl.register()
            return getInstance()!!
        }

        /** The router host of the component's screens. */
        const val HOST = "friendcircle"

        /** Fragment name of a post list (FriendCircleFragment). */
        const val FRIEND_CIRCLE_FRAGMENT = "津友圈fragment"

        /** Fragment name of the friend-circle home page (FriendHomePageFragment). */
        const val FRIEND_HOME_PAGE_FRAGMENT = "津友圈首页fragment"
    }
}
