/*
 * Sends a user profile to the account service and reports the outcome through addUPLiveData,
 * clearing the loading status on both success and failure.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile

internal suspend fun AccountViewModel.addUserProfileRequest(userProfile: UserProfile) {
    HiSmart.instance.accountService().addUserProfile(userProfile, { _bool ->
        addUPLiveData.postValue(_bool)
        LoggerUtil.e("addUserProfile success0: $_bool")
        updateLoadingStatus(false)
    }) {
        // A failure always posts false, so observers get a single Boolean either way.
        addUPLiveData.postValue(false)
        LoggerUtil.e("addUserProfile failure0: $it")
        updateLoadingStatus(false)
    }
}
