/*
 * Handles a failed laundry details request by hiding the loading indicator, posting null to
 * observers and showing a short request-failed toast.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connectlifelaundry.R

internal class LaundryDetailsFailure(
    private val request: LaundryDetailsRequest
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        request.viewModel.updateLoadingStatus(false)
        request.viewModel.getLaundryDetailsLiveData.postValue(null)
        ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
    }
}
