/*
 * Stores the FCM token in app config before subscribing it for push messages.
 */
package com.example.viewmodel

import com.example.utils.log.MyLogUtil
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart

suspend fun AskoViewModel.subscribePushWork(fcmDeviceToken: String) {
    AppConfig.fcmToken = fcmDeviceToken
    // The success callback posts its Boolean to subscribePushLiveData, while the failure callback
    // only logs and posts nothing.
    HiSmart.getInstance().pushMessageService().subscribePush(
        fcmDeviceToken, { isSucceed ->
            subscribePushLiveData.postValue(isSucceed)
            MyLogUtil.log("subcribePush suc: ${isSucceed}")
        }, { throwable ->
            MyLogUtil.log("subcribePush fail: ${throwable}")
        })
}
