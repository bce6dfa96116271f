/*
 * Binds a topic-list row that shows the post's comma-separated image URLs in a horizontal picture
 * list, after the base provider's own binding. convert splits the URL string and pads it to at
 * least three entries through consData and AutoincrementData. It then hands the list to a
 * FriendCircleImageAdapter together with this provider and the row data.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.customview.recycleview.itemdecoration.SpacesItemDecoration
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass.MomentsTopicDataListInfo

class FriendCircleTopicListMultPicsProvider<T> : TopicListRcItemBaseProvider<T>() {
    override fun layoutId(): Int = R.layout.friend_circle_topic_list_item_mult_pics_layout

    override fun getItemViewType(): Int = 24

    override fun convert(helper: BaseViewHolder?, data: T?) {
        super.convert(helper, data)
        val view = helper?.getView<RecyclerView>(R.id.picRc)
        if (data is MomentsTopicDataListInfo){
            val listImgUrl = (data as MomentsTopicDataListInfo).listImgUrl
            val split = listImgUrl.split(",")
            val adapter = FriendCircleImageAdapter(R.layout.friend_image_item_layout, consData(listImgUrl.split(",")),this,data)
            view?.adapter = adapter
            // Recycled holders reuse the same RecyclerView, so this check stops a further 8 dp
            // transparent spacer being stacked on every bind.
            if (view?.itemDecorationCount == 0) {
                val spacesItemDecoration = SpacesItemDecoration(context)
                spacesItemDecoration.setParam(R.color.transparent, SizeUtils.dp2px(8f))
                spacesItemDecoration.setNoShowDivider(0, 0)
                spacesItemDecoration.setOrientation(LinearLayoutManager.HORIZONTAL)
                view?.addItemDecoration(spacesItemDecoration)
            }
        }

    }

    fun consData(list:List<String>):List<String>{
        val list1 = mutableListOf<String>()
        if (list.isNotEmpty()){
            for (l in list) {
                list1.add(l)
            }
        }
        // Example: "a,b" splits into two entries and gets one empty string added to make three,
        // while four URLs pass through unchanged because nothing is trimmed.
        if (list1.size < 3){
            AutoincrementData(list1)
        }
        return list1
    }

    /**
     * Appends one empty string and recurses until the list holds three entries; it changes the
     * list it was given and returns that same list.
     */
    fun AutoincrementData(list:MutableList<String>):List<String>{
        list.add("")
        if (list.size < 3){
            AutoincrementData(list)
        }
        return list
    }
}
