/*
 * Handles a failed region-by-language request: it logs the throwable, clears the view model's
 * region data and shows a generic request-failure toast.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connectlifelaundry.R

class RegionByLangFailureHandler(private val viewModel: AskoViewModel) :
    Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        LoggerUtil.e("signInAnonymously failure: $it")
        // Null tells observers that no region list is available. The success handler sends the
        // same signal on a non-zero result code.
        viewModel.regionByLangLiveData.postValue(null)
        ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
    }
}
