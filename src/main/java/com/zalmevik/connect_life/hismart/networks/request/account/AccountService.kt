/*
 * Turns each AccountApi route into a method that builds signed parameters, runs the request and
 * hands the reply back. The query and body helpers add the common fields and the sign from
 * ParameterUtils, and profiles add a JSON object beside those fields. Results come back in one of
 * two ways. Through subscribeCallback, they fill a HiSmartCallback built from the call's last
 * lambda. Through subscribeResult, they reach a success/failure pair, and error replies become a
 * HiNetworkException. getDevSerial and downloadFileWithDynamicUrlSync instead block the thread
 * that calls them.
 */
package com.zalmevik.connect_life.hismart.networks.request.account

import android.util.Base64
import com.google.gson.Gson
import com.zalmevik.connect_life.hismart.HiSmartCallback
import com.zalmevik.connect_life.hismart.model.FailureBean
import com.zalmevik.connect_life.hismart.model.JHLAgreementData
import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.hismart.networks.exception.HiNetworkException
import com.zalmevik.connect_life.hismart.networks.parameters.ParameterUtils
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.account.model.AccountResult
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.JHKUserAgreementBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.RegisterInfo
import com.zalmevik.connect_life.hismart.networks.request.url.CloudService
import com.zalmevik.connect_life.hismart.networks.retrofit.RetrofitUtils
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * The account calls. Those given a token send it as the accessToken; the others send the signed-in
 * session's. Replies arrive on the main thread.
 */
class AccountService {
    /**
     * The host is read once, when this service is built; a later change to the cloud.host.url
     * property does not reach it.
     */
    private val accountApi: AccountApi =
        RetrofitUtils.getRetrofit(HiNetWorks.instance.getHostUrl(CloudService.ACCOUNT)).create(AccountApi::class.java)

    /**
     * The body carries the serial beside the common fields and sign; the ClientLoginInfo in the
     * reply goes to success.
     */
    fun anonymousLogin(jhlDevSirial: String, callback: HiSmartCallback<ClientLoginInfo>.() -> Unit) =
        accountApi.anonymousLogin(body("jhlDevSirial" to jhlDevSirial)).subscribeCallback(callback)

    /**
     * The caller's token goes into the body as accessToken, beside the credentials and the device
     * serial.
     */
    fun login(loginName: String, password: String, jhlDevSirial: String, token: String, callback: HiSmartCallback<ClientLoginInfo>.() -> Unit) =
        accountApi.login(body("loginName" to loginName, "password" to password, "jhlDevSirial" to jhlDevSirial, "accessToken" to token))
            .subscribeCallback(callback)

    /**
     * sourceId is sent as given; the RegisterInfo in the reply goes to success.
     */
    fun register(loginName: String, password: String, authCode: String, sourceId: String, token: String, callback: HiSmartCallback<RegisterInfo>.() -> Unit) =
        accountApi.register(body("loginName" to loginName, "password" to password, "authCode" to authCode, "sourceId" to sourceId, "accessToken" to token))
            .subscribeCallback(callback)

    /**
     * A GET, so the name and token travel in the signed query rather than a body.
     */
    fun checkLoginNameSign(loginName: String, token: String, callback: HiSmartCallback<String>.() -> Unit) =
        accountApi.checkLoginNameSign(query("loginName" to loginName, "accessToken" to token)).subscribeCallback(callback)

    /**
     * The email is sent under the key loginName; codeType goes to the server as given.
     */
    fun sendVerificationCode(token: String, email: String, codeType: String, callback: HiSmartCallback<Boolean>.() -> Unit) =
        accountApi.sendVerificationCode(body("loginName" to email, "codeType" to codeType, "accessToken" to token)).subscribeCallback(callback)

    /**
     * Success gets the whole reply.
     */
    fun checkAuthCode(
        loginName: String, authCode: String, codeType: String, jhlDevSirial: String, delFlag: String, token: String,
        callback: HiSmartCallback<AccountResult<Boolean>>.() -> Unit
    ) = accountApi.checkAuthCode(
        query("loginName" to loginName, "authCode" to authCode, "codeType" to codeType, "jhlDevSirial" to jhlDevSirial, "delFlag" to delFlag, "accessToken" to token)
    ).subscribeCallback(callback) { it }

    /**
     * The data flag from the reply goes to success only when the resultCode is 0.
     */
    fun resetPassword(loginName: String, authCode: String, newPassword: String, token: String, callback: HiSmartCallback<Boolean>.() -> Unit) =
        accountApi.resetPassword(body("loginName" to loginName, "authCode" to authCode, "newPassword" to newPassword, "accessToken" to token))
            .subscribeCallback(callback)

    /**
     * For Java callers: the listener receives the HiSmartCallback being built and sets its blocks
     * there, before the request is subscribed.
     */
    fun resetPassword(loginName: String, authCode: String, newPassword: String, token: String, callback: HiSmartCallback.Listener<Boolean>) =
        resetPassword(loginName, authCode, newPassword, token) { callback.invoke(this) }

    /**
     * Takes the old password in place of an auth code and sends no accessToken field of its own.
     */
    fun resetPasswordByOldPsw(loginName: String, oldPassword: String, newPassword: String, callback: HiSmartCallback<Boolean>.() -> Unit) =
        accountApi.resetPasswordByOldPsw(body("loginName" to loginName, "oldPassword" to oldPassword, "newPassword" to newPassword))
            .subscribeCallback(callback)

    /**
     * Same bridge as the resetPassword listener overload.
     */
    fun resetPasswordByOldPsw(loginName: String, oldPassword: String, newPassword: String, callback: HiSmartCallback.Listener<Boolean>) =
        resetPasswordByOldPsw(loginName, oldPassword, newPassword) { callback.invoke(this) }

    /**
     * Sends the refresh token with both device identifiers; the new login info goes to success.
     */
    fun refreshToken(refreshToken: String, jhkDeviceId: String, jhlDevSirial: String, callback: HiSmartCallback<ClientLoginInfo>.() -> Unit) =
        accountApi.refreshToken(body("refreshToken" to refreshToken, "jhkDeviceId" to jhkDeviceId, "jhlDevSirial" to jhlDevSirial))
            .subscribeCallback(callback)

    /**
     * Same bridge as the other listener overloads.
     */
    fun refreshToken(refreshToken: String, jhkDeviceId: String, jhlDevSirial: String, callback: HiSmartCallback.Listener<ClientLoginInfo>) =
        refreshToken(refreshToken, jhkDeviceId, jhlDevSirial) { callback.invoke(this) }

    /**
     * The body carries only the device id beside the common fields.
     */
    fun logout(jhkDeviceId: String, callback: HiSmartCallback<Boolean>.() -> Unit) =
        accountApi.logout(body("jhkDeviceId" to jhkDeviceId)).subscribeCallback(callback)

    /**
     * Success gets whether the account went, with the reply's error code (600709: wrong password).
     */
    fun deleteAccount(password: String, accessToken: String, success: (Pair<Boolean, Int>) -> Unit, failure: (Throwable) -> Unit): Disposable =
        accountApi.deleteAccount(body("password" to password, "accessToken" to accessToken))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success(Pair(it.response.resultCode == 0, it.response.errorCode.toInt())) }, failure)

    /**
     * The data flag goes to success; a non-zero resultCode becomes a HiNetworkException.
     */
    fun deleteUserData(appId: String, customerId: String, success: (Boolean) -> Unit, failure: (Throwable) -> Unit) =
        accountApi.deleteUserData(body("appId" to appId, "customerId" to customerId)).subscribeResult(success, failure)

    /**
     * The profile is null while the user has not given one.
     */
    fun getUserProfile(success: (UserProfile?) -> Unit, failure: (Throwable) -> Unit) =
        accountApi.getUserProfile(query()).subscribeResult(success, failure)

    /**
     * Both profile calls send the profile through profileBody, so the sign covers only the common
     * fields.
     */
    fun updateUserProfile(userProfile: UserProfile, success: (Boolean) -> Unit, failure: (Throwable) -> Unit) =
        accountApi.updateUserProfile(profileBody(userProfile)).subscribeResult(success, failure)

    fun addUserProfile(userProfile: UserProfile, success: (Boolean) -> Unit, failure: (Throwable) -> Unit) =
        accountApi.addUserProfile(profileBody(userProfile)).subscribeResult(success, failure)

    /**
     * The image goes as Base64 text.
     */
    fun updateProfilePhoto(file: File, success: (Boolean) -> Unit, failure: (Throwable) -> Unit) =
        accountApi.updateProfilePhoto(body("photo" to Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)))
            .subscribeResult(success, failure)

    /**
     * Runs on the calling thread (a worker), so the serial has arrived when it returns.
     */
    fun getDevSerial(devSerial: String, success: (String) -> Unit) {
        // blockingSubscribe runs the request and both lambdas on the calling thread and returns
        // only after the reply or the error.
        accountApi.getDevSerial(query("devSerial" to devSerial)).blockingSubscribe({
            // Success runs only for resultCode 0, with missing data turned into empty text. Any
            // other reply is dropped without a log, and a failed request is only logged, so in
            // both cases the caller hears nothing.
            if (it.response.resultCode == 0) success(it.response.data.orEmpty())
        }, { LoggerUtil.e("getDevSerial failure: $it") })
    }

    /**
     * Every field of the sign map is text, so the time is sent as its decimal string, for example
     * 1700000000000 becomes "1700000000000".
     */
    fun saveLoginLog(userId: String, loginTime: Long, phoneModel: String, success: (Boolean) -> Unit, failure: (Throwable) -> Unit) =
        accountApi.saveLoginLog(body("userId" to userId, "loginTime" to loginTime.toString(), "phoneModel" to phoneModel))
            .subscribeResult(success, failure)

    /**
     * Runs on the calling thread; the body is handed over unread.
     */
    fun downloadFileWithDynamicUrlSync(fileUrl: String, success: (ResponseBody) -> Unit, failure: (Throwable) -> Unit) {
        try {
            // Uses a new OkHttpClient with default settings, separate from the Retrofit one, and
            // sends the URL exactly as given.
            val response = OkHttpClient().newCall(Request.Builder().url(fileUrl).build()).execute()
            val responseBody = response.body
            // On success the open body belongs to the caller, who must close it. Otherwise the
            // response is closed here and failure gets the HTTP code, so a 404 gives "download
            // 404".
            if (response.isSuccessful && responseBody != null) success(responseBody) else { response.close(); failure(HiNetworkException("download ${response.code}")) }
        } catch (e: IOException) {
            // Only IOException is caught here; any other exception reaches the caller.
            failure(e)
        }
    }

    /**
     * Both JHL reads send the language id and token as a signed query; the data may be null.
     */
    fun getJHLProtocolInfo(token: String, languageId: String, success: (JHLAgreementData?) -> Unit, failure: (Throwable) -> Unit) =
        accountApi.getJHLProtocolInfo(query("languageId" to languageId, "accessToken" to token)).subscribeResult(success, failure)

    fun getJHLUserProtocolInfo(token: String, languageId: String, success: (JHLAgreementData?) -> Unit, failure: (Throwable) -> Unit) =
        accountApi.getJHLUserProtocolInfo(query("languageId" to languageId, "accessToken" to token)).subscribeResult(success, failure)

    /**
     * The body lists ppVersion before tosVersion.
     */
    fun updateJHLUserRegisterProtocol(token: String, ppVersion: String, tosVersion: String, success: (Boolean) -> Unit, failure: (Throwable) -> Unit) =
        accountApi.updateJHLUserRegisterProtocol(body("ppVersion" to ppVersion, "tosVersion" to tosVersion, "accessToken" to token))
            .subscribeResult(success, failure)

    /**
     * Sends no fields of its own, so only the common fields and the sign go in the query.
     */
    fun getJHKRegisterProtocol(callback: HiSmartCallback<JHKUserAgreementBean>.() -> Unit) =
        accountApi.getJHKRegisterProtocol(query()).subscribeCallback(callback)

    fun getJHKUserRegisterProtocol(token: String, requestType: String, callback: HiSmartCallback<JHKUserAgreementBean>.() -> Unit) =
        accountApi.getJHKUserRegisterProtocol(query("requestType" to requestType, "accessToken" to token)).subscribeCallback(callback)

    /**
     * Takes tosVersion before ppVersion, the reverse of updateJHLUserRegisterProtocol, so
     * arguments must be passed in this order.
     */
    fun updateJHKUserRegisterProtocol(token: String, tosVersion: String, ppVersion: String, callback: HiSmartCallback<Boolean>.() -> Unit) =
        accountApi.updateJHKUserRegisterProtocol(body("tosVersion" to tosVersion, "ppVersion" to ppVersion, "accessToken" to token))
            .subscribeCallback(callback)

    /**
     * createParamMap puts these pairs after the common fields, so the sign covers the common
     * fields first and then these in the order given. A pair whose key equals a common field
     * replaces that field's value, and with duplicate keys only the last value stays.
     */
    private fun query(vararg params: Pair<String, String>) = ParameterUtils.createParamMap(mapOf(*params))

    /**
     * Builds the same signed map as query, sent as a JSON body instead.
     */
    private fun body(vararg params: Pair<String, String>) = ParameterUtils.createParamBodySpec(mapOf(*params))

    /**
     * The Gson text is parsed back into a JSONObject, so the profile goes as a nested object
     * rather than a quoted string. The empty string map leaves only the common fields under the
     * sign.
     */
    private fun profileBody(userProfile: UserProfile) =
        ParameterUtils.createParamBodySpec(mapOf(), mapOf("userProfile" to JSONObject(Gson().toJson(userProfile))))

    /**
     * Delivers the reply's data; the cast is not checked at run time, because T is erased.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Flowable<HiResult<AccountResult<T>>>.subscribeCallback(callback: HiSmartCallback<T>.() -> Unit) =
        subscribeCallback(callback) { it.data as T }

    /**
     * The reply goes to success when its resultCode is 0, else to failure with its codes; with no
     * reply, failure gets resultCode -1.
     */
    private fun <T, R> Flowable<HiResult<AccountResult<T>>>.subscribeCallback(
        callback: HiSmartCallback<R>.() -> Unit,
        select: (AccountResult<T>) -> R
    ): Disposable {
        // apply runs the caller's lambda first, so the success and failure blocks are set before
        // the request starts; a block left unset is skipped when its outcome arrives.
        val hiSmartCallback = HiSmartCallback<R>().apply(callback)
        // The request itself runs on the io scheduler.
        return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val reply = it.response
                // For example, resultCode 0 sends select(reply) to success, while resultCode 1
                // with errorCode 100026 sends FailureBean(100026, 1, errorDesc) to failure.
                if (reply.resultCode == 0) {
                    hiSmartCallback.deliverSuccess(select(reply))
                } else {
                    hiSmartCallback.deliverFailure(FailureBean(reply.errorCode.toInt(), reply.resultCode, reply.errorDesc))
                }
            }, {
                // For transport and parse errors, both codes are -1 and the description is the
                // exception's message, which can be null.
                hiSmartCallback.deliverFailure(FailureBean(-1, -1, it.message))
            })
    }
}

/**
 * The reply's data goes to success when its resultCode is 0, else its codes go to failure.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Flowable<HiResult<AccountResult<T>>>.subscribeResult(success: (T) -> Unit, failure: (Throwable) -> Unit): Disposable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // Unlike subscribeCallback, an error reply here reaches the same failure lambda as a
            // transport error.
            val reply = it.response
            // A non-zero resultCode becomes a HiNetworkException with the message "errorCode:
            // errorDesc", so errorCode 5 with the description "x" gives "5: x".
            if (reply.resultCode == 0) success(reply.data as T) else failure(HiNetworkException("${reply.errorCode}: ${reply.errorDesc}"))
        }, failure)
