package com.teltavia.basecomponet.http

import android.content.Context
import retrofit2.Call

/**
 * What the component screens, fragments and list rows use to send a Retrofit request:
 * `call.request(callBack, context)` inside one of them (BaseActivity, BaseFragment and
 * XHLBaseItemProvider implement this). See CallRequests for how the answer is delivered.
 */
interface CallRequester {

    fun <T> Call<T>.request(callBack: HttpCallBack<T>, context: Context? = null) {
        CallRequests.enqueue(this, callBack, context)
    }
}
