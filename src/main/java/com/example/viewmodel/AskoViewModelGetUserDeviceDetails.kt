/*
 * Fetches the user's soft-bound device details through remoteAPI. Both outcomes clear loading, but
 * only success posts the response to its LiveData; failure just logs.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.networks.request.device.model.GetUserDeviceDetailsResponse
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE

/**
 * 软绑定设备信息
 */
internal fun AskoViewModel.getUserDeviceDetailsWork() {
    remoteAPI.getUserDeviceDetails({ it: GetUserDeviceDetailsResponse ->
        log("获取用户软绑定设备成功")
        updateLoadingStatus(false)
        liveDataGetUserDeviceDetailsResponse.postValue(it)
    }, {
        logE("获取用户软绑定设备失败")
        updateLoadingStatus(false)
    })
}
