/*
 * Sends an unlock request for a device booking and publishes the response on unLockDeviceLiveData,
 * then calls cycleRequestUnlockResult with the same booking id, clearing loading only when
 * isShowDialog is set.
 */
package com.example.viewmodel

import com.example.utils.Constant
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.HiResponse

suspend fun AskoViewModel.unLockDeviceWork(
    wifiId: String,
    deviceId: String,
    applianceBookId: Long,
    isShowDialog: Boolean
) {
    HiSmart.getInstance().deviceService()
        .unLockDevice(
            wifiId,
            deviceId,
            applianceBookId,
            { hiResponse ->
                if (isShowDialog) {
                    this.updateLoadingStatus(false)
                }
                // A LOG_OUT error code sends the user to login and skips posting the response.
                if (hiResponse.errorCode.toInt() == Constant.LOG_OUT) {
                    gotoLogin()
                    return@unLockDevice
                }
                unLockDeviceLiveData.postValue(hiResponse)
            }, { throwable ->
                val message = throwable.message
                // Errors with a message become a HiResponse carrying -1 codes and the message
                // twice, and a message-less error posts null.
                unLockDeviceLiveData.postValue(
                    if (message == null) {
                        null
                    } else {
                        HiResponse(-1, -1L, message, message)
                    }
                )
                if (isShowDialog) {
                    this.updateLoadingStatus(false)
                }
            })
    cycleRequestUnlockResult(applianceBookId)
}
