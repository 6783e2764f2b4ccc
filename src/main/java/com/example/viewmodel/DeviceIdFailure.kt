/*
 * Shared stateless failure handler for device ID lookups that only logs an error.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.utils.logE

internal object DeviceIdFailure : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        logE("获取设备deviceId失败")
    }
}
