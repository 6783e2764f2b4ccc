/*
 * Handles a private status response. It always ends loading, then redirects to login on a logout
 * code, publishes the result when resultCode is 0, or toasts the server's error text.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPrivateResult

class StatusInfoPrivateSuccessHandler(private val viewModel: AskoViewModel) :
    Function1<GetStatusInfoPrivateResult, Unit> {
    override fun invoke(it: GetStatusInfoPrivateResult) {
        // Loading is cleared first, so it ends on every path, including the logout redirect.
        viewModel.updateLoadingStatus(false)
        if (it.errorCode == Constant.LOG_OUT) {
            viewModel.gotoLogin()
            return
        }
        if (it.resultCode == 0) {
            viewModel.getStatusInfoPrivateLiveData.postValue(it)
        } else {
            // errorDesc is shown as it is, with no fallback string when it is empty.
            ToastUtils.showShort(it.errorDesc)
        }
    }
}
