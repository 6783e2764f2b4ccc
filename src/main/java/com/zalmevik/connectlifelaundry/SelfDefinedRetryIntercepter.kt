/*
 * Retries an OkHttp request in place while its response is not successful (status outside
 * 200–299). The same request is sent up to maxRetry more times, so maxRetry = 3 means at most 4
 * calls. Each failed response is closed before the next attempt, and the last response is
 * returned.
 */
package com.zalmevik.connectlifelaundry

import com.example.utils.log.MyLogUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Describe：自定义重试规则
 */
class SelfDefinedRetryIntercepter(maxRetry: Int) : okhttp3.Interceptor {
    var maxRetry = maxRetry//最大重试次数
    var retryNum = 0//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
    var readTimeOut = 2;
    fun SelfDefinedRetryIntercepter(maxRetry: Int) {
        this.maxRetry = maxRetry
    }

    @Throws(IOException::class)
    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
        var request = chain.request()
        // This local counter shadows the field and starts at zero on every call, so each request
        // gets its own retry budget.
        var retryNum = 0
        MyLogUtil.log("--------------------------------SelfDefinedRetryIntercepter-------------------retryNum=$retryNum")
        var response = chain.proceed(request)

        //需要重试的情况：请求失败  且  重试次数 < 最大重试次数
        while ((!response.isSuccessful && retryNum < maxRetry)) {
            retryNum++

            //指数：Math.pow(底，幂次)--首次：（2的1次幂，即2）---第二次：2的2次幂，即4;依次递增；
            readTimeOut = Math.pow(readTimeOut.toDouble(), retryNum.toDouble()).toInt()
            MyLogUtil.log("--------------------------------SelfDefinedRetryIntercepter-while-------------------retryNum=$retryNum")
            // The failed response is closed so that its connection is released before proceed runs
            // again.
            response.close()
            response = chain.proceed(request)
        }

        // This may still be an unsuccessful response once the retries run out.
        return response
    }
}
