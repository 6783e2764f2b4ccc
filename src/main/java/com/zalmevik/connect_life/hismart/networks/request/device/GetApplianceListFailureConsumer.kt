/*
 * Handles a failed appliance-list fetch: it resets the device cache and then forwards the error.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

internal class GetApplianceListFailureConsumer(private val failure: (Throwable) -> Unit) :
    io.reactivex.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // 获取失败时清除缓存
        DeviceCache.getInstance().removeAll()
        // This runs after removeAll, so the callback finds the cache already cleared.
        failure(e)
    }
}
