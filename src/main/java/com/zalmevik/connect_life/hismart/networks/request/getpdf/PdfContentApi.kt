/*
 * Declares the Retrofit GET endpoint for PDF content. Each map entry becomes a query parameter,
 * and the reply is parsed into a HiResult wrapping GetPdfContent.
 */
package com.zalmevik.connect_life.hismart.networks.request.getpdf

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * PDF内容相关的接口
 */
interface PdfContentApi {
    @GET("/clife-svc/get_user_data")
    fun getPdfContent(@QueryMap params: Map<String, String>)
            : Flowable<HiResult<GetPdfContent>>



}
