/*
 * Background work that fetches a device serial for a fixed prefix, stores the serial and the
 * prefix-plus-serial id in shared preferences and app config, and passes the serial on; it retries
 * while no serial is obtained.
 */
package com.example.work

import android.content.Context
import android.text.TextUtils

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.blankj.utilcode.util.SPUtils
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.orhanobut.logger.Logger

class DevSerialWork(appContext: Context,
                    workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        val devSerial = "861006009000001000000901"
        var serialStr = ""
        HiSmart.getInstance().accountService().getDevSerial(devSerial) {
            // Quotes are stripped from the returned value; an empty result skips all saving.
            serialStr = it.replace("\"", "")
            if (!TextUtils.isEmpty(serialStr)) {
                Logger.e("DevSerialWork - serialStr: $serialStr")
                val deviceId = devSerial + serialStr
                SPUtils.getInstance("sp_wine_cooler").put("key_jhk_dev_serial", serialStr)
                SPUtils.getInstance("sp_wine_cooler").put("key_jhk_device_id", deviceId)
                AppConfig.jhkDevSirial = serialStr
                AppConfig.jhkDeviceId = deviceId
                HiSmart.getInstance().updateJhkSerial(serialStr)
            }
        }
        // If serialStr is still empty when the call above returns, WorkManager is asked to retry
        // the work later.
        return if (TextUtils.isEmpty(serialStr)) {
            Result.retry()
        } else {
            Result.success()
        }
    }
}
