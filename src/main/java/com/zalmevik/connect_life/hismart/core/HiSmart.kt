/*
 * Keeps one shared instance in its companion, which stays empty until initialize is called.
 * initialize copies the parameters' token and language id, sets the logger switch and tag, and
 * builds every service. The service getters return those built instances; calling one before
 * initialize throws, because the fields are lateinit. After initialize, the token changes only
 * through updateToken, which AccountConst calls on each sign-in.
 */
package com.zalmevik.connect_life.hismart.core

import android.app.Application
import com.zalmevik.connect_life.hismart.networks.request.account.AccountService
import com.zalmevik.connect_life.hismart.networks.request.account.ClifeService
import com.zalmevik.connect_life.hismart.networks.request.device.DeviceServiceImpl
import com.zalmevik.connect_life.hismart.networks.request.device.IDeviceService
import com.zalmevik.connect_life.hismart.networks.request.getmsgandchannels.GetMessageServiceImpl
import com.zalmevik.connect_life.hismart.networks.request.getmsgandchannels.IGetMessageService
import com.zalmevik.connect_life.hismart.networks.request.getpdf.GetPdfServiceImpl
import com.zalmevik.connect_life.hismart.networks.request.getpdf.IGetPdfService
import com.zalmevik.connect_life.hismart.networks.request.language.ILanguageService
import com.zalmevik.connect_life.hismart.networks.request.language.LanguageServiceImpl
import com.zalmevik.connect_life.hismart.networks.request.push.PushMessageService
import com.zalmevik.connect_life.hismart.networks.request.statistic.StatisticService
import com.zalmevik.connect_life.hismart.utils.LoggerUtil

/**
 * The entry to the cloud: the session values the requests carry and the services. initialize builds
 * the services, on the host HiNetWorks names at that moment.
 */
class HiSmart private constructor() {
    /**
     * Null until initialize; updateJhkSerial writes into this same object, so anything holding it
     * sees the new serial.
     */
    var hiSystemParameter: HiSystemParameter? = null
        private set

    /**
     * Java calls the getter as token(); getToken below returns the same value under the usual
     * name.
     */
    @get:JvmName("token")
    var token: String = ""
        private set

    /**
     * Set only by initialize; nothing here changes it afterwards.
     */
    var launguageId: String = ""
        private set

    /**
     * Told when a reply says the token is invalid (errorCode 100026 or 100027).
     */
    var iTokenInvalidCallback: ITokenInvalidCallback? = null
    /**
     * Every initialize builds all of these again; services fetched before a second initialize keep
     * the host they were built with.
     */
    private lateinit var accountService: AccountService
    private lateinit var pushMessageService: PushMessageService
    private lateinit var statisticService: StatisticService
    private lateinit var languageService: ILanguageService

    private lateinit var deviceService: IDeviceService
    private lateinit var longMessageService: IGetMessageService
    private lateinit var pdfManager: IGetPdfService

    /**
     * The logger switch and tag are set before any service is built.
     */
    fun initialize(application: Application, hiSystemParameter: HiSystemParameter, logEnable: Boolean, tag: String) {
        this.hiSystemParameter = hiSystemParameter
        token = hiSystemParameter.token
        launguageId = hiSystemParameter.languageId
        LoggerUtil.logEnable = logEnable
        LoggerUtil.tag = tag
        accountService = AccountService()
        pushMessageService = PushMessageService()
        statisticService = StatisticService()
        languageService = LanguageServiceImpl()
        deviceService = DeviceServiceImpl()
        longMessageService = GetMessageServiceImpl()
        pdfManager = GetPdfServiceImpl()
    }

    fun getToken() = token

    fun updateToken(token: String) {
        this.token = token
    }

    /**
     * Has no effect before initialize, while hiSystemParameter is null.
     */
    fun updateJhkSerial(jhkSerial: String) {
        hiSystemParameter?.jhkSerial = jhkSerial
    }

    fun deviceService() = deviceService

    fun accountService() = accountService

    fun pushMessageService() = pushMessageService

    fun statisticService() = statisticService

    fun languageService() = languageService

    /**
     * Unlike the other getters, this one builds a new ClifeService on every call, for the URL
     * given.
     */
    fun clifeService(url: String?) = ClifeService(url)

    fun getLongMessageService() = longMessageService

    fun getPdfManager() = pdfManager

    fun interface ITokenInvalidCallback {
        fun accept()
    }

    companion object {
        /**
         * Created eagerly along with the companion, so every caller shares this one object.
         */
        @get:JvmName("instance")
        val instance = HiSmart()

        fun getInstance() = instance
    }
}
