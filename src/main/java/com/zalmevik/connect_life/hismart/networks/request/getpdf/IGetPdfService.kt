package com.zalmevik.connect_life.hismart.networks.request.getpdf

import io.reactivex.disposables.Disposable

/**
 * Implementations pass the unwrapped GetPdfContent to success and any error to failure.
 */
interface IGetPdfService {


                /**
                 * 获取PDF内容
                 *
                 * @param success 成功回调
                 * @param failure 失败回调
                 * @return Disposable 用于取消当前接口请求
                 */
    fun getPdfContent(
        success: (GetPdfContent) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable



}
