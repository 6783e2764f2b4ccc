/*
 * Calls the language endpoints on the account host and delivers each reply's response to callbacks
 * on the main thread. Each method builds its parameters through ParameterUtils, gets a Flowable
 * from LanguageApi and hands it to subscribeResponse. That helper runs the request on the IO
 * scheduler and unwraps the HiResult. Each method returns the Disposable, so the caller can cancel
 * the request.
 */
package com.zalmevik.connect_life.hismart.networks.request.language

import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.hismart.networks.parameters.ParameterUtils
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.language.model.LanguageId
import com.zalmevik.connect_life.hismart.networks.request.language.model.RegionResult
import com.zalmevik.connect_life.hismart.networks.request.url.CloudService
import com.zalmevik.connect_life.hismart.networks.retrofit.RetrofitUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LanguageServiceImpl : ILanguageService {
    /**
     * Created once for each instance from the account host URL, so the host is read when the
     * service is constructed.
     */
    private val languageApi: LanguageApi =
        RetrofitUtils.getRetrofit(HiNetWorks.instance.getHostUrl(CloudService.ACCOUNT)).create(LanguageApi::class.java)

    override fun getDefaultLanguage(success: (LanguageId) -> Unit, failure: (Throwable) -> Unit): Disposable =
        languageApi.getDefaultLanguage(ParameterUtils.createParamMap(mapOf())).subscribeResponse(success, failure)

    /**
     * Success gets whether the reply's resultCode is 0.
     */
    override fun setDefaultLanguage(defaultLanguageId: String, success: (Boolean) -> Unit, failure: (Throwable) -> Unit): Disposable =
        languageApi.setDefaultLanguage(ParameterUtils.createParamBodySpec(mapOf("defaultLanguageId" to defaultLanguageId)))
            .subscribeResponse({ success(it.resultCode == 0) }, failure)

    /**
     * Builds its parameters with createParamMap, as getDefaultLanguage does, while
     * setDefaultLanguage builds a body with createParamBodySpec.
     */
    override fun getRegionByLang(languageId: String, token: String, success: (RegionResult) -> Unit, failure: (Throwable) -> Unit): Disposable =
        languageApi.getRegionByLang(ParameterUtils.createParamMap(mapOf("languageId" to languageId, "accessToken" to token)))
            .subscribeResponse(success, failure)

    /**
     * Under RxJava's subscribe, an exception thrown by success cancels the subscription and is
     * routed to failure, so failure can run after a successful reply.
     */
    private fun <T> Flowable<HiResult<T>>.subscribeResponse(success: (T) -> Unit, failure: (Throwable) -> Unit): Disposable =
        subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success(it.response) }, failure)
}
