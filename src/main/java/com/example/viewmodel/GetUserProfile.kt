/*
 * Requests the current customer's profile in viewModelScope and routes the outcome: both callbacks
 * first clear the loading flag, a logout result code sends the user to login, and code 0 publishes
 * the profile.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R
import kotlinx.coroutines.launch

fun AskoViewModel.get_user_profileWork() {
    viewModelScope.launch {
        HiSmart.instance.deviceService().get_user_profile(
            customerId,
            {
                updateLoadingStatus(false)
                it.run {
                    if (resultCode == Constant.LOG_OUT) {
                        gotoLogin()
                        // Returning here skips the code-0 check, so nothing is posted after the
                        // redirect.
                        return@get_user_profile
                    }

                    // Any code other than 0 or the logout code is dropped silently, with no toast.
                    if (resultCode == 0) {
                        getUserProfileLiveData.postValue(userProfile)
                    }
                }
            },
            {
                updateLoadingStatus(false)
                ToastUtils.showShort(
                    SPUtils.context.getString(
                        R.string.request_fail
                    )
                )
                LoggerUtil.e("getUserProfile failure: $it")
            }
        )
    }
}
