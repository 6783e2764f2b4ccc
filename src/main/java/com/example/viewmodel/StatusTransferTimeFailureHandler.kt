/*
 * Shows a generic request-failure toast when a status transfer time request fails; it leaves
 * loading state and LiveData untouched.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connectlifelaundry.R

class StatusTransferTimeFailureHandler : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
    }

    /**
     * One shared instance is enough because the handler holds no state.
     */
    companion object {
        val INSTANCE = StatusTransferTimeFailureHandler()

    }
}
