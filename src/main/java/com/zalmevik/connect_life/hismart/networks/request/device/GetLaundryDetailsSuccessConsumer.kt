/*
 * Passes the JuLaundryDetails inside each HiResult reply on to the success callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.JuLaundryDetails
import io.reactivex.functions.Consumer

class GetLaundryDetailsSuccessConsumer(private val success: (JuLaundryDetails) -> Unit):  Consumer<HiResult<JuLaundryDetails>> {
    override fun accept(result: HiResult<JuLaundryDetails>?) {
        // The !! makes a null result throw before the callback is reached.
        success(result!!.response)
    }
}
