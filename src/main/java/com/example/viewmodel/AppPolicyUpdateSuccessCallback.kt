/*
 * Handles a successful app policy response by posting it to the view model's policy LiveData,
 * unless its result code equals the log-out constant.
 */
package com.example.viewmodel

import com.example.utils.Constant
import com.zalmevik.connect_life.hismart.networks.request.appupdate.model.AppUpdateInfo

/**
 * Success callback for app policy update
 */
internal class AppPolicyUpdateSuccessCallback(
    private val viewModel: AskoViewModel
) : (AppUpdateInfo) -> Unit {
    override fun invoke(it: AppUpdateInfo) {
        if (Constant.LOG_OUT == it.resultCode) {
            return
        }
        viewModel.getAppPolicyLiveData.postValue(it)
    }
}
