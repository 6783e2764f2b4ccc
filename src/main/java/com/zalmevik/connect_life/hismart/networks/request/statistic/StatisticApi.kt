package com.zalmevik.connect_life.hismart.networks.request.statistic

import com.zalmevik.connect_life.hismart.networks.request.statistic.model.ProtocolInfoResult
import com.zalmevik.connect_life.hismart.networks.request.statistic.model.StatisticResult
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface StatisticApi {
    /**
     * The current versions and addresses of the privacy policy and the terms.
     */
    @GET("/statistic/get_protocol_info")
    fun getProtocolInfo(@QueryMap params: Map<String, String>): Flowable<StatisticResult<ProtocolInfoResult>>
}
