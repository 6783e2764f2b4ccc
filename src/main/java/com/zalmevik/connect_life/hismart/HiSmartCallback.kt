package com.zalmevik.connect_life.hismart

import com.zalmevik.connect_life.hismart.model.FailureBean

/**
 * The two outcomes of an account call, set in the call's last lambda: success gets the reply's
 * data, failure the reply's codes (resultCode -1 when no reply came).
 */
class HiSmartCallback<out T> {
    private var successBlock: ((T) -> Unit)? = null
    private var failureBlock: ((FailureBean) -> Unit)? = null

    /**
     * This callback, for the lambdas that write `it.success { }`.
     */
    val it: HiSmartCallback<T>
        get() = this

    fun success(block: (T) -> Unit) {
        successBlock = block
    }

    fun failure(block: (FailureBean) -> Unit) {
        failureBlock = block
    }

    fun deliverSuccess(data: @UnsafeVariance T) {
        successBlock?.invoke(data)
    }

    fun deliverFailure(failureBean: FailureBean) {
        failureBlock?.invoke(failureBean)
    }

    /**
     * The last lambda of a call when it names the callback as its parameter.
     */
    fun interface Listener<T> {
        fun invoke(callback: HiSmartCallback<T>)
    }
}
