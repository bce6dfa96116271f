package com.teltavia.basecomponet.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.teltavia.basecomponet.http.CallRequester

/**
 * Base of the component fragments.
 *
 * The view is inflated from getLayoutId(); initView() runs once it exists; loadData() runs once,
 * the first time the fragment is shown to the user (on its first resume while visible, or when
 * a pager makes it visible later), so pages of a pager load only when opened.
 * Clicks registered with setOnClickListeners / bindPublishAndMore arrive at onClick. mContext is the host's
 * Context from onAttach. Requests: `call.request(callBack, context)` (see CallRequester).
 */
abstract class BaseFragment : Fragment(), View.OnClickListener, CallRequester {

    lateinit var mContext: Context

    private var dataLoaded = false
    private var viewReady = false
    private var loadingProgress: LoadingProgress? = null

    abstract fun getLayoutId(): Int

    /** Finds and sets up the views; the view exists when this runs. */
    abstract fun initView()

    /** Loads what the fragment shows; runs once, when the fragment is first shown. */
    abstract fun loadData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewReady = true
        initView()
    }

    override fun onResume() {
        super.onResume()
        loadOnceIfShown()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            loadOnceIfShown()
        }
    }

    private fun loadOnceIfShown() {
        if (!dataLoaded && viewReady && userVisibleHint) {
            dataLoaded = true
            loadData()
        }
    }

    override fun onDestroyView() {
        dismissLoadingProgress()
        viewReady = false
        dataLoaded = false
        super.onDestroyView()
    }

    /** The fragment's view; only once it exists (from onViewCreated to onDestroyView). */
    fun requireView(): View =
        view ?: throw IllegalStateException("Fragment $this has no view yet (or no longer)")

    /**
     * Sends the clicks of these views to onClick. Each item is a View, or the id of a view of
     * this fragment's layout.
     */
    fun setOnClickListeners(vararg views: Any?) {
        for (item in views) {
            when (item) {
                is View -> item.setOnClickListener(this)
                is Int -> view?.findViewById<View>(item)?.setOnClickListener(this)
            }
        }
    }

    /**
     * The publish button of the page and its "more" (share) action: both send their clicks to
     * onClick. The more action is looked up in this fragment's layout, then in the host screen
     * (where a title bar usually holds it).
     */
    fun bindPublishAndMore(publishImg: ImageView?, moreId: Int) {
        publishImg?.setOnClickListener(this)
        val more = view?.findViewById<View>(moreId) ?: activity?.findViewById<View>(moreId)
        more?.setOnClickListener(this)
    }

    /** Clicks registered with setOnClickListeners arrive here; fragments override it and compare the view or its id. */
    override fun onClick(v: View?) {
    }

    fun showLoadingProgress(message: String = LoadingProgress.DEFAULT_MESSAGE) {
        val host = activity ?: return
        val progress = loadingProgress ?: LoadingProgress(host).also { loadingProgress = it }
        progress.show(message, true)
    }

    fun dismissLoadingProgress() {
        loadingProgress?.dismiss()
    }
}
