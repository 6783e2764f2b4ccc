/*
 * Handles a failed app policy request by posting null to the view model's policy LiveData and
 * showing a short request-failure toast.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connectlifelaundry.R

/**
 * Failure callback for app policy update
 */
internal class AppPolicyUpdateFailureCallback(
    private val viewModel: AskoViewModel
) : (Throwable) -> Unit {
    /**
     * The throwable's details are ignored.
     */
    override fun invoke(it: Throwable) {
        viewModel.getAppPolicyLiveData.postValue(null)
        ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
    }
}
