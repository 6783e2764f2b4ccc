/*
 * Opens a session for a Wi-Fi id and device id through remoteAPI in viewModelScope; whichever
 * callback runs logs the outcome and clears the loading flag.
 */
package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE
import kotlinx.coroutines.launch

fun AskoViewModel.openSessionWork(
    wifiId: String,
    deviceId: String
) {
    viewModelScope.launch {
        remoteAPI.openSession(
            wifiId,
            deviceId,
            {
                log("open_session访问成功")
                updateLoadingStatus(false)
            },
            {
                logE("open_session访问失败")
                updateLoadingStatus(false)
            }
        )
    }
}
