/*
 * Wraps StatisticApi's protocol-info call in a callback interface. It builds the Retrofit proxy
 * for the account host when the service is created. Each call runs the request on the IO scheduler
 * and delivers the reply or the error on the Android main thread. The caller keeps the returned
 * Disposable to stop the callbacks.
 */
package com.zalmevik.connect_life.hismart.networks.request.statistic

import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.hismart.networks.parameters.ParameterUtils
import com.zalmevik.connect_life.hismart.networks.request.statistic.model.ProtocolInfoResult
import com.zalmevik.connect_life.hismart.networks.request.statistic.model.StatisticResult
import com.zalmevik.connect_life.hismart.networks.request.url.CloudService
import com.zalmevik.connect_life.hismart.networks.retrofit.RetrofitUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StatisticService {
    /**
     * The host is resolved once, at construction, so an existing instance keeps the base URL it
     * started with.
     */
    private val statisticApi: StatisticApi =
        RetrofitUtils.getRetrofit(HiNetWorks.instance.getHostUrl(CloudService.ACCOUNT)).create(StatisticApi::class.java)

    /**
     * Success gets the whole reply; its codes are the caller's to read.
     */
    fun getProtocolInfo(success: (StatisticResult<ProtocolInfoResult>) -> Unit, failure: (Throwable) -> Unit): Disposable =
        statisticApi.getProtocolInfo(ParameterUtils.createParamMap(mapOf()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(success, failure)
}
