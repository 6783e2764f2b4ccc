/*
 * Takes the CollectionLaundryListResult out of its HiResult envelope and passes it whole to the
 * success lambda, unlogged.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.CollectionLaundryListResult
import io.reactivex.functions.Consumer

class GetCollectedLaundrySuccessConsumer(private val success: (CollectionLaundryListResult) -> Unit) :
    Consumer<HiResult<CollectionLaundryListResult>> {
    override fun accept(result: HiResult<CollectionLaundryListResult>?) {
        success(result!!.response)
    }
}
