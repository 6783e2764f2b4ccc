/*
 * Resets the password with an auth code under the anonymous login token. Both outcomes end loading
 * and post to resetPswLiveData.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart

fun AskoViewModel.resetPasswordWork(loginName: String, authCode: String, newPassword: String) {
    HiSmart.getInstance().accountService().resetPassword(loginName, authCode, newPassword, AppConfig.anonymousLoginToken, {
        success {
            updateLoadingStatus(false)
            resetPswLiveData.postValue(Pair(it, "0"))
        }
        failure {
            updateLoadingStatus(false)
            // A failure always posts false, with the numeric error code as a string.
            resetPswLiveData.postValue(Pair(false, it.errorCode.toString()))
        }
    })
}
