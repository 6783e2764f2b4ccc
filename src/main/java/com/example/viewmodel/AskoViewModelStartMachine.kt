/*
 * Starts a device by wifi and device id through remoteAPI, and either callback logs the outcome
 * and clears the loading status.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE

suspend fun AskoViewModel.startMachineWork(wifiId: String, deviceId: String) {
    remoteAPI.startMachine(
        wifiId,
        deviceId,
        {
            log("启动设备成功")
            this.updateLoadingStatus(false)
        },
        {
            logE("启动设备失败")
            this.updateLoadingStatus(false)
        }
    )
}
