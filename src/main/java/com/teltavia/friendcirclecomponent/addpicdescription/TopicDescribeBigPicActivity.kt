package com.teltavia.friendcirclecomponent.addpicdescription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.PictureOarameterDataClass

/**
 * 津友圈添加图片描述页面 (route friendcircle/friend_circle_add_pic_des_activity): the pictures chosen
 * for a post, one at a time and large, each with a field for its description. 完成 returns the
 * pictures with their descriptions ("addedPicDesResult", without the add tile) and RESULT_OK;
 * back leaves them unchanged. Extra: add_description_pic_list (the publish screen's list, whose
 * entry with picAddress "add" is the add tile).
 */
class TopicDescribeBigPicActivity : BaseActivity() {

    private val pictures = ArrayList<PictureOarameterDataClass>()
    private var current = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.friend_circle_add_pic_des_activity_layout)
        @Suppress("UNCHECKED_CAST")
        val given = intent.getSerializableExtra("add_description_pic_list") as? List<PictureOarameterDataClass>
        given.orEmpty().filterTo(pictures) { !it.picAddress.isNullOrEmpty() && it.picAddress != ADD_TILE }

        val pager = findViewById<ViewPager>(R.id.picVp)!!
        pager.adapter = PicturePagerAdapter()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                keepDescription()
                current = position
                showDescription()
            }
        })
        showDescription()
        C(R.id.more_rl)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.more_rl) {
            keepDescription()
            setResult(Activity.RESULT_OK, Intent().putExtra("addedPicDesResult", ArrayList(pictures)))
            finish()
        }
    }

    private fun keepDescription() {
        if (current in pictures.indices) {
            pictures[current].describe = findViewById<EditText>(R.id.etPicDescribe)!!.text?.toString()?.trim().orEmpty()
        }
    }

    private fun showDescription() {
        val input = findViewById<EditText>(R.id.etPicDescribe)!!
        val indexView = findViewById<TextView>(R.id.pageIndexTv)!!
        if (pictures.isEmpty()) {
            indexView.text = "0/0"
            input.isEnabled = false
            return
        }
        indexView.text = "${current + 1}/${pictures.size}"
        input.setText(pictures[current].describe.orEmpty())
        input.setSelection(input.text.length)
    }

    private inner class PicturePagerAdapter : PagerAdapter() {

        override fun getCount(): Int = pictures.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(image).load(pictures[position].picAddress).into(image)
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    companion object {
        private const val ADD_TILE = "add"
    }
}
