/*
 * Checks that once the cloud has forgotten a session, the background token refresh sends the user
 * to the login screen. The test logs in the seed user, caches that login the way the app does,
 * then clears every session and refresh token on the server. It enqueues `RefreshTokenWork` once
 * and waits until the application starts an activity. That activity must be `LoginFirstActivity`.
 */
package com.zalmevik.connectlifelaundry

import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.app_account.activity.LoginFirstActivity
import com.zalmevik.connect_life.app_account.util.AccountUtils
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.zalmevik.connect_life.app_account.work.RefreshTokenWork
import com.zalmevik.connect_life.hismart.await
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.accountState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A session the cloud no longer knows is not renewed in the background; the user is sent to login.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @Test
    fun expiredSessionLeadsToLogin() {
        val server = startCloud()
        val app = RuntimeEnvironment.getApplication()
        ARouter.init(app)
        val info = await<ClientLoginInfo> { done ->
            HiSmart.instance.accountService().login("anna.berg@example.com", "Laundry#2024", "serial", "") { success(done) }
        }
        // Caches the login the same way the app does, so the refresh worker finds credentials to
        // renew.
        AccountUtils.cacheLoginInfo(info, "Laundry#2024", "anna.berg@example.com", "0", "")
        // Both collections are cleared while holding the state's monitor, so any code that locks
        // the same object sees both emptied or neither.
        synchronized(server.state) {
            server.state.sessions.clear()
            server.state.accountState.refreshTokens.clear()
        }

        // The worker runs asynchronously, which is why the next step polls instead of checking
        // once.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequestBuilder<RefreshTokenWork>().build())

        var started: android.content.Intent? = null
        // `nextStartedActivity` removes the intent it returns, so each poll checks only for
        // activities started since the previous one.
        waitUntil { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(LoginFirstActivity::class.java.name, started!!.component!!.className)
        server.shutdown()
    }
}
