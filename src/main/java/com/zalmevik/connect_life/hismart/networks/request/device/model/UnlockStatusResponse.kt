/*
 * Returns a result code together with the unlock status, both as integer codes.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class UnlockStatusResponse(
    //结果码
    val resultCode: Int,
    //开锁状态
    val unlockStatus: Int
)
