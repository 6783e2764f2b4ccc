/*
 * Background work that renews the stored login session. It reads the cached user info and sends
 * its refresh token and the device identifiers to the account service. On success it caches the
 * new login data and stores the new access token.
 */
package com.zalmevik.connect_life.app_account.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalmevik.connect_life.app_account.util.AccountUtils
import com.zalmevik.connect_life.core.global.AccountConst
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart

/**
 * 刷新token
 */
class RefreshTokenWork(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        LoggerUtil.e("RefreshTokenWork")
        val loginInfo = AccountUtils.getUserInfo()
        loginInfo?.apply {
            HiSmart.instance.accountService().refreshToken(
                refreshToken,
                AppConfig.jhkDeviceId,
                AppConfig.jhlDevSirial
            ) {
                success {
                    LoggerUtil.e("RefreshTokenWork - success")
                    // The stored password, email, login source and third-party id are copied from
                    // the old record into the new cache entry.
                    AccountUtils.cacheLoginInfo(it, password, email, loginSource, thirdPlatformId)
                    AccountConst.setJhkToken(it.accessToken)
                    AccountUtils.updateRefreshToken(it.refreshToken, it.customerId)
                }
                failure {
                    LoggerUtil.e("RefreshTokenWork - failure: $it")
                }
            }
        }
        // Success is reported in every case, even with no stored user info or a failed refresh.
        return Result.success()
    }
}
