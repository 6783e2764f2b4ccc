/*
 * Loads the user profile through the HiSmart account service and posts a Pair to queryUpLiveData:
 * true with the profile on success, false with null on failure. Loading is cleared in both cases.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart

/**
 * 获取用户信息
 */
internal fun AskoViewModel.getUserProfileWork(isSaveUserInfoToSql: Boolean) {
    HiSmart.getInstance().accountService()
        .getUserProfile({
            queryUpLiveData.postValue(Pair(true, it))
            LoggerUtil.e("getUserProfile success: $it")
            updateLoadingStatus(false)
            if (isSaveUserInfoToSql) {
                saveUserProfileToSql(it)
            }
        }, {
            queryUpLiveData.postValue(Pair(false, null))
            LoggerUtil.e("getUserProfile failure: $it")
            updateLoadingStatus(false)
        })
}
