package com.teltavia.friendcirclecomponent.adapter

import com.teltavia.basecomponet.base.BaseMultiProviderRcAdapter
import com.teltavia.basecomponet.base.NoDataRcProvider
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTextRcItemProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleVideoRcItemProvider

/**
 * The friend-circle list: posts (view type 6, FriendCircleTextRcItemProvider), posts with a
 * video (7, FriendCircleVideoRcItemProvider), the topic block (20, FriendCircleTopicProvider)
 * and the "nothing yet" row (46, NoDataRcProvider). Items are XHLMultiRcItemEntity; their
 * rcItemType picks the row, except that a post with a video address gets the video row.
 */
class FriendCircleMutilAdapter<T>(data: MutableList<T>?) : BaseMultiProviderRcAdapter<T>(data) {

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(FriendCircleTextRcItemProvider<T>())
        mProviderDelegate.registerProvider(FriendCircleVideoRcItemProvider<T>())
        mProviderDelegate.registerProvider(FriendCircleTopicProvider<T>())
        mProviderDelegate.registerProvider(NoDataRcProvider())
    }

    override fun getViewType(t: T): Int {
        if (t is MomentsParamsDataLisInfo && !t.videoUrl.isNullOrBlank()) {
            return FriendCircleVideoRcItemProvider.TYPE
        }
        return (t as? XHLMultiRcItemEntity)?.rcItemType ?: NoDataRcProvider.TYPE
    }

    /** Shows the "nothing yet" row after what the list holds (once). */
    fun showEmptyProvider() {
        if (data.any { isNoDataItem(it) }) {
            notifyDataSetChanged()
            return
        }
        @Suppress("UNCHECKED_CAST")
        addData(XHLMultiRcItemEntity(NoDataRcProvider.TYPE) as T)
    }

    /** New items replace the "nothing yet" row when there are posts among them. */
    override fun setNewData(data: MutableList<T>?) {
        if (data != null && data.any { it is MomentsParamsDataLisInfo }) {
            data.removeAll { isNoDataItem(it) }
        }
        super.setNewData(data)
    }

    override fun addData(newData: MutableCollection<out T>) {
        if (newData.any { it is MomentsParamsDataLisInfo } && this.data.any { isNoDataItem(it) }) {
            this.data.removeAll { isNoDataItem(it) }
            notifyDataSetChanged()
        }
        super.addData(newData)
    }

    private fun isNoDataItem(item: Any?): Boolean =
        item is XHLMultiRcItemEntity && item !is MomentsParamsDataLisInfo && item.rcItemType == NoDataRcProvider.TYPE
}
