package com.teltavia.friendcirclecomponent.addpicdescription

import android.app.Activity
import android.content.Intent
import com.teltavia.beibei.activity.DescribeBigPicActivity
import com.teltavia.friendcirclecomponent.bean.PictureOarameterDataClass

/**
 * 津友圈添加图片描述页面 (route friendcircle/friend_circle_add_pic_des_activity): the pictures chosen
 * for a post, each with its description. 完成 returns the pictures with their descriptions
 * ("addedPicDesResult", without the add tile) and RESULT_OK. Extra: add_description_pic_list
 * (the publish screen's list, whose entry with picAddress "add" is the add tile).
 */
class TopicDescribeBigPicActivity : DescribeBigPicActivity() {

    private val pictures = ArrayList<PictureOarameterDataClass>()

    override fun readPictures() {
        @Suppress("UNCHECKED_CAST")
        val given = intent.getSerializableExtra("add_description_pic_list") as? List<PictureOarameterDataClass>
        given.orEmpty().filterTo(pictures) { !it.picAddress.isNullOrEmpty() && it.picAddress != "add" }
        pictures.forEach {
            mImages.add(it.picAddress)
            mDescs.add(it.describe)
        }
    }

    override fun returnDescriptions() {
        pictures.forEachIndexed { i, picture -> picture.describe = mDescs[i] }
        setResult(Activity.RESULT_OK, Intent().putExtra("addedPicDesResult", pictures))
    }
}
