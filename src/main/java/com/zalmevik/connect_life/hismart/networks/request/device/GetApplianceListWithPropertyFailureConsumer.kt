package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.functions.Consumer

class GetApplianceListWithPropertyFailureConsumer(private val failure: (Throwable) -> Unit) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Drop the cached devices when the list could not be fetched
        DeviceCache.getInstance().removeAll()
        LoggerUtil.e("getApplianceListWithProperty T: ${t.message}")
        // Called last, after the cache removal and logging; only the error message is logged.
        failure(t)
    }
}
