package com.zalmevik.connect_life.hismart.networks.interceptor

import com.google.gson.Gson
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.TokenInvalidResponse
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class TokenInvalidInterceptor : Interceptor {
    private var resultStr: String = ""

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // The body can be read only once, and isTokenInvalid consumes it into resultStr, so both
        // branches rebuild the response from that string; resultStr is shared by the client's
        // concurrent calls, so each reads and rebuilds under the lock.
        return synchronized(this) { if (isTokenInvalid(response)) {
            val iTokenInvalidCallback =
                HiSmart.instance.iTokenInvalidCallback
            // The callback is optional; with none registered the response still passes through
            // unchanged.
            iTokenInvalidCallback?.accept()
            response.newBuilder()
                .body(ResponseBody.create(response.body?.contentType(), resultStr))
                .build()
        } else {
            response.newBuilder()
                .body(ResponseBody.create(response.body?.contentType(), resultStr))
                .build()
        } }
    }

    private fun isTokenInvalid(response: Response): Boolean {
        try {
            // This runs before parsing, so unparsable bodies are still replayed; a missing body
            // becomes empty and is never treated as invalid.
            resultStr = response.body?.string() ?: ""
            if (resultStr.isEmpty()) return false
            val tokenInvalidResponse =
                Gson().fromJson(
                    resultStr,
                    TokenInvalidResponse::class.java
                )
            return (100026 == tokenInvalidResponse.response.errorCode) || 100027 == tokenInvalidResponse.response.errorCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
