/*
 * Signs the user out, unsubscribing the stored push token first when one exists. Logout runs only
 * after that unsubscribe reports success, and a false result or an error posts false to
 * signOutLiveData instead.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart

internal fun AccountViewModel.signOut() {
    // With no push token there is nothing to unsubscribe, so logout proceeds directly.
    if (AppConfig.fcmToken.isEmpty()) {
        logOut()
    } else {
        // Unsubscribe from push notifications
        HiSmart.getInstance().pushMessageService().unsubcribePush(
            AppConfig.fcmToken,
            { result ->
                LoggerUtil.e("unsubcribePush suc: $result")
                if (result) {
                    logOut()
                } else {
                    signOutLiveData.postValue(false)
                    LoggerUtil.e("unsubcribePush fail: FCM unsubcribe failed")
                }
            },
            { throwable ->
                LoggerUtil.e("unsubcribePush fail: $throwable")
                signOutLiveData.postValue(false)
            }
        )
    }
}
