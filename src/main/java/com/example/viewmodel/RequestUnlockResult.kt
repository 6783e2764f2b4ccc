/*
 * Makes one query for a booking's unlock status. Every reply, success or failure, increments
 * unlockResultResponseCount before checkIfRequestUnlockStatusFinished runs.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE

//查询洗衣机解锁请求响应
fun AskoViewModel.requestUnlockResultWork(bookId: Long) {
    remoteAPI.getUnlockStatus(bookId.toString(), {
        log("获取设备解锁状态成功")
        unlockResultResponseCount++
        if (it.resultCode == 0) {
            if (it.unlockStatus == 4) {  // 4 = 解锁完成
                // On completion, loading stops, the polling job is cancelled and the counter is
                // reset.
                updateLoadingStatus(false)
                cycleJob?.cancel()
                liveDataUnlockSuccess.postValue(true)
                unlockResultResponseCount = 0
            }
        }
        checkIfRequestUnlockStatusFinished()
    }, {
        // Failures are counted too, so the finish check sees each attempt.
        logE("获取设备解锁状态失败")
        unlockResultResponseCount++
        checkIfRequestUnlockStatusFinished()
    })
}
