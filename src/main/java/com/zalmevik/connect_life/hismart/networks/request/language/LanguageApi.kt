/*
 * Declares the Retrofit endpoints for reading and setting the default language and for listing
 * regions by language. The paths come from the shared path constants, and each reply is wrapped in
 * HiResult.
 */
package com.zalmevik.connect_life.hismart.networks.request.language

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.language.model.LanguageId
import com.zalmevik.connect_life.hismart.networks.request.language.model.RegionResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 语言相干的接口
 */
interface LanguageApi {
    @GET(GET_LANGUAGE)
    fun getDefaultLanguage(@QueryMap params: Map<String, String>): Flowable<HiResult<LanguageId>>

    /**
     * Unlike the two GET calls, this sends a prebuilt RequestBody as the POST body, so the caller
     * decides its content and encoding.
     */
    @POST(SET_LANGUAGE)
    fun setDefaultLanguage(@Body params: RequestBody): Flowable<HiResult<HiResponse>>

    @GET(GET_REGION)
    fun getRegionByLang(@QueryMap params: Map<String, String>): Flowable<HiResult<RegionResult>>

}
