/*
 * Subscribes or unsubscribes an FCM token for push by posting it to the account host and passing
 * the Boolean reply to callbacks through subscribeResult.
 */
package com.zalmevik.connect_life.hismart.networks.request.push

import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.hismart.networks.parameters.ParameterUtils
import com.zalmevik.connect_life.hismart.networks.request.account.subscribeResult
import com.zalmevik.connect_life.hismart.networks.request.url.CloudService
import com.zalmevik.connect_life.hismart.networks.retrofit.RetrofitUtils

class PushMessageService {
    /**
     * Built once for each service from the account host URL, as LanguageServiceImpl builds its
     * API.
     */
    private val pushApi: PushApi =
        RetrofitUtils.getRetrofit(HiNetWorks.instance.getHostUrl(CloudService.ACCOUNT)).create(PushApi::class.java)

    /**
     * The token is the only body field. Both methods have inferred return types, so they expose
     * whatever subscribeResult returns.
     */
    fun subscribePush(fcmToken: String, success: (Boolean) -> Unit, failure: (Throwable) -> Unit) =
        pushApi.subscribePush(ParameterUtils.createParamBodySpec(mapOf("fcmToken" to fcmToken))).subscribeResult(success, failure)

    fun unsubcribePush(fcmToken: String, success: (Boolean) -> Unit, failure: (Throwable) -> Unit) =
        pushApi.unsubcribePush(ParameterUtils.createParamBodySpec(mapOf("fcmToken" to fcmToken))).subscribeResult(success, failure)
}
