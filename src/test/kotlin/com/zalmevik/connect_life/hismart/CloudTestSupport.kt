package com.zalmevik.connect_life.hismart

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.global.setCustomerId
import com.zalmevik.connect_life.core.global.setEmail
import com.zalmevik.connect_life.core.utils.FastClickUtils
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.core.HiSystemParameter
import com.zalmevik.connect_life.hismart.networks.HiLogger
import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.server.CloudServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the cloud server stand-in and points HiSmart at it, signed out.
 */
fun startCloud(): CloudServer {
    ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
    val server = CloudServer().start()
    System.setProperty(HiNetWorks.HOST_URL_PROPERTY, server.url)
    val application = RuntimeEnvironment.getApplication()
    HiSmart.instance.initialize(
        application,
        HiSystemParameter(application, "cn", "release", HiLogger.LogLevel.Error, "", "1", "YOUR_APP_ID", "YOUR_APP_SECRET",
            "YOUR_SOURCE_ID", "YOUR_JHL_KEY", "td0010010000", ""),
        false, "HiSmart"
    )
    return server
}

/**
 * Starts a call and runs the main looper, where replies arrive, until the call hands its result
 * to the function it was given.
 */
fun <T> await(call: (deliver: (T) -> Unit) -> Unit): T {
    val results = ArrayList<T>()
    call { synchronized(results) { results.add(it) } }
    val deadline = System.currentTimeMillis() + 10_000
    while (synchronized(results) { results.isEmpty() }) {
        check(System.currentTimeMillis() < deadline) { "no reply" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return results[0]
}

/** The seed user signed in, as a successful login leaves the app: token and customer id stored. */
fun signInSeedUser() {
    HiSmart.instance.updateToken("token-1001")
    AppConfig.setAccessToken("token-1001")
    setCustomerId("1001")
    setEmail("anna.berg@example.com")
}

/** Runs the main looper, where replies arrive, until the condition holds. */
fun waitUntil(timeout: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeout
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The clock starts anew with each test: the last tap of an earlier one would drop taps. */
fun forgetLastClick() =
    FastClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(FastClickUtils, null)
