/*
 * Sends a UserProfile to the account service in viewModelScope and reports the outcome on
 * updateUpLiveData. Both callbacks clear the loading status, and failure also shows a short
 * request_fail toast.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connectlifelaundry.R
import kotlinx.coroutines.launch

fun AskoViewModel.updateUserProfileWork(userProfile: UserProfile) {
    viewModelScope.launch {
        HiSmart.getInstance()
            .accountService()
            .updateUserProfile(
                userProfile,
                {
                    updateLoadingStatus(false)
                    updateUpLiveData.postValue(it)
                },
                {
                    // Unlike the photo upload, failure here posts false, so observers of
                    // updateUpLiveData hear about both outcomes.
                    updateUpLiveData.postValue(false)
                    updateLoadingStatus(false)
                    ToastUtils.showShort(SPUtils.context.getString(R.string.request_fail))
                }
            )
    }
}
