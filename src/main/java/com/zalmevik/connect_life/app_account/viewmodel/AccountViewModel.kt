/*
 * Runs account requests (sign-in, verification codes, password reset, protocol fetches, login-name
 * checks, deletion and file download) and reports each outcome through its own lazily created
 * LiveData. Most public calls go through requestWithAnonymousToken, which runs the request body
 * only when an anonymous token is stored and otherwise hands a numeric request code and the string
 * arguments to anonymousLoginRequest. The suspend functions call HiSmart services on the Default
 * dispatcher and post results from their callbacks with postValue, because those callbacks may not
 * run on the main thread. setLoginSuccInfo writes a successful login into the global config and
 * starts token refreshing.
 */
package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.app_account.util.AccountUtils
import com.zalmevik.connect_life.app_account.work.RefreshTokenWorkManger
import com.zalmevik.connect_life.core.base.BaseViewModel
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.global.setCustomerId
import com.zalmevik.connect_life.core.global.setEmail
import com.zalmevik.connect_life.core.global.setPsw
import com.zalmevik.connect_life.core.utils.FileUtils
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zalmevik.connect_life.app_account.viewmodel.signIn as signInRequest

/**
 * Each LiveData is created only on first access, so an observer and the code that posts to it must
 * read the same property to share one instance.
 */
class AccountViewModel : BaseViewModel() {
    /**
     * Request codes passed as requestFun, so that a request started before any anonymous token
     * existed can be matched again once the anonymous sign-in has run.
     */
    val CHECK_EMAIL_REGISTER: Int = 1
    val CHECK_EMAIL_AUTH_CODE: Int = 2
    val EMAIL_REGISTER: Int = 3
    val EMAIL_LOGIN: Int = 4
    val RESET_PWD_AUTH_CODE: Int = 5
    val PROCOTO_GET = 6
    val PROCOTO_USER_GET = 7
    val PROCOTO_REGISTER_UPDATE = 8
    val GET_LANG = 9
    val GET_VER_CODE = 10

    val forgetPwdLiveData by lazy { MutableLiveData<Boolean>() }
    val queryUpLiveData by lazy(AccountViewModelQueryUpLiveDataFactory)
    val userDataLiveData by lazy(userDataLiveDataFactory)
    val signInLiveData by lazy(signInLiveDataFactory)
    val signOutLiveData by lazy(signOutLiveDataFactory)
    val refreshTokenLiveData by lazy(RefreshTokenLiveDataInit)
    val updateUpLiveData by lazy(updateUpLiveDataFactory)
    val updateProfilePhotoLiveData by lazy(updateProfilePhotoLiveDataFactory)
    val addUPLiveData by lazy(AddUPLiveDataFactory)
    val checkAuthCodeLiveData by lazy(CheckAuthCodeLiveDataFactory)
    val getJHKRegisterProtocolLiveData by lazy(JHKRegisterProtocolLiveDataFactory)
    val getJHKUserRegisterProtocolLiveData by lazy(JHKUserRegisterProtocolLiveDataFactory)
    val getJHLRegisterProtocolLiveData by lazy(JHLRegisterProtocolLiveDataFactory)
    val getJHLUserRegisterProtocolLiveData by lazy(JHLUserRegisterProtocolLiveDataFactory)
    val regionByLangLiveData by lazy(RegionByLangLiveDataInit)
    val resetPswLiveData by lazy(ResetPswLiveDataInit)
    val resetPswByOldPSWLiveData by lazy(ResetPswByOldPswLiveDataInit)
    val getVerificationLiveData by lazy(AccountViewModelVerificationLiveDataFactory)
    val emptyLoginData by lazy { MutableLiveData<Boolean>() }
    // 创建账号信息的liveData
    val signUpLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * 更新新用户注册协议结果的 LiveData
     */
    val updateJHLUserRegisterProtocolLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    // 第三方登录绑定的liveData
    val thirdSignInBindLiveData: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData() }

    /**
     * Runs request with the stored anonymous token. Without one it signs in anonymously first, and
     * anonymousLoginRequest calls the member named by requestFun again.
     */
    private fun requestWithAnonymousToken(requestFun: Int, vararg arg: String, request: suspend (String) -> Unit) {
        // Loading turns on before the token check, so it stays on even when the work is first
        // routed through the anonymous sign-in; the result callbacks in this file switch it off.
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) {
            val token = AppConfig.anonymousLoginToken
            // The arguments travel as one vararg array; for example, signIn passes email then
            // password, so anonymousLoginRequest receives the code 4 with those two strings in
            // that order.
            if (token.isEmpty()) anonymousLoginRequest(requestFun, arg) else request(token)
        }
    }

    /**
     * The request body ignores the anonymous token; the token is only checked to decide whether an
     * anonymous sign-in must run first.
     */
    fun signIn(email: String, password: String) =
        requestWithAnonymousToken(EMAIL_LOGIN, email, password) { signInRequest(email, password) }

    /**
     * Unlike the calls around it, this skips the anonymous-token check and does not switch loading
     * on here.
     */
    fun refreshToken(refreshToken: String, email: String, password: String, loginSource: String, thirdPlatformId: String) =
        RefreshTokenTask(this, refreshToken, email, password, loginSource, thirdPlatformId).execute()

    fun getVerificationCode(email: String, codeType: String) =
        requestWithAnonymousToken(GET_VER_CODE, email, codeType) { sendVerificationCode(it, email, codeType) }

    fun checkAuthCode(loginName: String, authCode: String, delFlag: String) =
        requestWithAnonymousToken(CHECK_EMAIL_AUTH_CODE, loginName, authCode, delFlag) { checkAuthCodeRequest(loginName, authCode, delFlag) }

    /**
     * The password-reset task starts only after a token is present, though the token itself is not
     * passed to it.
     */
    fun resetPassword(loginName: String, authCode: String, newPassword: String) =
        requestWithAnonymousToken(RESET_PWD_AUTH_CODE, loginName, authCode, newPassword) { ResetPasswordTask(this, loginName, authCode, newPassword).execute() }

    fun getJHLRegisterProtocol(languageId: String) =
        requestWithAnonymousToken(PROCOTO_GET, languageId) { requestJHLRegisterProtocol(it, languageId) }

    fun getJHLUserRegisterProtocol(languageId: String) =
        requestWithAnonymousToken(PROCOTO_USER_GET, languageId) { requestJHLUserRegisterProtocol(it, languageId) }

    /**
     * The body calls a three-argument function that takes the token first, not this two-argument
     * member, so it does not recurse.
     */
    fun updateJHLUserRegisterProtocol(ppVersion: String, tosVersion: String) =
        requestWithAnonymousToken(PROCOTO_REGISTER_UPDATE, ppVersion, tosVersion) { updateJHLUserRegisterProtocol(it, ppVersion, tosVersion) }

    /**
     * Both outcomes are only logged; no LiveData receives the default language.
     */
    suspend fun getDefaultLanguage() = withContext(Dispatchers.Default) {
        HiSmart.getInstance().languageService().getDefaultLanguage({
            LoggerUtil.e("getDefaultLanguage success: $it")
        }, {
            LoggerUtil.e("getDefaultLanguage failure: $it")
        })
    }

    /**
     * 删除用户数据
     */
    suspend fun deleteUserData(
        appId: String,
        customerId: String
    ) = withContext(Dispatchers.Default){
        HiSmart.getInstance().accountService().deleteUserData(appId, customerId, {

        }, {

        })
    }

    // 删除账号
    val deleteAccountLiveData by lazy { MutableLiveData<Pair<Boolean, Int>>() }

    /**
     * The request authenticates with AppConfig.accessToken, which setLoginSuccInfo sets, so this
     * needs a completed login first.
     */
    suspend fun deleteAccount(password: String) = withContext(Dispatchers.Default) {
        HiSmart.getInstance().accountService().deleteAccount(password, AppConfig.accessToken, {
            updateLoadingStatus(false)
            deleteAccountLiveData.postValue(it)
        }, {
            updateLoadingStatus(false)
            // A failure posts the pair false and -1, so observers can tell it apart from any pair
            // the service returns on success.
            deleteAccountLiveData.postValue(Pair(false, -1))
        })
    }

    // 检测账号是否可用
    val checkLoginNameSignLiveData by lazy { MutableLiveData<Pair<Boolean, String?>>() }

    suspend fun checkLoginNameSign(loginName: String) = withContext(Dispatchers.Default) {
        HiSmart.getInstance()
            .accountService()
            .checkLoginNameSign(
                loginName,
                AppConfig.anonymousLoginToken,
            ) {
                success {
                    updateLoadingStatus(false)
                    checkLoginNameSignLiveData.postValue(Pair(true, it))
                }
                failure {
                    updateLoadingStatus(false)
                    // A failure whose resultCode is 1 is still reported as usable; for example,
                    // resultCode 1 posts the pair true and "1", while any other code posts false
                    // with the error description.
                    if (it.resultCode == 1) {
                        checkLoginNameSignLiveData.postValue(Pair(true, it.resultCode.toString()))
                    } else {
                        checkLoginNameSignLiveData.postValue(Pair(false, it.errorDesc))
                    }
                }
            }
    }

    val downloadFileLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * 动态文件下载
     * */
    suspend fun downloadFileWithDynamicUrlSync(fileUrl: String, fileName: String) = withContext(Dispatchers.Default) {
        HiSmart.getInstance().accountService().downloadFileWithDynamicUrlSync(
            fileUrl,
            {
                // Observers learn whether the file was written, once the write has ended.
                downloadFileLiveData.postValue(FileUtils.writeFileToSDCard(fileName, it))
            },
            {
                // On failure, observers get false just as they would when the file write fails.
                downloadFileLiveData.postValue(false)
            }
        )
    }
}

/**
 * Records a completed login; declared on BaseViewModel, so any view model can call it, not only
 * AccountViewModel.
 */
fun BaseViewModel.setLoginSuccInfo(
    signonReplyInfo: ClientLoginInfo,
    email: String,
    password: String,
    loginSource: String,
    thirdPlatformId: String
) { //登录成功后的操作
    LoggerUtil.e("login sucess")
    setCustomerId(signonReplyInfo.customerId)

    AccountUtils.cacheLoginInfo(
        signonReplyInfo,
        password,
        email,
        loginSource,
        thirdPlatformId
    )
    // Token refreshing is scheduled only after the login details are cached, so the worker has
    // stored credentials to use.
    RefreshTokenWorkManger.addRefreshTokenWorker(SPUtils.getContext())

    // The same token goes to both the HiSmart SDK and AppConfig, so SDK calls and code that reads
    // AppConfig.accessToken, such as deleteAccount, use the new session.
    HiSmart.getInstance().updateToken(signonReplyInfo.accessToken)
    AppConfig.setAccessToken(signonReplyInfo.accessToken)
    setEmail(email)
    setPsw(password)
}
