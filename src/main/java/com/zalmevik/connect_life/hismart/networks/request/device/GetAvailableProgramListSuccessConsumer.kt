/*
 * Takes the AvailableProgramListResponse out of its HiResult envelope and passes all of it to the
 * success lambda, unlogged.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.AvailableProgramListResponse
import io.reactivex.functions.Consumer

class GetAvailableProgramListSuccessConsumer(private val success: (AvailableProgramListResponse) -> Unit): Consumer<HiResult<AvailableProgramListResponse>>{
    override fun accept(result: HiResult<AvailableProgramListResponse>?) {
        // result!! expects a non-null reply; RxJava 2 never emits null items to a consumer.
        success(result!!.response)
    }
}
