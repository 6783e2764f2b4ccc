/*
 * Declares two POST calls that take a prebuilt request body and return a Flowable of a Boolean
 * wrapped in AccountResult and HiResult.
 */
package com.zalmevik.connect_life.hismart.networks.request.push

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.account.model.AccountResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Push notifications to this device's FCM token, for the signed-in user.
 */
interface PushApi {
    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * of the base URL.
     */
    @POST("/push/subscribe")
    fun subscribePush(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    @POST("/push/unsubscribe")
    fun unsubcribePush(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>
}
