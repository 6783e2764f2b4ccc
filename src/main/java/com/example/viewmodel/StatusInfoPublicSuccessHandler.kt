/*
 * Handles a public status response. It always ends loading, then redirects to login on a logout
 * code, publishes the result when resultCode is 0, or toasts the server's error text.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPublicResult

class StatusInfoPublicSuccessHandler(private val viewModel: AskoViewModel) :
    Function1<GetStatusInfoPublicResult, Unit> {
    override fun invoke(it: GetStatusInfoPublicResult) {
        // Loading is cleared first, so it ends on every path, including the logout redirect.
        viewModel.updateLoadingStatus(false)
        if (it.errorCode == Constant.LOG_OUT) {
            viewModel.gotoLogin()
            return
        }
        if (it.resultCode == 0) {
            viewModel.getStatusInfoPublicLiveData.postValue(it)
        } else {
            // errorDesc is shown as it is, with no fallback string when it is empty.
            ToastUtils.showShort(it.errorDesc)
        }
    }
}
