/*
 * Account, agreement, laundry-booking, device-control and push features all run through this view
 * model. Each public entry point may switch on the loading indicator, then launches the matching
 * request on an IO coroutine, and results reach the UI through lazily created or eager
 * MutableLiveData fields. Account calls first look for a stored anonymous-login token; without one
 * they pass a request code and their original arguments to anonymousLogin instead. A WebSocket
 * built from a GetMsgAndChannels reply decodes Base64 pushes into device-status or door-session
 * LiveData, and a five-second CountDownTimer reconnects after a failure. onCleared stops the timer
 * and socket, and clearAllLiveData resets the listed result holders to null.
 */
package com.example.viewmodel

import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.example.app.constant.ConstantConfig
import com.example.utils.AppActivityManager
import com.example.utils.Constant
import com.example.utils.log.MyLogUtil
import com.google.android.gms.common.util.Base64Utils
import com.zalmevik.connect_life.app_account.util.AccountUtils
import com.zalmevik.connect_life.app_account.work.RefreshTokenWorkManger
import com.zalmevik.connect_life.core.base.BaseViewModel
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.global.setCustomerId
import com.zalmevik.connect_life.core.global.setEmail
import com.zalmevik.connect_life.core.global.setPsw
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.model.JHLAgreementData
import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connect_life.hismart.networks.request.appupdate.model.AppUpdateInfo
import com.zalmevik.connect_life.hismart.networks.request.device.IDeviceService
import com.zalmevik.connect_life.hismart.networks.request.device.model.AddBookInfoWithApplianceResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.AvailableProgramListResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookByDeteInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrod
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.CommonPushMessage
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceDoorStatusResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo2
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo2ForPushMsg
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatus
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetDeviceIdResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPrivateResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPublicResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetUserDeviceDetailsResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryDetails
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ScanCodePastAvailableTimeResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.SimpleDeviceLowerBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusParamsResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.TimeStatusInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.UserDeviceDetail
import com.zalmevik.connect_life.hismart.networks.request.getmsgandchannels.GetMsgAndChannels
import com.zalmevik.connect_life.hismart.networks.request.language.model.Region
import com.zalmevik.connect_life.hismart.networks.request.statistic.model.ProtocolInfoData
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connect_life.hismart.utils.logW
import com.zalmevik.connectlifelaundry.UnFavoriteResponse
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONException
import org.json.JSONObject

/**
 * Open, so screens may subclass it and share its request methods and LiveData holders.
 */
open class AskoViewModel : BaseViewModel() {
    init {
        log("创建viewModel")
    }

    /**
     * connectString is nulled before the socket is cancelled, so any failure callback that follows
     * sees no URL: onFailure will not start the timer and checkWebSocket will not reconnect. The
     * timer is cancelled here as well, so a countdown already running cannot fire after the view
     * model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        log("清除viewModel")
        connectString = null
        timer.cancel()
        myWebSocket?.cancel()
        myWebSocket = null
    }

    /**
     * Request codes handed to anonymousLogin to say which entry point asked for the anonymous
     * login, each sent with that entry point's own arguments; for example, signIn without a token
     * calls anonymousLogin(EMAIL_LOGIN, email, password), which is code 4 followed by two strings.
     */
    val CHECK_EMAIL_REGISTER: Int = 1
    val CHECK_EMAIL_AUTH_CODE: Int = 2
    val EMAIL_REGISTER: Int = 3
    val EMAIL_LOGIN: Int = 4
    val RESET_PWD_AUTH_CODE: Int = 5
    val PROCOTO_GET = 6
    val PROCOTO_USER_GET = 7
    val PROCOTO_REGISTER_UPDATE = 8

    /**
     * True only when the stored anonymous-login token is non-empty. It says nothing about whether
     * a user account is signed in.
     */
    fun checkIsLogin(): Boolean {
        return AppConfig.getAnonymousLoginToken().isNotEmpty()
    }

    fun getJHLUserRegisterProtocol(languageId: String) {
        // Token choice: the HiSmart system-parameter token if it is non-null and non-empty,
        // otherwise the stored anonymous token. If neither exists, the request is handed to
        // anonymousLogin with PROCOTO_USER_GET and the language id, and the return leaves the
        // whole function, because let is inline, so no request is launched here.
        val token = HiSmart.getInstance()?.hiSystemParameter?.token.let {
            if (it != null && it.isNotEmpty()) {
                it
            } else {
                if (!checkIsLogin()) {
                    anonymousLogin(PROCOTO_USER_GET, languageId)
                    return
                } else {
                    AppConfig.getAnonymousLoginToken()
                }
            }
        }
        // The request object gets this view model, the resolved token and the language id, and
        // runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) { JhlUserProtocolRequest(this@AskoViewModel, token, languageId).execute() }
    }

    /**
     * Holds a success flag paired with the agreement data, which may be null.
     */
    val getJHLUserRegisterProtocolLiveData by lazy {
        MutableLiveData<Pair<Boolean, JHLAgreementData?>>()
    }


    /**
     * The loading indicator is switched on before the launch. The spread operator passes the
     * vararg on unchanged, so the worker receives the same values in the same positions as the
     * caller gave them.
     */
    fun anonymousLogin(requestFun: Int, vararg arg: Any) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) { anonymousLoginWork(requestFun, *arg) }
    }

    val getUserProfileLiveData: MutableLiveData<UserProfile> by lazy {
        MutableLiveData<UserProfile>()
    }

    /**
     * isSaveUserInfoToSql is passed through to the worker unchanged; the profile result is
     * delivered through getUserProfileLiveData.
     */
    fun getUserProfile(isSaveUserInfoToSql: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            getUserProfileWork(isSaveUserInfoToSql)
        }
    }

    /**
     * A null profile does nothing. Otherwise the three values are copied into the test fields with
     * toString, so a null firstName is stored as the text "null", and those copies are what go to
     * the database.
     */
    fun saveUserProfileToSql(userProfile: UserProfile?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (userProfile != null) {
                LoggerUtil.e("getUserProfileToInsertSql:  userProfile: ${userProfile}, firstName==${userProfile?.firstName},  lastName==${userProfile?.lastName}")
                this@AskoViewModel.testFirstName = userProfile?.firstName.toString()
                this@AskoViewModel.testLastName = userProfile?.lastName.toString()
                this@AskoViewModel.testPhotoUrl = userProfile?.photoUrl.toString()

                LoggerUtil.e("getUserProfileToInsertSql success: $userProfile")
                // Saves the copies held in the fields, not the profile object, so later reads of
                // testFirstName and the others match what was written.
                AccountUtils.saveLoginUserInfoDatabase(
                    testFirstName, testLastName, testPhotoUrl
                )
            }
        }
    }

    /**
     * Deletes the current user's stored info. The log prints only the cached first name and does
     * not affect the delete.
     */
    fun deleteUserByCustomerIds() {
        Log.e("KKKK","firstName==>>$testFirstName")

        AccountUtils.deleteCurrentUserInfoFromDatabase()
    }

    fun updateJHLUserRegisterProtocol(ppVersion: String, tosVersion: String) {
        // Same token choice as getJHLUserRegisterProtocol. Without any token it calls
        // anonymousLogin(PROCOTO_REGISTER_UPDATE, ppVersion, tosVersion) and returns without
        // launching the update.
        val token = HiSmart.getInstance()?.hiSystemParameter?.token.let {
            if (it != null && it.isNotEmpty()) {
                it
            } else {
                if (!checkIsLogin()) {
                    anonymousLogin(PROCOTO_REGISTER_UPDATE, ppVersion, tosVersion)
                    return
                } else {
                    AppConfig.getAnonymousLoginToken()
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            updateJHLUserRegisterProtocolWork(
                token,
                ppVersion,
                tosVersion
            )
        }
    }

    /**
     * Receives the outcome of the agreement-version update as a Boolean.
     */
    val updateJHLUserRegisterProtocolLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    fun getJHLRegisterProtocol(languageId: String) {
        // Loading is switched on before the token check, so even the anonymous-login branch starts
        // with the indicator visible; anonymousLogin switches it on again.
        updateLoadingStatus(true)
        // Same token choice. Without any token it falls back to anonymousLogin(PROCOTO_GET,
        // languageId) and returns.
        val token = HiSmart.getInstance()?.hiSystemParameter?.token.let {
            if (it != null && it.isNotEmpty()) {
                it
            } else {
                if (!checkIsLogin()) {
                    anonymousLogin(PROCOTO_GET, languageId)
                    return
                } else {
                    AppConfig.getAnonymousLoginToken()
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            JhlProtocolRequest(this@AskoViewModel,
                token,
                languageId
            ).execute()
        }
    }

    val getJHLRegisterProtocolLiveData by lazy {
        MutableLiveData<JHLAgreementData>()
    }

    /**
     * Pair of success flag and text: the service's reply on success, or the error code as text on
     * failure (see checkLoginNameSignWork).
     */
    val checkLoginNameSignLiveData by lazy { MutableLiveData<Pair<Boolean, String>>() }

    /**
     * With a token, loading is shown and the check runs directly. Otherwise anonymousLogin handles
     * loading and gets CHECK_EMAIL_REGISTER with the login name.
     */
    fun checkLoginNameSign(loginName: String) {
        if (checkIsLogin()) {
            updateLoadingStatus(true)
            viewModelScope.launch(Dispatchers.IO) { checkLoginNameSignWork(loginName) }
        } else {
            anonymousLogin(CHECK_EMAIL_REGISTER, loginName)
        }
    }

    /**
     * True only when the service replied with resultCode 0; false on any other code or on failure.
     */
    val checkAuthCodeLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Without a token, all three arguments go to anonymousLogin under CHECK_EMAIL_AUTH_CODE, in
     * the same order as the direct call uses.
     */
    fun checkAuthCode(loginName: String, authCode: String, delFlag: String) {
        if (checkIsLogin()) {
            updateLoadingStatus(true)
            viewModelScope.launch(Dispatchers.IO) {
                checkAuthCodeWork(
                    loginName,
                    authCode,
                    delFlag
                )
            }
        } else {
            anonymousLogin(CHECK_EMAIL_AUTH_CODE, loginName, authCode, delFlag)
        }
    }

    val signUpLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * The direct path here does not switch on the loading indicator, unlike signIn and
     * checkLoginNameSign. Without a token, the four values go to anonymousLogin under
     * EMAIL_REGISTER.
     */
    fun signUp(loginName: String, password: String, authCode: String, sourceId: String) {
        if (checkIsLogin()) {
            viewModelScope.launch(Dispatchers.IO) {
                signUpWork(
                    loginName,
                    password,
                    authCode,
                    sourceId
                )
            }
        } else {
            anonymousLogin(EMAIL_REGISTER, loginName, password, authCode, sourceId)
        }
    }

    val signInLiveData by lazy { MutableLiveData<Pair<Boolean, String>>() }

    /**
     * With a token, SignInTask runs on IO with this view model so it can post to signInLiveData.
     * Without one, email and password go to anonymousLogin under EMAIL_LOGIN.
     */
    fun signIn(email: String, password: String) {
        if (checkIsLogin()) {
            updateLoadingStatus(true)
            viewModelScope.launch(Dispatchers.IO) { SignInTask(this@AskoViewModel, email, password).run() }
        } else {
            anonymousLogin(EMAIL_LOGIN, email, password)
        }
    }

    val resetPswLiveData by lazy { MutableLiveData<Pair<Boolean, String>>() }

    /**
     * Without a token, the three values go to anonymousLogin under RESET_PWD_AUTH_CODE; the
     * outcome is expected on resetPswLiveData.
     */
    fun resetPassword(loginName: String, authCode: String, newPassword: String) {
        if (checkIsLogin()) {
            updateLoadingStatus(true)
            viewModelScope.launch(Dispatchers.IO) {
                resetPasswordWork(
                    loginName,
                    authCode,
                    newPassword
                )
            }
        } else {
            anonymousLogin(RESET_PWD_AUTH_CODE, loginName, authCode, newPassword)
        }
    }

    /**
     * changePsw2LiveData gets (true, "") on success or (false, error code text) on failure from
     * changePassword2Work. refreshTokenLiveData is one of the holders reset by clearAllLiveData.
     */
    val changePsw2LiveData: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData<Pair<Boolean, String>>() }
    val refreshTokenLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Unlike the account calls above, this runs whether or not an anonymous token exists, and
     * always shows loading first.
     */
    fun refreshToken(
        refreshToken: String,
        email: String,
        password: String,
        loginSource: String,
        thirdPlatformId: String
    ) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) {
            refreshTokenWork(
                refreshToken,
                email,
                password,
                loginSource,
                thirdPlatformId
            )
        }
    }

    val regionByLangLiveData by lazy { MutableLiveData<List<Region>>() }

    /**
     * Turns the device locale's language into a numeric code string for the region request. It
     * starts at "1", and the table below can override it. Example: a locale language of "de" gives
     * "11", while an unlisted language such as "pt" keeps "1".
     */
    fun getRegionByLang() {
        var cnLanguage = "1"
        var currentLocale = SPUtils.getContext().resources.configuration.locale;
        Log.e("tag", "当前语言名称" + currentLocale.language)
        // The "zh" test runs first and uses contains, so any language string containing "zh"
        // yields "0" before the when table is consulted.
        if (SPUtils.getContext().resources.configuration.locale.language.lowercase().contains("zh")) {
            cnLanguage = "0"
        } else when (SPUtils.getContext().resources.configuration.locale.language.lowercase()) {
            "da" -> {
                cnLanguage = "21"
            }
            "de" -> {
                cnLanguage = "11"
            }
            "uk" -> {
                cnLanguage = "34"
            }
            "en" -> {
                cnLanguage = "1"
            }
            "es" -> {
                cnLanguage = "7"
            }
            "fi" -> {
                cnLanguage = "20"
            }
            "fr" -> {
                cnLanguage = "6"
            }
            "hr" -> {
                cnLanguage = "26"
            }
            "it" -> {
                cnLanguage = "9"
            }
            "nl" -> {
                cnLanguage = "10"
            }
            "no" -> {
                cnLanguage = "18"
            }
            "ru" -> {
                cnLanguage = "5"
            }
            "sl" -> {
                cnLanguage = "25"
            }
            "sr" -> {
                cnLanguage = "28"
            }
            "sv" -> {
                cnLanguage = "19"
            }
        }
        Log.e("tag", "当前语言代码" + cnLanguage)

        // The chosen code string is the only input to the region request, whose result is expected
        // on regionByLangLiveData.
        viewModelScope.launch(Dispatchers.IO) { requestRegionByLang(this@AskoViewModel, cnLanguage) }
    }

    /**
     * New passwords shorter than 8 characters are rejected with a toast and no request is sent. A
     * 7-character password stops here, while an 8-character one goes on. Loading is shown only
     * after this check passes.
     */
    fun changePassword2(loginName: String, oldPassword: String, newPassword: String) {
        if (newPassword.length < 8) {
            ToastUtils.showShort(com.zalmevik.connect_life.core.R.string.password_to_short)
            return
        }

        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) {
            changePassword2Work(
                loginName,
                oldPassword,
                newPassword
            )
        }
    }

    val updateUpLiveData by lazy { MutableLiveData<Boolean>() }

    fun updateUserProfile(userProfile: UserProfile) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) { updateUserProfileWork(userProfile) }
    }

    fun bindAppliance(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) { bindApplianceWork(deviceId) }
    }

    /**
     * Receives the raw HiResponse from the binding request rather than a success flag.
     */
    val bindApplianceLiveData: MutableLiveData<HiResponse> by lazy {
        MutableLiveData<HiResponse>()
    }

    /**
     * All four values go to the worker unchanged; the update info is expected on
     * getAppPolicyLiveData.
     */
    fun getAppPolicyUpdateInfo(versionCode: Int, appLanguage: Int, appId: String, appOs: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getAppPolicyUpdateInfoWork(
                versionCode,
                appLanguage,
                appId,
                appOs
            )
        }
    }

    val getAppPolicyLiveData by lazy { MutableLiveData<AppUpdateInfo>() }

    /**
     * The list of simple device beans is passed as given; statuses are expected on
     * get_appliance_statusLiveData.
     */
    fun get_appliance_status(list: List<SimpleDeviceLowerBean>) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) { get_appliance_statusWork(list) }
    }

    val getMsgAndChannelsLiveData by lazy { MutableLiveData<GetMsgAndChannels>() }

    fun getMsgAndChannels() {
        log("请求获取长链接配置")
        viewModelScope.launch(Dispatchers.IO) { getMsgAndChannelsWork() }
    }

    /**
     * Loading is shown only when isShowDialog is true, and the flag is also passed on so the
     * worker knows whether to clear it.
     */
    fun get_customer_device_list_info(isShowDialog: Boolean) {
        if (isShowDialog) updateLoadingStatus(true)
        MyLogUtil.log("---------先获取用户绑定的所有设备列表（包括洗衣机和干衣机）----------mViewModel.get_customer_device_list_info---------------------")
        viewModelScope.launch(Dispatchers.IO) { get_customer_device_list_infoWork(isShowDialog) }
    }

    /**
     * Two holders for nearby laundries; which one receives a result is up to the worker, which
     * gets the type value.
     */
    val getnearlaundryLiveData by lazy { MutableLiveData<LaundryListResult>() }
    val getnearlaundryLiveDataPrivate by lazy { MutableLiveData<LaundryListResult>() }

    /**
     * The worker takes its arguments in its own order (type, latitude, page, longitude), not in
     * the order of this function's parameters, so keep the mapping when editing either signature.
     */
    fun getnearlaundry(page: Int, type: Int, latitude: String, longitede: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getnearlaundryWork(
                type,
                latitude,
                page,
                longitede
            )
        }
    }

    fun addCustomerLaundry(id: String) {
        viewModelScope.launch(Dispatchers.IO) { addCustomerLaundryWork(id) }
    }

    val addCustomerLaundryLiveData by lazy { MutableLiveData<UnFavoriteResponse>() }
    val removeCustomerLaundryLiveData: MutableLiveData<UnFavoriteResponse> by lazy {
        MutableLiveData<UnFavoriteResponse>()
    }
    val getLaundryDetailsLiveData by lazy { MutableLiveData<LaundryDetails>() }
    /**
     * Both cached lists and the LiveData are reset before two independent requests start, so
     * results from an earlier call are not left behind. Because setValue is used, this must be
     * called on the main thread. The two requests run in separate coroutines with no order between
     * them.
     */
    fun getBookInfoByCustomerid() {
        getBookInfoByCustomeridLiveData.value = null
        bookRecords = null
        bookUsingRecords = null
        getBookRecords()
        getUsingBookRecords()
    }

    private fun getBookRecords() {
        viewModelScope.launch(Dispatchers.IO) { getBookRecordsWork() }
    }

    private fun getUsingBookRecords() {
        viewModelScope.launch(Dispatchers.IO) { getUsingBookRecordsWork() }
    }

    private fun mockRecordList(): MutableList<BookRecrod> {
        log("生成列表")
        val bookRecords: MutableList<BookRecrod> = java.util.ArrayList<BookRecrod>()
        for (i in 1001..1005) {
            bookRecords.add(
                BookRecrod(
                    i,
                    "ownerId$i",
                    "endUserId$i",
                    i + 51 - 1001,
                    1634196259L,
                    1634196259L,
                    1,
                    "name$i",
                    "country$i",
                    "province$i",
                    "city$i",
                    "street$i",
                    "house_num$i",
                    1, mockApplianceBookRecordList(), 2
                )
            )
        }
        log("生成列表大小:" + bookRecords.size)
        return bookRecords
    }

    private fun mockApplianceBookRecordList(): MutableList<ApplianceBookRecord> {
        val result: MutableList<ApplianceBookRecord> = java.util.ArrayList<ApplianceBookRecord>()
        for (i in 1..3) {
            result.add(
                ApplianceBookRecord(
                    i.toLong(),
                    "deviceId$i",
                    "wifiId$i",
                    i.toLong(),
                    1634196259L,
                    1634196259L,
                    i.toLong()
                )
            )
        }
        return result
    }


    /**
     * Holds the combined booking list; it is set to null at the start of getBookInfoByCustomerid.
     */
    val getBookInfoByCustomeridLiveData: MutableLiveData<List<BookRecrod>> by lazy {
        MutableLiveData<List<BookRecrod>>()
    }
    val getStatusInfoPrivateLiveData by lazy { MutableLiveData<GetStatusInfoPrivateResult>() }
    val getStatusInfoPublicLiveData by lazy { MutableLiveData<GetStatusInfoPublicResult>() }

    /**
     * Set false in onOpen and true in onClosed and onFailure. Together with a non-null
     * connectString, it is the condition both onFailure and checkWebSocket use before
     * reconnecting.
     */
    var isDisconnect = false//是否断开连接

    /**
     * Filled by the booking-records request and reset to null by getBookInfoByCustomerid;
     * bookUsingRecords below follows the same pattern.
     */
    var bookRecords: List<BookRecrod>? = null

    /**
     * Reset to 0 by checkWebSocket each time it starts a reconnect.
     */
    var currentRetryCount = 0

    var bookUsingRecords: List<BookRecrod>? = null

    /**
     * Compared with 5 in checkIfRequestUnlockStatusFinished and reset to 0 there when polling
     * gives up.
     */
    var unlockResultResponseCount = 0

    /**
     * The running unlock-result poll. Null means no poll is active; the poll's success callback
     * sets it back to null.
     */
    var cycleJob: Job? = null

    fun getBookInfoByDate(laundryId: String, startTime: String, endTime: String) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) { getBookInfoByDateWork(laundryId, startTime, endTime) }
    }

    /**
     * The private and public status requests share this argument shape and report to
     * getStatusInfoPrivateLiveData and getStatusInfoPublicLiveData respectively.
     */
    fun getStatusInfoPrivate(laundryId: String, startTime: String, endTime: String) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) {
            requestStatusInfoPrivate(this@AskoViewModel,
                laundryId,
                startTime,
                endTime
            )
        }
    }

    fun getStatusInfoPublic(laundryId: String, startTime: String, endTime: String) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) {
            requestStatusInfoPublic(this@AskoViewModel,
                laundryId,
                startTime,
                endTime
            )
        }
    }

    val getBookInfoByDateLiveData by lazy { MutableLiveData<List<BookByDeteInfo>>() }
    /**
     * Receives an Int from the add-booking request, not a Boolean.
     */
    val addBookInfoLiveData by lazy { MutableLiveData<Int>() }

    fun addBookInfo(laundryId: String, startTime: String, endTime: String, type: String) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) {
            addBookInfoWork(
                laundryId,
                startTime,
                endTime,
                type
            )
        }
    }

    /**
     * Times are Long values and the time zone travels as a string; the appliance list is passed on
     * as the caller's ArrayList.
     */
    fun addBookInfoWithAppliance(
        laundryId: String,
        type: Int,
        startTime: Long,
        endTime: Long,
        applianceBookList: ArrayList<ApplianceBookRecord>,
        timeZone: String
    ) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) {
            addBookInfoWithApplianceWork(
                laundryId, type, startTime, endTime,
                applianceBookList, timeZone
            )
        }
    }

    public val addBookInfoWithApplianceLiveData by lazy { MutableLiveData<AddBookInfoWithApplianceResult>() }

    /**
     * isShowDialog defaults to true, so callers must pass false explicitly to book-cancel
     * silently. The same flag is handed to the worker so it clears only what it set.
     */
    fun cancelBook(bookId: String, isShowDialog: Boolean = true) {
        if (isShowDialog) updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) {
            cancelBookWork(bookId, isShowDialog)
        }
    }

    /**
     * Dialog handling matches cancelBook. The outcome arrives on cancelBookNewLiveData via
     * cancelBookNewWork below.
     */
    fun cancelBookNew(type: Long, bookId: Long, isShowDialog: Boolean = true) {
        if (isShowDialog) updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) { cancelBookNewWork(type, bookId, isShowDialog) }
    }

    val cancelBookLiveData by lazy { MutableLiveData<Boolean>() }
    val cancelBookNewLiveData by lazy { MutableLiveData<Boolean>() }
    val unLockDeviceLiveData by lazy { MutableLiveData<HiResponse>() }

    /**
     * Logs the ids, shows loading only if asked, and passes applianceBookId and the flag on to the
     * worker.
     */
    fun unLockDevice(
        wifiId: String,
        deviceId: String,
        applianceBookId: Long,
        isShowDialog: Boolean = true
    ) {
        logE("解锁设备:wifiId=${wifiId}")
        logE("解锁设备:deviceId=${deviceId}")
        if (isShowDialog) updateLoadingStatus(true)

        viewModelScope.launch(Dispatchers.IO) {
            unLockDeviceWork(wifiId, deviceId, applianceBookId, isShowDialog)
        }
    }

    fun getProtocolInfo() {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) { getProtocolInfoWork() }
    }

    val get_customer_device_list_infoLiveData: MutableLiveData<List<DeviceInfo2>> by lazy {
        MutableLiveData<List<DeviceInfo2>>()
    }
    val getCollectedLaundryLiveData: MutableLiveData<List<LaundryDetails>> by lazy {
        MutableLiveData<List<LaundryDetails>>()
    }
    val get_appliance_statusLiveData by lazy { MutableLiveData<List<DeviceStatus>>() }
    val getProtocolInfoLiveData by lazy { MutableLiveData<ProtocolInfoData>() }

    fun getCollectedLaundry() {
        viewModelScope.launch(Dispatchers.IO) { getCollectedLaundryWork() }
    }

    /**
     * No loading indicator is shown for this request. The result is expected on
     * getStatusTransferTimeLiveData.
     */
    fun getStatusTransferTime(
        statusKey: String,
        statusValue: String,
        timestamp: String,
        wifiId: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            requestStatusTransferTime(this@AskoViewModel,
                statusKey,
                statusValue,
                timestamp,
                wifiId
            )
        }
    }

    /**
     * showLoading defaults to false and is passed to the worker first, ahead of the ids.
     */
    fun getProgramParams(
        deviceId: String,
        positonId: String,
        wifiId: String,
        showLoading: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            getProgramParamsWork(
                showLoading,
                deviceId,
                positonId,
                wifiId
            )
        }
    }

    val getStatusTransferTimeLiveData by lazy { MutableLiveData<TimeStatusInfo>() }
    val getProgramParamsLiveData by lazy { MutableLiveData<StatusParamsResult>() }

    /**
     * All optional arguments default to null and are passed through unchanged, along with
     * requestTag, which callers can use to tell their own replies apart.
     */
    fun getLaundryDetails(
        id: String,
        defaultStartTime: Long? = null,
        defaultEndTime: Long? = null,
        targetDeviceId: String? = null,
        bookingON: Boolean? = null,
        requestTag: String
    ) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) {
            LaundryDetailsRequest(this@AskoViewModel,
                id,
                defaultStartTime,
                defaultEndTime,
                targetDeviceId,
                bookingON,
                requestTag
            ).execute()
        }
    }

    fun removeCustomerLaundry(id: String) {
        viewModelScope.launch(Dispatchers.IO) { removeCustomerLaundryWork(id) }
    }

    fun get_user_profile() {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) { get_user_profileWork() }
    }

    /**
     * Runs DeleteAccountTask on IO. The internal callbacks deleteAccountSuccess and
     * deleteAccountFailure below both clear loading and post to deleteAccountLiveData.
     */
    fun deleteAccount(psw: String) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) { DeleteAccountTask(this@AskoViewModel, psw).execute() }
    }

    val deleteAccountLiveData by lazy { MutableLiveData<Pair<Boolean, String>>() }
    val updateProfilePhotoLiveData by lazy { MutableLiveData<Boolean>() }

    fun updateProfilePhoto(file: File) {
        updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) { updateProfilePhotoWork(file) }
    }

    /**
     * Opens the login route, then asks AppActivityManager to remove all the activities it tracks.
     */
    fun gotoLogin() {
        navigation("/account/LoginFirstActivity")
        AppActivityManager.get().removeAllActivity()
    }

    /**
     * These three fields are filled by saveUserProfileToSql. The custom setters only assign, so
     * reads return exactly what was last copied.
     */
    var testFirstName = ""
        set(value) {
            field = value
        }
    var testLastName = ""
        set(value) {
            field = value
        }

    var testPhotoUrl = ""
        set(value) {
            field = value
        }
    val queryUpLiveData by lazy { MutableLiveData<Pair<Boolean, UserProfile?>>() }

    val getPdfContentLiveData by lazy { MutableLiveData<String>() }

    /**
     * Loading is switched on before launching, and the content string is expected on
     * getPdfContentLiveData.
     */
    fun getPdfContent() {
        updateLoadingStatus(true)
        Log.e("GetPdfA", "getPdf==getPdfContent()==>>>")
        viewModelScope.launch(Dispatchers.IO) { getPdfContentWork() }
    }

    val subscribePushLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Sends the FCM device token. The outcome is expected on subscribePushLiveData; no loading
     * indicator is shown.
     */
    fun subscribePush(fcmDeviceToken: String) {
        viewModelScope.launch(Dispatchers.IO) { subscribePushWork(fcmDeviceToken) }
    }

    /**
     * A getter with no backing field, so every access asks HiSmart for the device service again.
     */
    val remoteAPI: IDeviceService get() {
        return HiSmart.getInstance().deviceService()
    }

    val liveDataGetDeviceDoorStatus by lazy { MutableLiveData<DeviceDoorStatusResponse>() }

    /**
     * deviceType and deviceName are optional. requestTag travels with the request so observers of
     * liveDataGetDeviceDoorStatus can match replies, and loading is shown only when isShowDialog
     * is true.
     */
    fun getDeviceDoorStatus(
        wifiId: String,
        deviceId: String,
        requestTag: String,
        deviceType: String? = null,
        deviceName: String? = null,
        isShowDialog: Boolean = false
    ) {
        if (isShowDialog) updateLoadingStatus(true)
        viewModelScope.launch(Dispatchers.IO) {
            DeviceDoorStatusRequest(this@AskoViewModel,
                wifiId,
                deviceId,
                deviceType,
                deviceName,
                requestTag,
                isShowDialog
            ).execute()
        }
    }

    /**
     * These holders are created eagerly, unlike the lazy ones above. The dashboard and common push
     * holders are written with postValue from the socket listener, which runs off the main thread.
     */
    val liveDataDashBoardPush: MutableLiveData<DeviceInfo2ForPushMsg> =
        MutableLiveData<DeviceInfo2ForPushMsg>()
    val liveDataCommonPushMessage: MutableLiveData<CommonPushMessage> =
        MutableLiveData<CommonPushMessage>()
    val liveDataProgramListResponse: MutableLiveData<AvailableProgramListResponse> =
        MutableLiveData<AvailableProgramListResponse>()

    val liveDataSetProgramToDeviceSuccess: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()
    val liveDataScanCodePastAvailableTimeResponse: MutableLiveData<ScanCodePastAvailableTimeResponse> =
        MutableLiveData<ScanCodePastAvailableTimeResponse>()
    val liveDataDirectUseApplianceSuccess: MutableLiveData<UserDeviceDetail> =
        MutableLiveData<UserDeviceDetail>()
    val liveDataGetUserDeviceDetailsResponse: MutableLiveData<GetUserDeviceDetailsResponse> =
        MutableLiveData<GetUserDeviceDetailsResponse>()
    val liveDataDeleteUserBindDevices: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()
    val liveDataGetDeviceIdWithHeidi: MutableLiveData<GetDeviceIdResponse> =
        MutableLiveData<GetDeviceIdResponse>()

    /**
     * The flag itself is passed to updateLoadingStatus, so false actively turns the indicator off
     * instead of leaving it as it was. The same is true of every runOnIOThread entry point below.
     */
    fun getAvailableProgramList(wifiId: String, deviceId: String, isShowDialog: Boolean = false) {
        log("接口:获取可用程序列表:wifiId:$wifiId")
        log("接口:获取可用程序列表:deviceId:$deviceId")
        updateLoadingStatus(isShowDialog)
        runOnIOThread { getAvailableProgramListWork(wifiId, deviceId) }
    }

    /**
     * isForLvl3 decides only whether loading is shown; the task itself gets the ids and programId.
     */
    fun setProgramToDevice(
        wifiId: String,
        deviceId: String,
        programId: Long,
        isForLvl3: Boolean = false
    ) {
        updateLoadingStatus(isForLvl3)
        runOnIOThread { SetProgramToDeviceTask(this, wifiId, deviceId, programId).run() }
    }

    fun startMachine(wifiId: String, deviceId: String, isShowDialog: Boolean = false) {
        updateLoadingStatus(isShowDialog)
        runOnIOThread { startMachineWork(wifiId, deviceId) }
    }

    fun scanCodePastAvailableTime(
        wifiId: String,
        deviceId: String,
        isShowDialog: Boolean = false
    ) {
        updateLoadingStatus(isShowDialog)
        runOnIOThread { ScanCodePastAvailableTimeRequest(this, wifiId, deviceId).run() }
    }

    /**
     * The whole UserDeviceDetail goes to the task. liveDataDirectUseApplianceSuccess has the same
     * type, so that is where the result is expected.
     */
    fun directUseAppliance(
        userDeviceDetail: UserDeviceDetail,
        isShowDialog: Boolean = false
    ) {
        updateLoadingStatus(isShowDialog)
        runOnIOThread { DirectUseApplianceTask(this, userDeviceDetail).execute() }
    }

    fun applyPreSession(
        wifiId: String,
        deviceId: String,
        isShowDialog: Boolean = false
    ) {
        updateLoadingStatus(isShowDialog)
        runOnIOThread { applyPreSessionWork(wifiId, deviceId) }
    }

    fun getUserDeviceDetails(isShowDialog: Boolean = false) {
        updateLoadingStatus(isShowDialog)
        runOnIOThread { getUserDeviceDetailsWork() }
    }

    fun openSession(
        wifiId: String,
        deviceId: String,
        isShowDialog: Boolean = false
    ) {
        updateLoadingStatus(isShowDialog)
        runOnIOThread { openSessionWork(wifiId, deviceId) }
    }

    /**
     * The customer id, platform id and list of devices to unbind go to the task.
     * liveDataDeleteUserBindDevices is the Boolean holder for this action.
     */
    fun deleteBindDevices(
        customerId: String,
        platformId: Long,
        list: MutableList<DeviceBean>,
        isShowDialog: Boolean
    ) {
        updateLoadingStatus(isShowDialog)
        runOnIOThread { DeleteBindDevicesTask(this, customerId, platformId, list).execute() }
    }

    /**
     * Default ping interval in seconds, replaced by the server's hbInterval in startLongConnect
     * and used as the OkHttp ping interval.
     */
    var hbInterval = 60
    /**
     * The socket URL. It also acts as the reconnect switch: while it is null, onFailure and
     * checkWebSocket do nothing.
     */
    var connectString: String? = null
    private var myOkHttpClient: OkHttpClient? = null
    private var myOkHttpClientBuilder: OkHttpClient.Builder? = null
    private var myRequest: Request? = null
    private var myWebSocket: WebSocket? = null

    fun startLongConnect(response: GetMsgAndChannels) {//启动长链接
        log("开始配置长链接参数")
        val pushServerPort = response.pushServerPort
        connectString =
            "wss://" + response.pushServerIp + ":" + pushServerPort + "/ws/" + response.pushChannels[0]["pushChannel"] + "?token=" + HiSmart.getInstance().token
        hbInterval = response.hbInterval
        // Connecting happens off the main thread; the URL and interval are already stored in
        // fields at this point.
        runOnIOThread { initWebSocket() }
    }

    /**
     * Builds a fresh client and socket on every call, using the current connectString and
     * hbInterval. Any exception, including a null connectString reaching the !! below, is caught
     * and logged, leaving myWebSocket unchanged.
     */
    fun initWebSocket() {
        log("准备初始化长链接")
        try {
            // the query part carries the access token
            log("initWebSocket:" + connectString?.substringBefore("?token="))
            val connectTimeOut = ConstantConfig.okHttpClient_WEBSOCKET_ConnectTimeout
            val readTimeOut = ConstantConfig.okHttpClient_WEBSOCKET_ReadTimeout
            MyLogUtil.log("initWebSocket-------------readTimeOut is $readTimeOut")
            myOkHttpClientBuilder = OkHttpClient.Builder()
            myOkHttpClientBuilder!!.retryOnConnectionFailure(true)
            // OkHttp pings at this interval. If a pong does not come back in time, the socket
            // fails and onFailure runs, which drives the reconnect timer.
            myOkHttpClientBuilder!!.pingInterval(hbInterval.toLong(), TimeUnit.SECONDS)
            // Both timeouts are configuration values in seconds.
            myOkHttpClientBuilder!!.connectTimeout(connectTimeOut.toLong(), TimeUnit.SECONDS)
            myOkHttpClientBuilder!!.readTimeout(readTimeOut.toLong(), TimeUnit.SECONDS)
            myOkHttpClient = myOkHttpClientBuilder!!.build()
            myRequest = Request.Builder().url(connectString!!).build()
            // newWebSocket returns at once and connects in the background; the outcome arrives
            // through the listener's onOpen or onFailure.
            myWebSocket = myOkHttpClient!!.newWebSocket(myRequest!!, EchoWebSocketListener())
        } catch (e: Exception) {
            e.printStackTrace()
            MyLogUtil.log("initWebSocket-------------Exception is ${e.message}")
        }
    }

    /**
     * An inner class, so its callbacks can update isDisconnect, post to this view model's LiveData
     * and start its timer.
     */
    inner class EchoWebSocketListener : WebSocketListener() {
        /**
         * Assigned only in onOpen, so reading it before the socket opens throws.
         */
        lateinit var mWebSocket: WebSocket//这个是用来发送消息的webSocket
        var socketMsg = ""//消息体

        /**
         * Clearing isDisconnect here means a pending checkWebSocket will not open a second
         * connection.
         */
        override fun onOpen(webSocket: WebSocket, response: Response) {//WebSocket 打开时
            super.onOpen(webSocket, response)
            MyLogUtil.log("initWebSocket------->onOpen() = response=>${response.toString()}")
            mWebSocket = webSocket
            isDisconnect = false
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            // messages arrive Base64 encoded
            val bytes = Base64Utils.decode(text)
            val result = String(bytes, Charsets.UTF_8)
            logW("长链接:接收到消息回调:$result")
            // The frame is decoded to UTF-8 JSON first. A frame without formatId yields an empty
            // string here, and toInt would throw on it.
            val formatId = get_key_string("formatId", result).toInt()
            logE("长链接:接收到的formatId是:$formatId")
            // Device-status pushes nest three levels deep: content is itself JSON text, and
            // properties is JSON inside content. Empty property values fall back to defaults. For
            // example, properties {"DeviceStatus":"3","TimeRemaining":""} give deviceStatus 3 and
            // timeRemaining 0L. startTime is read from the top level and has no fallback.
            if (formatId == ConstantConfig.PUSH_MSG_DEVICE_STATUS) {
                var content = get_key_string("content", result)
                val properties = get_key_string("properties", content)
                val startTime = get_key_string("startTime", result).toLong()
                val deviceId = get_key_string("deviceid", content)
                val wifiId = get_key_string("wifiid", content)
                val deviceStatusValue = get_key_string("DeviceStatus", properties)
                val deviceStatus = if (TextUtils.isEmpty(deviceStatusValue)) ConstantConfig.defaultValueInt else deviceStatusValue.toInt()
                val timeRemainingValue = get_key_string("TimeRemaining", properties)
                val timeRemaining = if (TextUtils.isEmpty(timeRemainingValue)) 0L else timeRemainingValue.toLong()
                val IDMachine = get_key_string("IDMachine", properties)
                val IDCode = get_key_string("IDCode", properties)
                val programRemainingTimeValue = get_key_string("ProgramRemainingTime", properties)
                val programRemainingTime = if (TextUtils.isEmpty(programRemainingTimeValue)) 0L else programRemainingTimeValue.toLong()
                val statusCodeValue = get_key_string("SelectedProgram", properties)
                val statusCode = if (TextUtils.isEmpty(statusCodeValue)) ConstantConfig.defaultValueLong else statusCodeValue.toLong()
                // Filled by position. Only wifiId, deviceId, deviceStatus, statusCode,
                // timeRemaining, programRemainingTime, IDCode, IDMachine and startTime come from
                // the message; every other slot is blank or zero.
                var liveDataBeen = DeviceInfo2ForPushMsg(
                    wifiId,
                    deviceId,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,
                    "",
                    "",
                    0L,
                    deviceStatus,
                    "",
                    "",
                    statusCode,
                    timeRemaining,
                    0,
                    0,
                    programRemainingTime,
                    0L,
                    0,
                    IDCode,
                    IDMachine,
                    startTime
                )
                // postValue is used because this callback runs on an OkHttp thread, not the main
                // thread.
                liveDataDashBoardPush.postValue(liveDataBeen)
            } else if (formatId == ConstantConfig.PUSH_MSG_COMMON) {//通用消息
                logE("长链接:收到消息是通用消息")
                val content = get_key_string("content", result)
                val msgTypeCode = get_key_string("msgTypeCode", result)
                logE("长链接:收到消息内容是:${content}")
                logE("长链接:收到msgTypeCode是:${msgTypeCode}")
                if (msgTypeCode == "common_msg") {//通用消息接口
                    val data = get_key_string("data", content)
                    val wifiId = get_key_string("wifiId", content)
                    val deviceId = get_key_string("deviceId", content)
                    val msgType = get_key_string("msgType", data)
                    logE("长链接:收到data是:${data}")
                    logE("长链接:收到wifiId是::${wifiId}")
                    logE("长链接:收到deviceId是:${deviceId}")
                    logE("长链接:收到msgType是:${msgType}")
                    if (msgType == "door_session_msg") {//开门权限消息
                        val doorStatus = get_key_string("DoorStatus", data)
                        val sessionPairingActive = get_key_string("SessionPairingActive", data)
                        logE("长链接:收到门状态是:${doorStatus}")
                        logE("长链接:收到wifi按钮状态是:${sessionPairingActive}")
                        val commonPushMessage = CommonPushMessage(
                            msgTypeCode, wifiId, deviceId, msgType, doorStatus, sessionPairingActive
                        )
                        liveDataCommonPushMessage.postValue(commonPushMessage)
                    }
                }
            }
        }

        /**
         * Binary frames are passed to the base class only; all data is expected as text frames.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
        }

        /**
         * Closing by itself leaves isDisconnect alone; it is set only once onClosed or onFailure
         * arrives.
         */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
        }

        /**
         * Marks the link down but does not start the timer, so a clean close is not followed by a
         * reconnect.
         */
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            isDisconnect = true
        }

        /**
         * After a failure, the timer starts only while connectString is set. Five seconds later
         * its onFinish runs checkWebSocket, which reconnects if the link is still down.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            isDisconnect = true

            if (isDisconnect && connectString != null) {
                timer.start()
            }
        }
    }

    /**
     * Returns the value for key as text, or "" when the key is absent or the input is not a JSON
     * object. Nested objects come back as their JSON text, which lets onMessage parse content and
     * then properties with this same helper.
     */
    fun get_key_string(key: String, jsonString: String): String {
        try {
            val jObject = JSONObject(jsonString)
            if (jObject.has(key)) {
                val result = jObject.getString(key)
                return result
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * A 5000 ms countdown with 1000 ms ticks. The ticks do nothing, so the timer acts purely as a
     * five-second delay before onFinish.
     */
    val millisInFuture = 5000L
    val countDownInterval = 1000L

    /**
     * 定时器
     */
    val timer = object : CountDownTimer(millisInFuture, countDownInterval) {
        // When the delay ends, the state is checked again instead of reconnecting blindly, because
        // the socket may have reopened in the meantime.
        override fun onFinish() {
            checkWebSocket()
        }

        override fun onTick(millisUntilFinished: Long) {

        }

    }

    /**
     * 检测长链接状态，失败，则再次连接
     */
    fun checkWebSocket() {
        // Reconnects only if the link is still down and connectString has not been cleared by
        // onCleared. The retry counter is reset before a new socket is built.
        if (isDisconnect && connectString != null) {//断开连接了才进行重新建连
            runOnIOThread {
                currentRetryCount = 0
                initWebSocket()
            }
        }
    }

    private fun mockRunningList(): List<DeviceInfo2> {
        val mList: MutableList<DeviceInfo2> = ArrayList()
        for (i in 1..2) {
            val elapsed = (i * 60 * 1000).toLong()
            mList.add(
                DeviceInfo2(
                    "wifiid-$i",
                    "deviceId-$i",
                    "deviceNickName-$i",
                    "deviceTypeName-$i",
                    if (i % 2 == 0) "003" else "004",
                    "deviceName-$i",
                    "brandName-$i",
                    "brandCode-$i",
                    if (i % 2 == 0) "003" else "004",
                    "deviceSubTypeCode-$i",
                    "bindDate-$i",
                    i,
                    i,
                    "roomName-$i",
                    "ownerId-$i",
                    i.toLong(),
                    (0..7).random(),
                    "statusTime-$i",
                    "createDate-$i",
                    i.toLong(),
                    elapsed,
                    i,
                    i,
                    elapsed,
                    3600000L,
                    i,
                    "IDCode-$i",
                    "IDMachine-$i"
                )
            )
        }
        return mList
    }

    /**
     * A job is created only when none exists, so a second call while polling reuses the existing
     * job and keeps polling the first bookId. With funcTimer's defaults, requestUnlockResult is
     * called up to 5 times, 5 seconds apart, and the success callback clears cycleJob.
     */
    fun cycleRequestUnlockResult(bookId: Long) {
        if (cycleJob == null) cycleJob = funcTimer(successEvent = {
            logE("计时回调结束")
            cycleJob = null
        }, collect = {
            logE("计时回调一次")
            requestUnlockResult(bookId)
        })
        cycleJob?.start()
    }

    fun checkIfRequestUnlockStatusFinished() {
        // Gives up only when exactly 5 responses have been counted and no success was posted. A
        // count of 4, or a value already true, leaves polling alone. Giving up cancels the job,
        // posts null, resets the count, and then hides loading and shows a toast on the main
        // thread.
        if (unlockResultResponseCount == 5 && liveDataUnlockSuccess.value != true) {
            cycleJob?.cancel()
            liveDataUnlockSuccess.postValue(null)
            unlockResultResponseCount = 0
            runOnMainThread {
                updateLoadingStatus(false)
                ToastUtils.showShort("UnLock Failed !")
            }
        }
    }

    /**
     * Created eagerly; it is read above to decide whether polling failed, and it is also reset by
     * clearAllLiveData.
     */
    val liveDataUnlockSuccess: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private fun requestUnlockResult(bookId: Long) {
        // Every poll turns the loading indicator on again, so it stays visible until a result or
        // the give-up branch clears it.
        updateLoadingStatus(true)
        runOnIOThread { requestUnlockResultWork(bookId) }
    }

    /**
     * The heidi value goes to DeviceIdRequest; liveDataGetDeviceIdWithHeidi is the holder for its
     * reply.
     */
    fun getDeviceIdWithHeidi(heidi: String) {
        runOnIOThread { DeviceIdRequest(this, heidi).execute() }
    }

    fun funcTimer(
        repeatCount: Int = 5,
        delayMillSeconds: Long = 5_000L,
        cs: CoroutineScope = viewModelScope,
        successEvent: () -> Unit,
        collect: (Int) -> Unit
    ): Job {
        // Runs on the main dispatcher in the given scope; the default viewModelScope ties the
        // timer to this view model's life. The returned Job lets the caller cancel it, as
        // checkIfRequestUnlockStatusFinished does.
        return cs.launch(Dispatchers.Main) {
            FuncTimerTask(repeatCount, delayMillSeconds, successEvent, collect).execute()
        }
    }

    /**
     * Uses setValue, so it must run on the main thread. Reading each lazy holder here creates it
     * if it did not exist yet. Not every holder is reset: the sign-in, sign-up, reset-password,
     * check-name, auth-code, cancelBook, bind, channel, PDF, query and register-protocol holders
     * keep their last values.
     */
    fun clearAllLiveData() {
        changePsw2LiveData.value = null
        updateUpLiveData.value = null
        regionByLangLiveData.value = null
        updateProfilePhotoLiveData.value = null
        getUserProfileLiveData.value = null
        getnearlaundryLiveData.value = null
        getnearlaundryLiveDataPrivate.value = null
        addCustomerLaundryLiveData.value = null
        removeCustomerLaundryLiveData.value = null
        getLaundryDetailsLiveData.value = null
        getBookInfoByDateLiveData.value = null
        getStatusInfoPrivateLiveData.value = null
        getStatusInfoPublicLiveData.value = null
        addBookInfoLiveData.value = null
        addBookInfoWithApplianceLiveData.value = null
        cancelBookNewLiveData.value = null
        unLockDeviceLiveData.value = null
        get_customer_device_list_infoLiveData.value = null
        getBookInfoByCustomeridLiveData.value = null
        getCollectedLaundryLiveData.value = null
        get_appliance_statusLiveData.value = null
        getAppPolicyLiveData.value = null
        getProtocolInfoLiveData.value = null
        deleteAccountLiveData.value = null
        getStatusTransferTimeLiveData.value = null
        getProgramParamsLiveData.value = null
        refreshTokenLiveData.value = null
        getJHLUserRegisterProtocolLiveData.value = null
        subscribePushLiveData.value = null
        liveDataGetDeviceDoorStatus.value = null
        liveDataDashBoardPush.value = null
        liveDataCommonPushMessage.value = null
        liveDataProgramListResponse.value = null
        liveDataSetProgramToDeviceSuccess.value = null
        liveDataScanCodePastAvailableTimeResponse.value = null
        liveDataDirectUseApplianceSuccess.value = null
        liveDataGetUserDeviceDetailsResponse.value = null
        liveDataDeleteUserBindDevices.value = null
        liveDataGetDeviceIdWithHeidi.value = null
        liveDataUnlockSuccess.value = null
    }

    /** 修改密码2 */
    fun changePassword2Work(loginName: String, oldPassword: String, newPassword: String) {
        // launch without a dispatcher uses viewModelScope's main dispatcher, so the service call
        // starts on the main thread even though the caller launched on IO. Both branches clear
        // loading; failure posts the error code as text.
        viewModelScope.launch {
            HiSmart.getInstance().accountService().resetPasswordByOldPsw(loginName, oldPassword, newPassword) {
                success {
                    updateLoadingStatus(false)
                    changePsw2LiveData.postValue(Pair(true, ""))
                }
                failure {
                    updateLoadingStatus(false)
                    changePsw2LiveData.postValue(Pair(false, "${it.errorCode}"))
                }
            }
        }
    }

    /** 校验登录号是否存在 */
    fun checkLoginNameSignWork(loginName: String) {
        viewModelScope.launch {
            // Sends the stored anonymous token with the name. On success, the service's returned
            // value becomes the second element of the pair.
            HiSmart.getInstance().accountService().checkLoginNameSign(loginName, AppConfig.anonymousLoginToken) {
                success {
                    updateLoadingStatus(false)
                    checkLoginNameSignLiveData.postValue(Pair(true, it))
                }
                failure {
                    updateLoadingStatus(false)
                    checkLoginNameSignLiveData.postValue(Pair(false, "${it.errorCode}"))
                }
            }
        }
    }

    /** 验证码校验 */
    fun checkAuthCodeWork(loginName: String, authCode: String, delFlag: String) {
        viewModelScope.launch {
            // Also passes the device serial from AppConfig and the anonymous token. Only
            // resultCode 0 counts as success.
            HiSmart.getInstance().accountService().checkAuthCode(loginName, authCode, delFlag, AppConfig.jhlDevSirial, delFlag, AppConfig.anonymousLoginToken) {
                success {
                    updateLoadingStatus(false)
                    checkAuthCodeLiveData.postValue(it.resultCode == 0)
                }
                failure {
                    updateLoadingStatus(false)
                    checkAuthCodeLiveData.postValue(false)
                }
            }
        }
    }

    /** 取消预约（新） */
    fun cancelBookNewWork(type: Long, bookId: Long,isShowDialog : Boolean = true) {
        viewModelScope.launch {
            // A reply whose errorCode equals Constant.LOG_OUT sends the user to the login screen
            // and posts nothing. Any other reply posts resultCode == 0. In both reply cases
            // loading is cleared first, and only when this call showed it.
            HiSmart.getInstance().deviceService().cancelBookNew(type,bookId,{ result ->
                if (isShowDialog) {
                    updateLoadingStatus(false)
                }
                if (result.errorCode.toInt() == Constant.LOG_OUT) {
                    gotoLogin()
                    return@cancelBookNew
                } else {
                    val success = result.resultCode == 0
                    cancelBookNewLiveData.postValue(success)
                }
            }, {
                // A failed call posts false and then clears loading when it was shown.
                cancelBookNewLiveData.postValue(false)
                if (isShowDialog) {
                    updateLoadingStatus(false)
                }

            })
        }
    }

    /** 删除账号 */

    /**
     * Posts whether the account went, with the reply's error code as text (600709: wrong password).
     */
    internal val deleteAccountSuccess: (Pair<Boolean, Int>) -> Unit = {
        updateLoadingStatus(false)
        deleteAccountLiveData.postValue(Pair(it.first, "${it.second}"))
    }

    /**
     * Any thrown error is reported as (false, "delete faild"), with the fixed text in place of an
     * error code, after clearing loading.
     */
    internal val deleteAccountFailure: (Throwable) -> Unit = {
        updateLoadingStatus(false)
        deleteAccountLiveData.postValue(Pair(false, "delete faild"))
    }


}
