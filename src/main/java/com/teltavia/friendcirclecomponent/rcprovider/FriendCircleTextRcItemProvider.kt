/*
 * Binds a feed row that mixes text with images. For a MomentsParamsDataLisInfo item, convert
 * splits the comma-separated image list and the matching description list. It builds one list of
 * every image and two lists capped at showPicNum, then shows a three-column grid, a single
 * Glide-loaded image, or neither. The grid adapter gets both the capped and the full list. Tapping
 * the single image opens the base picture browser with its entries serialised to JSON. A tap on
 * the whole row goes to jumpEvent.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.customview.recycleview.itemdecoration.GridSpaceItemDecoration
import com.teltavia.basecomponet.utils.checkImageUrl
import com.teltavia.basecomponet.utils.getXHLPosition
import com.teltavia.basecomponet.utils.toJsonStr
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCirclePicRcAdapter
import com.teltavia.friendcirclecomponent.bean.FindListPicDataClass
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.Router

class FriendCircleTextRcItemProvider<T> : FriendCircleBaseRcProvider<T>() {


    /**
     * Caps the grid and single-image lists. For example, five URLs with showPicNum 3 give allPic
     * five entries, while multiPic and itemPic get three each.
     */
    var showPicNum = 3

    override fun layoutId(): Int = R.layout.friend_circle_text_rc_item_layout

    override fun convert(helper: BaseViewHolder?, data: T?) {
        // Runs the base provider's binding before this row's image handling.
        super.convert(helper, data)
        helper?.apply {
            data?.let {
                var itemPic = ArrayList<FindListPicDataClass>()//单图数据
                var multiPic = ArrayList<FindListPicDataClass>()//多图显示数据
                var allPic = ArrayList<FindListPicDataClass>()//全部图片数据
                if (data is MomentsParamsDataLisInfo) {
                    var picArray: List<String>? = null
                    var descriArray: List<String>? = null

                    // A null or empty imgs leaves picArray null, so no lists are filled and both
                    // image views end up hidden. "a.jpg,b.jpg" gives two entries.
                    if (!TextUtils.isEmpty(data.imgs))
                        picArray = data.imgs.split(",")


                    if (!TextUtils.isEmpty(data.descs)) {
                        // Descriptions use their own separator. Entry i is paired with image i.
                        descriArray = data.descs.split("фи")
                    }

                    picArray?.apply {
                        if (!isEmpty()) {

                            for ((index, value) in picArray.withIndex()) {

                                FindListPicDataClass().run {
                                    // The list URL and the detail URL come from checkImageUrl with
                                    // their own suffixes. detailSuffix is copied only when it is
                                    // non-empty.
                                    picListUrl = value?.checkImageUrl(data.listSuffix)
                                    if (!TextUtils.isEmpty(data.detailSuffix))
                                        detailSuffix = data.detailSuffix
                                    picDetailUrl = value?.checkImageUrl(data.detailSuffix)
                                    picUrl = value
                                    // A null descriArray yields "" through the elvis operator. A
                                    // missing index throws, and onFailure turns that into "". For
                                    // example, three images with two descriptions give the third
                                    // image "".
                                    runCatching {
                                        descriArray?.get(index) ?: ""
                                    }.onSuccess {
                                        descs = it
                                    }.onFailure {
                                        descs = ""
                                    }
                                    allPic.add(this)
                                }
                            }

                            // sum is the smaller of the image count and showPicNum. Seven images
                            // give 3; two give 2.
                            val sum = if (picArray.size > showPicNum) showPicNum else picArray.size
                            //预先准备数据 九宫格（默认3个图片）与单图数据
                            for (position in 0 until sum) {//默认要显示 3 个
                                FindListPicDataClass().let {
                                    it!!.picListUrl = picArray[position]?.checkImageUrl(data.listSuffix)
                                    it!!.picDetailUrl = picArray[position]?.checkImageUrl(data.detailSuffix)
                                    it.picUrl = picArray[position]
                                    // Here a bounds check gives the same "" fallback that
                                    // runCatching gives above.
                                    if (null != descriArray && descriArray.size > position)
                                        it.descs = descriArray[position]
                                    else
                                        it.descs = ""
                                    multiPic.add(it)
                                }

                            }

                            // itemPic is built like multiPic, but it also carries detailSuffix
                            // when that is non-empty.
                            for (position in 0 until sum) {
                                FindListPicDataClass().let {
                                    it!!.picListUrl = picArray[position]?.checkImageUrl(data.listSuffix)
                                    if (!TextUtils.isEmpty(data.detailSuffix))
                                        it!!.detailSuffix = data.detailSuffix
                                    it!!.picDetailUrl = picArray[position]?.checkImageUrl(data.detailSuffix)
                                    it.picUrl = picArray[position]
                                    if (null != descriArray && descriArray.size > position)
                                        it.descs = descriArray[position]
                                    else
                                        it.descs = ""
                                    itemPic.add(it)
                                }
                            }
                        }
                    }

                    //显示 多图片
                    var gvFindmoreimage = this.getView<RecyclerView>(R.id.gvFindmoreimage)
                    gvFindmoreimage.isFocusableInTouchMode = false
                    // Two or more capped pictures show the grid. Exactly one shows the single
                    // image view. None hides both. Both lists use the same sum, so itemPic[0]
                    // exists whenever multiPic has one entry.
                    if (multiPic.size > 0) {
                        if (multiPic.size > 1) {
                            gvFindmoreimage.visibility = View.VISIBLE
                            this.getView<ImageView>(R.id.ivFindListOnePic).visibility = View.GONE
                        } else {//一上图片
                            this.getView<ImageView>(R.id.ivFindListOnePic).visibility = View.VISIBLE
                            gvFindmoreimage.visibility = View.GONE
                            // Loads the list URL, or the raw URL when the list URL is null. The
                            // image is loaded at original size with full disk caching, and a
                            // default drawable serves as placeholder and error image.
                            Glide.with(itemView.context).load(if (itemPic[0].picListUrl != null) itemPic[0].picListUrl else itemPic[0].picUrl)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                                .apply(RequestOptions.overrideOf(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                                .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3))
                                .apply(RequestOptions().error(R.drawable.news_defalut_4x3))
                                .listener(ImageLoadListener(this))
                                .into(this.getView<ImageView>(R.id.ivFindListOnePic))
                        }
                    } else {
                        gvFindmoreimage.visibility = View.GONE
                        this.getView<ImageView>(R.id.ivFindListOnePic).visibility = View.GONE
                    }


                    // Each bind creates a fresh adapter. The grid shows the capped list, while
                    // allPic is handed over separately.
                    val adapter = FriendCirclePicRcAdapter()
                    adapter.setNewData(multiPic)
                    adapter.setMFindListPicDataAll(allPic)
                    adapter.onItemClickListener = ImageItemClickListener
                    // A recycled holder would add another 2dp spacing decoration on every bind, so
                    // one is added only while none exists.
                    if (gvFindmoreimage.itemDecorationCount == 0) {
                        val itemDecoration = GridSpaceItemDecoration(SizeUtils.dp2px(2f), true)
                            .setEndFromSize(0)
                        this.getView<RecyclerView>(R.id.gvFindmoreimage).addItemDecoration(itemDecoration)
                    }
                    // A three-column grid fits the default cap of three pictures on one row.
                    gvFindmoreimage.layoutManager = GridLayoutManager(context, 3)
                    gvFindmoreimage.adapter = adapter


                    //// 单图点击事件
                    getView<ImageView>(R.id.ivFindListOnePic).setOnClickListener {
                        // The click lambda captures this bind's itemPic. It builds one map per
                        // picture and leaves out the keys for an empty URL or suffix, but it
                        // always includes descs. The browser opens at position 0.
                        val stringMutableList = ArrayList<Map<String, String>>()
                        val mapArrayList = itemPic.map {
                            val map = LinkedHashMap<String, String>()

                            if (!TextUtils.isEmpty(it.picDetailUrl))
                                map["picUrlDetail"] = it.picDetailUrl
                            if (!TextUtils.isEmpty(it.picUrl))
                                map["picUrl"] = it.picUrl
                            if (!TextUtils.isEmpty(it.detailSuffix))
                                map["detailSuffix"] = it.detailSuffix

                            map["descs"] = it.descs
                            stringMutableList.add(map)
                        }
                        Router
                            .with(ActivityUtils.getTopActivity())
                            .host("base")
                            .path("basepicture_browsing_activity")
                            .putString("picture_browsing_image_json", stringMutableList.toJsonStr())
                            .putInt("picture_browsing_show_position", 0)
                            .forward()

                    }

                }
            }

            // Set on every bind, so it replaces the previous row listener. It reports the position
            // from getXHLPosition together with the bound item.
            helper.itemView.setOnClickListener { v ->
                jumpEvent(helper.getXHLPosition(this@FriendCircleTextRcItemProvider), data as MomentsParamsDataLisInfo)
            }

        }


    }


    /**
     * The fixed view type under which this provider is matched to rows.
     */
    override fun getItemViewType(): Int = 6


}
