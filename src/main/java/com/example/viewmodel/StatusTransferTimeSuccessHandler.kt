/*
 * Handles a status transfer time response. A logout code redirects to login, and result code 0
 * publishes the response's statusInfo.
 */
package com.example.viewmodel

import android.util.Log

import com.example.utils.Constant
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusTransferTimeResult

internal class StatusTransferTimeSuccessHandler(private val viewModel: AskoViewModel) :
    Function1<StatusTransferTimeResult, Unit> {
    override fun invoke(it: StatusTransferTimeResult) {
        if (it.errorCode == Constant.LOG_OUT) {
            viewModel.gotoLogin()
            return
        }
        Log.e("tag", it.toString());
        // A non-zero result code is dropped silently: there is no toast, no LiveData update and no
        // loading change.
        if (it.resultCode == 0) {
            viewModel.getStatusTransferTimeLiveData.postValue(it.statusInfo)
        }
    }
}
