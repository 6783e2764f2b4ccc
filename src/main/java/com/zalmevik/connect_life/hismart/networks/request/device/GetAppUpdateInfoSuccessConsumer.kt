/*
 * Takes the AppUpdateInfo out of an update-check reply, logs it and passes it on as sent. Its
 * needUpdate is 0 for none, 1 for forced and 2 for optional.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.appupdate.model.AppUpdateInfo
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

internal class GetAppUpdateInfoSuccessConsumer(private val success: (AppUpdateInfo) -> Unit) :
    io.reactivex.functions.Consumer<HiResult<AppUpdateInfo>> {
    override fun accept(result: HiResult<AppUpdateInfo>) {
        LoggerUtil.e("getAppUpdateInfo suc: " + result.response)
        success(result.response)
    }
}
