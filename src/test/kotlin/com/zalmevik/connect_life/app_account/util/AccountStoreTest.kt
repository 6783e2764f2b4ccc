/*
 * Checks the account storage helpers and background work against a local CloudServer. Each test
 * starts from a real login of the seed user, whose reply AccountUtils caches, after which
 * AccountConst.resetUserInfo clears the user held in memory. The tests then restore that cached
 * login, save it as a login row, or run RefreshTokenWork or DevSerialWork through WorkManager, and
 * compare the tokens, rows and serials left behind. Replies and worker results are collected with
 * await, which runs the main looper until a value arrives.
 */
package com.zalmevik.connect_life.app_account.util

import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.example.work.DevSerialWork
import com.zalmevik.connect_life.app_account.work.RefreshTokenWork
import com.zalmevik.connect_life.core.global.AccountConst
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.hismart.await
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.server.CloudServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountStoreTest {
    private lateinit var server: CloudServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startCloud()
        val info = await<ClientLoginInfo> { done ->
            HiSmart.instance.accountService().login("anna.berg@example.com", "Laundry#2024", "serial", "") { success(done) }
        }
        // Caches the login reply the way a screen does after signing in, so
        // AccountUtils.getUserInfo returns it.
        AccountUtils.cacheLoginInfo(info, "Laundry#2024", "anna.berg@example.com", "0", "")
        // Clears the in-memory user, so the tests begin with the login only in the cache.
        AccountConst.resetUserInfo()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * The same function is passed as both the success and the failure callback, so the result is
     * either the profile or the Throwable, and the tests tell the two apart with is and as.
     */
    private fun profile() = await<Any?> { done -> HiSmart.instance.accountService().getUserProfile(done, done) }

    private fun work(): WorkManager {
        // WorkManager can be initialized only once per process; a repeat throws
        // IllegalStateException, which is ignored so every call returns the same instance.
        try {
            WorkManager.initialize(context, Configuration.Builder().build())
        } catch (alreadyInitialized: IllegalStateException) {
        }
        return WorkManager.getInstance(context)
    }

    @Test
    fun cachedLoginRestoredAndStoredPerUser() {
        // Before the cached login is restored into AccountConst, the profile call fails.
        assertTrue(profile() is Throwable)
        val userInfo = AccountUtils.getUserInfo()!!
        AccountConst.updateUserInfo(userInfo.loginName, userInfo.subscriberId, userInfo.customerId, userInfo.token, userInfo.refreshToken)
        assertEquals("1001", customerId)
        assertEquals("Anna", (profile() as UserProfile).firstName)

        AccountUtils.saveLoginUserInfoDatabase("Anna", "Berg", "")
        val row = LoginUserInfoRoom.loginUserInfoProvider().all.single()
        // The saved row keeps the refresh token and the first name, but its password is empty.
        assertEquals(listOf("", userInfo.refreshToken, "Anna"), listOf(row.psw, row.refresh_token, row.first_name))
        AccountUtils.deleteCurrentUserInfoFromDatabase()
        assertEquals(0, LoginUserInfoRoom.loginUserInfoProvider().all.size)
    }

    @Test
    fun refreshWorkReplacesTheToken() {
        val old = AccountUtils.getUserInfo()!!
        AccountUtils.saveLoginUserInfoDatabase("Anna", "Berg", "")
        work()
        work().enqueue(OneTimeWorkRequestBuilder<RefreshTokenWork>().build())
        // A separate thread polls until HiSmart holds a non-empty token, while await keeps the
        // main looper running for the worker's reply.
        val token = await<String> { done ->
            Thread { while (HiSmart.instance.token.isEmpty()) Thread.sleep(5); done(HiSmart.instance.token) }.start()
        }

        val renewed = AccountUtils.getUserInfo()!!
        assertNotEquals(old.token, token)
        assertEquals(renewed.token, token)
        // The worker also writes the new refresh token into the saved login row.
        assertEquals(renewed.refreshToken, LoginUserInfoRoom.loginUserInfoProvider().all.single().refresh_token)
        assertEquals("Anna", (profile() as UserProfile).firstName)
        HiSmart.instance.updateToken(old.token)
        // Putting the old token back makes the server reject it; only the error code before the
        // colon is compared.
        assertEquals("100026", (profile() as Throwable).message!!.substringBefore(":"))
        AccountUtils.deleteCurrentUserInfoFromDatabase()
    }

    @Test
    fun devSerialWorkStoresItsSerial() {
        val request = OneTimeWorkRequestBuilder<DevSerialWork>().build()
        work().enqueue(request)
        val state = await<WorkInfo.State> { done ->
            Thread {
                while (!work().getWorkInfoById(request.id).get().state.isFinished) Thread.sleep(5)
                done(work().getWorkInfoById(request.id).get().state)
            }.start()
        }

        assertEquals(WorkInfo.State.SUCCEEDED, state)
        // The device id is this fixed prefix followed by the serial that the worker stored.
        assertEquals("861006009000001000000901" + AppConfig.jhkDevSirial, AppConfig.jhkDeviceId)
        assertEquals(AppConfig.jhkDevSirial, HiSmart.instance.hiSystemParameter!!.jhkSerial)
    }
}
