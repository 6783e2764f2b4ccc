/*
 * Asks remoteAPI to apply a pre-session for wifiId and deviceId, then logs the result and clears
 * the loading state either way.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE

/**
 * 使用设备
 */
internal fun AskoViewModel.applyPreSessionWork(wifiId:String,deviceId:String) {
    remoteAPI.applyPreSession(wifiId,deviceId,{
        log("使用设备成功")
        updateLoadingStatus(false)
    }
    ,{
        logE("使用设备失败")
        updateLoadingStatus(false)
    })
}
