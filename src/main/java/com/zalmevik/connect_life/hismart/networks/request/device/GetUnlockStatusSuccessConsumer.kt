/*
 * Strips the HiResult wrapper and passes only its response to the success callback, with no
 * logging or checks.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.UnlockStatusResponse

import io.reactivex.functions.Consumer

internal class GetUnlockStatusSuccessConsumer(private val success: (UnlockStatusResponse) -> Unit) :
    Consumer<HiResult<UnlockStatusResponse>> {
    override fun accept(t: HiResult<UnlockStatusResponse>) {
        // Any fields of the HiResult other than response are dropped here.
        success(t.response)
    }
}
