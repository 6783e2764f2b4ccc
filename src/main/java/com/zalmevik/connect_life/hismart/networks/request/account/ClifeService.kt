/*
 * Fetches the address of the user's data file from the PDF content endpoint through Retrofit and
 * RxJava. The constructor builds the API once per instance. getUserData runs the request on the IO
 * scheduler and calls success or failure on the Android main thread, handing success only the url
 * inside the reply.
 */
package com.zalmevik.connect_life.hismart.networks.request.account

import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.hismart.networks.parameters.CommonParameters
import com.zalmevik.connect_life.hismart.networks.request.getpdf.PdfContentApi
import com.zalmevik.connect_life.hismart.networks.request.url.CloudService
import com.zalmevik.connect_life.hismart.networks.retrofit.RetrofitUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The user-data service on the given host (the PDF host when none is given).
 */
class ClifeService(url: String?) {
    /**
     * Only a null url selects the PDF host; any other value is used as the base URL as given, and
     * it is fixed for this instance's life.
     */
    private val pdfContentApi: PdfContentApi =
        RetrofitUtils.getRetrofit(url ?: HiNetWorks.instance.getHostUrl(CloudService.PDFMESSAGEHOST)).create(PdfContentApi::class.java)

    /**
     * Success gets the address of the user's data file.
     */
    fun getUserData(success: (String?) -> Unit, failure: (Throwable) -> Unit): Disposable =
        pdfContentApi.getPdfContent(CommonParameters.getHeadParameterForPdf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success(it.response.url) }, failure)
}
