/*
 * Runnable that asks the view model's remote API to push one program to one device and, on either
 * callback, clears the loading state before reporting the outcome.
 */
package com.example.viewmodel

import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE

class SetProgramToDeviceTask(
    private val viewModel: AskoViewModel,
    private val wifiId: String,
    private val deviceId: String,
    private val programId: Long
) : Runnable {

    override fun run() {
        viewModel.remoteAPI.setProgramToDevice(
            wifiId,
            deviceId,
            programId,
            { pushProgramResponse ->
                viewModel.updateLoadingStatus(false)
                if (pushProgramResponse.resultCode == 0) {
                    log("下发程序到设备成功")
                    viewModel.liveDataSetProgramToDeviceSuccess.postValue(true)
                } else {
                    // Nonzero result codes post nothing; the toast is shown through
                    // runOnMainThread, while the success flag uses postValue and needs no thread
                    // switch.
                    viewModel.runOnMainThread {
                        ToastUtils.showShort(pushProgramResponse.errorDesc)
                    }
                }
            },
            { throwable ->
                logE("下发程序到设备失败")
                viewModel.updateLoadingStatus(false)
            }
        )
    }
}
