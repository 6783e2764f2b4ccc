package com.zalmevik.connect_life.hismart

import android.os.Looper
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
