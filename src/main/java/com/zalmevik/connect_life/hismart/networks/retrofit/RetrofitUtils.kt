/*
 * Builds the Retrofit instances the request services use. Each has Gson conversion, RxJava 2 call
 * adapters and its own OkHttp client carrying the token interceptor.
 */
package com.zalmevik.connect_life.hismart.networks.retrofit

import com.zalmevik.connect_life.hismart.networks.interceptor.TokenInvalidInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each call makes a new builder and a new OkHttpClient, so nothing is shared between the instances
 * it returns.
 */
object RetrofitUtils {
    /**
     * Gson replies, RxJava 2 calls, and the token check on every reply.
     */
    fun getRetrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(TokenInvalidInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
