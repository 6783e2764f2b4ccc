/*
 * Fetches the user profile and posts a success flag with the profile, or false with null, to
 * queryUpLiveData, clearing the loading status in both cases.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart

internal fun AccountViewModel.getUserProfile(isSaveUserInfoToSql: Boolean) {
    HiSmart.instance.accountService().getUserProfile(
        { response ->
            queryUpLiveData.postValue(Pair(true, response))
            LoggerUtil.e("getUserProfile success: $response")
            updateLoadingStatus(false)
            // Only a successful fetch can be saved, and only when the caller asks.
            if (isSaveUserInfoToSql) {
                saveUserProfileToSql(response)
            }
        },
        { error ->
            LoggerUtil.e("getUserProfile failure: $error")
            queryUpLiveData.postValue(Pair(false, null))
            updateLoadingStatus(false)
        })
}
