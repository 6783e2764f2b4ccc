/*
 * Background work that fetches the user's profile and saves the first name, last name and photo
 * URL to the local login database.
 */
package com.zalmevik.connect_life.app_account.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalmevik.connect_life.app_account.util.AccountUtils
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart

class UserProfileWork(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        LoggerUtil.e("UserProfileWork")
        HiSmart.instance.accountService().getUserProfile({
            // A null profile is skipped, so the stored values stay as they were.
            it?.apply {
                LoggerUtil.e("UserProfileWork getUserProfile success: $it")
                AccountUtils.saveLoginUserInfoDatabase(firstName, lastName, photoUrl)
            }
        }, {
            LoggerUtil.e("UserProfileWork getUserProfile failure: $it")
        })
        // Success is reported whatever the outcome of the fetch.
        return Result.success()
    }
}
