/*
 * Hosts a search screen for the friend-circle feed: an EditText drives a FriendCircleFragment
 * placed in friendCircleLayout, and a drop-down PopupWindow lists past keywords. Keywords live in
 * mListSearchRecord, which onCreate loads once from SharedPreferences and saveHistory rewrites to
 * the same key. The popup and its adapter are built lazily by the _NotNull getters on first read,
 * so any caller can show the popup without a separate setup step. Enter and the search button both
 * ask the fragment for a new list and then call doSearch, which echoes the text into the field and
 * records it. Tapping a history item only fills the field and records the keyword.
 */
package com.teltavia.friendcirclecomponent.search

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.config.Configs
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.FriendCircleFragment
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCircleSearchHistoryRcAdapter

/**
 * 搜索动态
 * 关键字搜索相关：
 * 相关关键词从SharedPreferences维护
 * 关键词存储组织结构：关键字+关键字+关键字+关键字，以逗号分隔，如：高尔夫,Hello WORLD
 */
class SearchFriendCircleActivity : BaseActivity() {

    /**
     * 动态列表
     */
    private var searchFriendCircleFragment: FriendCircleFragment? = null

    /**
     * 历史搜索弹窗相关
     */
    private var pop: PopupWindow? = null
    private var mSearchHistoryAdapter: FriendCircleSearchHistoryRcAdapter? = null
    private var searchHistoryRc: RecyclerView? = null
    /**
     * In-memory history. saveHistory puts the newest keyword at index 0, and showHistoryPop may
     * replace the list with a sublist of itself.
     */
    private var mListSearchRecord: MutableList<String> = ArrayList()
    /**
     * Creates the adapter on first read and reuses it, so the popup's RecyclerView and
     * showHistoryPop work on the same instance.
     */
    private val mSearchHistoryAdapter_NotNull //此用在setOnItemClickListener，期望adapter永远非空
            : FriendCircleSearchHistoryRcAdapter?
        get() {
            if (mSearchHistoryAdapter == null) {
                mSearchHistoryAdapter = FriendCircleSearchHistoryRcAdapter()
            }
            return mSearchHistoryAdapter
        }
    /**
     * Builds the popup on first read only. It inflates the history layout, binds the shared
     * adapter and its click handler, and keeps the window in pop, so later reads return the same
     * window.
     */
    private val pop_NotNull: PopupWindow?
        get() {
            if (pop == null) {
                val context: Context = this
                val contentView = LayoutInflater.from(context).inflate(R.layout.search_friend_circle_history_rc_layout, null)
                mSearchHistoryAdapter_NotNull?.setOnItemClickListener { adapter, _, position ->
                    if (adapter.data != null && adapter.data.size > position) {
                        doSearch(adapter.data[position].toString())
                    }
                }
                searchHistoryRc = contentView.findViewById(R.id.searchHistoryRc)
                searchHistoryRc?.let {
                    it.layoutManager = LinearLayoutManager(context)
                }
                searchHistoryRc?.let {
                    it.adapter = mSearchHistoryAdapter_NotNull
                }
                pop = PopupWindow(
                    contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                pop?.let {
                    it.isOutsideTouchable = true
                    it.isTouchable = true
                }
                contentView.findViewById<View>(R.id.clearHistoryTv)?.let {
                    setOnClickListeners(it)
                }
            }
            return pop
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_friend_circle)
        initHistoryData()
        initView()
    }

    /**
     * 描述： 初始化历史关键字数据源
     */
    private fun initHistoryData() {
        // The stored form is comma-joined with a trailing comma. For example, "golf,hello," splits
        // into ["golf","hello",""], and removing the empty element leaves ["golf","hello"]. A
        // value with no comma leaves the list empty.
        val searchKeyword = SPUtils.getInstance(Configs.getSpName()).getString("searchKeyword")
        if (searchKeyword.contains(",")) {
            val strings = searchKeyword.split(",")
            mListSearchRecord = strings.toMutableList()
            mListSearchRecord.removeAt(mListSearchRecord.indexOf(""))
        }
    }

    /**
     * 描述：显示历史搜索pop
     */
    private fun showHistoryPop(v: View, focus: Boolean) {
        if (focus) {//焦点
            if (mListSearchRecord.size == 0) {
                return
            }
            // Cuts the list to five entries. With 8 records, lastIndex is 7, so subList(2, 7)
            // holds indices 2 through 6.
            if (mListSearchRecord.size > 5) {
                mListSearchRecord = mListSearchRecord.subList(mListSearchRecord.lastIndex - 5, mListSearchRecord.lastIndex)
            }
            mSearchHistoryAdapter_NotNull?.setNewData(mListSearchRecord)
            // The popup opens below the field, offset 12 pixels down.
            pop_NotNull?.showAsDropDown(v, 0, 12)
        } else {
            pop_NotNull?.dismiss()
            KeyboardUtils.hideSoftInput(this)
        }
    }

    /**
     * 描述：搜索
     */
    private fun doSearch(searchStr: String? = "") {
        // Blank or null input only shows a toast, and nothing is written back or saved. doSearch
        // itself never queries the fragment; its callers do that.
        if (searchStr.isNullOrBlank()) {
            ToastUtils.showLong("请输入搜索内容")
            return
        }
        // Writing the text back makes a tapped history item appear in the field, and the cursor
        // moves to its end. Because the text is not empty, the TextWatcher does not reopen the
        // popup.
        etSearchContent?.setText(searchStr)
        etSearchContent?.setSelection(searchStr?.length ?: 0)
        if (searchStr.isNullOrBlank()) return

        saveHistory(searchStr)
    }

    /**
     * 描述：保存搜索内容至历史记录
     */
    private fun saveHistory(searchStr: String) {
        // A repeated keyword is moved to the front rather than listed twice.
        if (mListSearchRecord.contains(searchStr)) {//过滤重复
            mListSearchRecord.remove(searchStr)
        }
        mListSearchRecord.add(0, searchStr)
        pop_NotNull?.dismiss()
        // List.toString gives "[b, a]". Stripping the brackets and spaces and adding a comma
        // yields "b,a,". The trailing comma lets even a single keyword pass the contains(",")
        // check in initHistoryData. Spaces inside a keyword are stripped too, so "Hello WORLD" is
        // stored as "HelloWORLD", and a keyword that contains a comma splits into two on reload.
        var storeStr = mListSearchRecord.toString()
            .replace("[", "")
            .replace("]", "")
            .replace(" ", "") + ","
        SPUtils.getInstance(Configs.getSpName()).put("searchKeyword", storeStr)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Matches any event with the Enter key code, whatever its action, so both key-down and
        // key-up reach this branch.
        if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            if (imm.isActive) {
                imm.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    0
                ) // 隐藏输入法

            }
            // Neither branch calls super, so Enter never reaches the focused view. With no
            // fragment, the search is skipped.
            if (searchFriendCircleFragment != null) {
                searchFriendCircleFragment!!.getFriendCircleList(etSearchContent?.text.toString())
                doSearch(etSearchContent?.text.toString())
                return false
            } else {
                return true
            }

        }
        return super.dispatchKeyEvent(event)
    }

    private  var etSearchContent:EditText?=null

    private fun initView() {
        // The transaction is opened here and committed at the end of this method, once the
        // fragment exists.
        val transaction = supportFragmentManager.beginTransaction()

        etSearchContent = findViewById<EditText>(R.id.etSearchContent)
        etSearchContent?.let {
            // Any focus change, whether gained or lost, calls showHistoryPop with true, so it
            // always tries to open the popup.
            it.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    showHistoryPop(v, true)
                }
            }
        }
        etSearchContent?.let {
            it.addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Clearing the field reopens the history popup; non-empty text leaves the popup as
                // it is.
                override fun afterTextChanged(s: Editable) {
                    if (s.isEmpty()){
                        showHistoryPop(etSearchContent!!,true)
                    }
                }

            })
        }
        findViewById<LinearLayout>(R.id.llBack).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tvSearch).apply {
            setOnClickListener {
                //隐藏虚拟键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(
                        currentFocus?.windowToken,
                        0
                    ) // 隐藏输入法

                }

                // The fragment query runs before doSearch, so it also runs for blank text, which
                // doSearch then rejects with a toast.
                if (searchFriendCircleFragment != null) {
                    searchFriendCircleFragment!!.getFriendCircleList(etSearchContent?.text.toString())
                }
                doSearch(etSearchContent?.text.toString())
            }
        }
        val userId = UserUtils.getUserInfo().userId
        // This reads the field's initial layout text, which becomes the fragment's starting
        // search.
        val searchContent = etSearchContent?.text.toString()
        searchFriendCircleFragment = FriendCircleFragment.newInstance(
            userId,
            false,
            false,
            false,
            "a",
            null,
            null,
            0,
            null,
            false,
            null,
            null,
            searchContent
        );
        // Any fragment already in the container, such as one the FragmentManager restores after
        // recreation, is removed so two lists do not stack.
        supportFragmentManager.findFragmentById(R.id.friendCircleLayout)?.let { transaction.remove(it) }
        searchFriendCircleFragment?.let {
            transaction.add(R.id.friendCircleLayout,it)
        }
        // Commits synchronously, so the fragment is attached before onCreate returns and is ready
        // for Enter or the search button. The state-loss variant does not throw if state was
        // already saved.
        transaction.commitNowAllowingStateLoss()


    }


}
