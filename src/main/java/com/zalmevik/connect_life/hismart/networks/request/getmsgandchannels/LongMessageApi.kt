/*
 * Retrofit API for the messages-and-channels endpoint, which sends each map entry as a query
 * parameter on a GET.
 */
package com.zalmevik.connect_life.hismart.networks.request.getmsgandchannels

import com.zalmevik.connect_life.hismart.networks.request.HiResult

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface LongMessageApi {
    /**
     * The leading slash resolves this path from the host root, replacing any path in the base URL.
     */
    @GET("/msg/get_msg_and_channels")
    fun getMsgAndChannels(@QueryMap param: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<GetMsgAndChannels>>

}
