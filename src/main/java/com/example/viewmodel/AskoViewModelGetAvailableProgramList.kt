/*
 * Asks the remote API for a device's available programs; both callbacks clear the loading flag,
 * and only success posts the list to observers.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE

suspend fun AskoViewModel.getAvailableProgramListWork(wifiId : String , deviceId : String){
    remoteAPI.getAvailableProgramList(wifiId,deviceId,{
        log("获取可用程序列表成功")
        updateLoadingStatus(false)
        liveDataProgramListResponse.postValue(it)
    },{
        logE("获取可用程序列表失败")
        updateLoadingStatus(false)
    })
}
