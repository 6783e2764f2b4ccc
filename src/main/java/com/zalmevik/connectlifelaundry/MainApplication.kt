/*
 * Sets up the app's shared services at process start. It first stores the application in AppConfig
 * and initializes HiSmart, then registers a token-invalid callback. Next it restores cached login
 * state and the stored device serial, and finally starts Firebase, TalkingData, a notification
 * channel and the status texts. initJhkDevSerial runs after HiSmart.initialize. The serial passed
 * to initialize is whatever AppConfig held beforehand, and a stored serial is pushed later through
 * updateJhkSerial.
 */
package com.zalmevik.connectlifelaundry

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.example.app.constant.StatusText
import com.example.utils.AppActivityManager
import com.example.work.DevSerialWork
import com.google.firebase.FirebaseApp
import com.zalmevik.connect_life.app_account.util.AccountUtils
import com.zalmevik.connect_life.core.base.BaseApplication
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.core.global.AccountConst
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.AppNotification
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.core.HiSystemParameter
import com.zalmevik.connect_life.hismart.networks.HiLogger
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import com.hmct.cloud.sdk.bean.account.SignonReplyInfo
import com.tendcloud.tenddata.TCAgent

class MainApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()

        // This is stored first so that later steps reading AppConfig can reach the application.
        AppConfig.application = this

        HiSmart.instance
            .initialize(
                this, HiSystemParameter(
                    this.applicationContext,
                    "cn",
                    "release",
                    HiLogger.LogLevel.Error,
                    "",
                    "1",
                    "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    "YOUR_SOURCE_ID",
                    "YOUR_JHL_KEY",
                    "td0010010000",
                    AppConfig.jhkDevSirial
                ), BuildConfig.isLogEnable, "HiSmart"
            )

        // A reply saying the session is no longer valid (100026/100027) sends the user back to login.
        HiSmart.instance.iTokenInvalidCallback = HiSmart.ITokenInvalidCallback {
            // The callback is posted to the main looper, so navigation and clearing activities run
            // on the UI thread whichever thread reports the invalid token.
            Handler(Looper.getMainLooper()).post {
                navigation("/account/LoginFirstActivity")
                // Every activity is removed after the login screen opens, so Back cannot return
                // into the expired session.
                AppActivityManager.get().removeAllActivity()
            }
        }

        initLoginInfo()
        initJhkDevSerial()
        FirebaseApp.initializeApp(this)
        initTakingdata()
        AppNotification.createNotificationChannel(this, "0x1", AppNotification.mediaChannelName, 4)

        StatusText.initData(this)
    }

    /**
     * Restores global account state from the cached user. The state is reset when the cached login
     * JSON is empty. Otherwise it is updated from the cached user's fields.
     */
    private fun initLoginInfo() {
        val accountInfo = AccountUtils.getUserInfo()
        accountInfo?.run {
            val userCache =
                SPUtils.getInstance("sp_wine_cooler").getString("key_login_info", "")
            if (TextUtils.isEmpty(userCache)) {
                AccountConst.resetUserInfo()
            } else {
                // The cache may hold either of two JSON shapes, so ClientLoginInfo is tried first
                // and SignonReplyInfo is the fallback.
                try {
                    GsonUtils.fromJson(userCache, ClientLoginInfo::class.java)
                } catch (e: Exception) {
                    GsonUtils.fromJson(
                        userCache,
                        SignonReplyInfo::class.java
                    )
                }

                // These values come from the accountInfo receiver of run. customerId is turned
                // into a String.
                AccountConst.updateUserInfo(
                    loginName,
                    subscriberId,
                    customerId.toString(),
                    token,
                    refreshToken
                )
            }
        }
    }

    private fun initJhkDevSerial() {
        // 先尝试从本地取出 序列号 和 deviceId
        val devSerial =
            SPUtils.getInstance("sp_wine_cooler").getString("key_jhk_dev_serial", "")
        val deviceId =
            SPUtils.getInstance("sp_wine_cooler").getString("key_jhk_device_id", "")
        // If either value is empty, DevSerialWork is enqueued once and AppConfig is left untouched
        // here.
        if (TextUtils.isEmpty(devSerial) || TextUtils.isEmpty(deviceId)) {
            // 如果获取不到，执行worker
            val work = OneTimeWorkRequestBuilder<DevSerialWork>().build()
            WorkManager.getInstance(this).enqueue(work)
        } else {
            // Both values were found locally, so they go into AppConfig and the HiSmart SDK
            // without a worker.
            AppConfig.jhkDevSirial = devSerial
            AppConfig.jhkDeviceId = deviceId
            HiSmart.instance.updateJhkSerial(devSerial)
        }
    }

    override fun isLogEnable(): Boolean {
        return BuildConfig.isLogEnable
    }


    /**
     * Turns on TalkingData SDK logging and starts the SDK with this app key and the "test"
     * channel.
     */
    private fun initTakingdata() {
        // TCAgent.LOG_ON 开启SDK日志
        TCAgent.LOG_ON = true
        TCAgent.init(
            this.applicationContext,
            "YOUR_TALKINGDATA_APP_KEY",
            "test"
        )
        // Uncaught exceptions are also reported to TalkingData.
        TCAgent.setReportUncaughtExceptions(true)
    }

    override fun initLogTag(): String {
        return "ConnectLife"
    }
}
