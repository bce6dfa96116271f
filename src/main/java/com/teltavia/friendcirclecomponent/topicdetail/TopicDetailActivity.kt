/*
 * onCreate only hosts TopicDetailFragment and copies the two extras into its arguments, turning a
 * missing one into an empty string.
 */
package com.teltavia.friendcirclecomponent.topicdetail

import android.os.Bundle
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.friendcirclecomponent.R

/**
 * 话题活动详情页面 (route friendcircle/friend_circle_topic_detail_activity): the topic's page
 * (TopicDetailFragment) under a title bar whose action shares the topic. Extras: topicId,
 * categoryCode.
 */
class TopicDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.friend_circle_topic_detail_activity_layout)
        // The fragment is created only on a fresh start. After recreation the fragment manager
        // restores it with its arguments, and adding another would stack a second copy. commitNow
        // attaches it before onCreate returns.
        if (savedInstanceState == null) {
            val fragment = TopicDetailFragment()
            fragment.arguments = Bundle().apply {
                putString("topicId", intent.getStringExtra("topicId") ?: "")
                putString("categoryCode", intent.getStringExtra("categoryCode") ?: "")
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.topicDetailContainer, fragment)
                .commitNow()
        }
    }
}
