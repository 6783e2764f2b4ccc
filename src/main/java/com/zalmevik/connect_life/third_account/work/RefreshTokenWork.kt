/*
 * Runs in the background through WorkManager to renew the session of the cached user. It sends
 * that user's stored refresh token, together with the device id and serial held in AppConfig, to
 * the account service. A successful reply is cached together with the user's existing credentials,
 * and its access token becomes the global token. A failure is only logged.
 */
package com.zalmevik.connect_life.third_account.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalmevik.connect_life.core.global.AccountConst
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.app_account.util.AccountUtils

class RefreshTokenWork constructor(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        LoggerUtil.e("RefreshTokenWork")
        val userInfo = AccountUtils.getUserInfo()
        // With no cached user, nothing is sent. Inside run, the names refreshToken, password,
        // email, loginSource and thirdPlatformId are the cached user's fields.
        userInfo?.run {
            HiSmart.instance.accountService().refreshToken(refreshToken, AppConfig.jhkDeviceId, AppConfig.jhlDevSirial) {
                success {
                    LoggerUtil.e("RefreshTokenWork - success")
                    // The reply holds only the new tokens, so the rest of the login is kept from
                    // the old record.
                    AccountUtils.cacheLoginInfo(it, password, email, loginSource, thirdPlatformId)
                    AccountConst.jhkToken = it.accessToken
                }
                failure {
                    LoggerUtil.e("RefreshTokenWork - failure: $it")
                }
            }
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
