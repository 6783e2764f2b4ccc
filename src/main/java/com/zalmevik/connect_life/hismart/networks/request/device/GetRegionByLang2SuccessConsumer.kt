/*
 * Passes the RegionResult inside each HiResult reply to the success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.language.model.RegionResult
import io.reactivex.functions.Consumer

class GetRegionByLang2SuccessConsumer(private val success: (RegionResult) -> Unit) :
    Consumer<HiResult<RegionResult>> {
    /**
     * The non-null parameter type means no !! is needed; Kotlin checks for null on entry to this
     * public method.
     */
    override fun accept(result: HiResult<RegionResult>) {
        success(result.response)
    }

}
