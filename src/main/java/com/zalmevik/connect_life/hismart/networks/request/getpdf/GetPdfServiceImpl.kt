/*
 * Fetches PDF content from the cloud through Retrofit and hands it to the caller's callbacks. The
 * PDF host is resolved and a PdfContentApi is built once, at construction. Each getPdfContent call
 * sends the common PDF header parameters as query values. It runs the request on the IO scheduler
 * and reports back on the main thread.
 */
package com.zalmevik.connect_life.hismart.networks.request.getpdf

import android.util.Log
import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.hismart.networks.parameters.CommonParameters
import com.zalmevik.connect_life.hismart.networks.request.url.CloudService
import com.zalmevik.connect_life.hismart.networks.retrofit.RetrofitUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class GetPdfServiceImpl : IGetPdfService{
    /**
     * Read only while getPdfApi is built, so changing it later would not change the host used by
     * requests.
     */
    private var cloudServiceUrl = CloudService.PDFMESSAGEHOST
    /**
     * 获取PDF内容接口的Api操作对象
     */
    private val getPdfApi: PdfContentApi =
        RetrofitUtils.getRetrofit(HiNetWorks.getInstance().getHostUrl(cloudServiceUrl)).create(PdfContentApi::class.java)
                        /**
                         * 获取PDF内容
                         *
                         * @param success 成功回调
                         * @param failure 失败回调
                         * @return Disposable 用于取消当前接口请求
                         */
    override fun getPdfContent(
    success: (GetPdfContent) -> Unit,
    failure: (Throwable) -> Unit
): Disposable {
        Log.d("GetPdfA", "cloudServiceUrl==>>"+cloudServiceUrl)
        val headParameterForPdf = CommonParameters.getHeadParameterForPdf()
        Log.e("GetPdfA", "getPdf==>>>" + headParameterForPdf.toString())
        // Subscribing here starts the request. Network work runs on the IO scheduler, and both
        // callbacks run on the Android main thread. Success passes on only the response field of
        // the HiResult, not the wrapper.
        val disposable = getPdfApi.getPdfContent(headParameterForPdf)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    success.invoke(result!!.response)
                },
                { e -> failure.invoke(e) }
            )
        // Disposing this handle cancels the request and keeps either callback from firing
        // afterwards.
        return disposable
    }

}
