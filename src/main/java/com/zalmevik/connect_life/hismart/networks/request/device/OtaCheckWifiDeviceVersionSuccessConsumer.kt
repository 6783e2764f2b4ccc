/*
 * Reduces a version-check HiResult to its upgradeInfo list and passes only that list to the
 * success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.UpgradeInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.UpgradeInfoResult

import io.reactivex.functions.Consumer

internal class OtaCheckWifiDeviceVersionSuccessConsumer(private val success: (List<UpgradeInfo>) -> Unit) :
    Consumer<HiResult<UpgradeInfoResult>> {
    override fun accept(t: HiResult<UpgradeInfoResult>) {
        // Any other fields of UpgradeInfoResult are dropped, so callers see only the list.
        success(t.response.upgradeInfo)
    }
}
