/*
 * Robolectric tests of AskoViewModel and AccountViewModel against the local cloud server. They
 * cover sign-in with its anonymous-token step, the log-out reply that routes to the login screen,
 * and booking order. They also cover request tags carried on laundry details, unlock polling, and
 * push frames over the socket. Each test starts the server and a fresh view model, then reads
 * results by idling the main looper until a LiveData holds a value.
 */
package com.example.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.work.Configuration
import androidx.work.WorkManager
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.app_account.activity.LoginFirstActivity
import com.zalmevik.connect_life.app_account.viewmodel.AccountViewModel
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.global.setCustomerId
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.server.Booking
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connect_life.server.Slot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AskoViewModelTest {
    private lateinit var server: CloudServer
    private lateinit var viewModel: AskoViewModel
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startCloud()
        // WorkManager may already be set up in this process; a second initialize throws
        // IllegalStateException, which is ignored here.
        try {
            WorkManager.initialize(application, Configuration.Builder().build())
        } catch (alreadyInitialized: IllegalStateException) {
        }
        // Cleared so each test starts without an anonymous token, which lets the sign-in test see
        // one being fetched.
        AppConfig.anonymousLoginToken = ""
        viewModel = AskoViewModel()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun signedIn(token: String = "token-1001") {
        // Sets the token and customer id directly, without going through the sign-in request.
        HiSmart.instance.updateToken(token)
        setCustomerId("1001")
    }

    /** Idles the main looper, where replies and coroutines run, until a value is there; poke runs every 300 ms. */
    private fun <T> LiveData<T>.awaitValue(timeout: Long = 10_000, poke: () -> Unit = {}): T {
        val deadline = System.currentTimeMillis() + timeout
        var poked = 0L
        // Fails with "no value" at the deadline. poke runs at once, since poked starts at zero,
        // and then every 300 ms. The 10 ms sleep gives background threads time to post their
        // results.
        while (value == null) {
            check(System.currentTimeMillis() < deadline) { "no value" }
            if (System.currentTimeMillis() - poked > 300) {
                poke()
                poked = System.currentTimeMillis()
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value!!
    }

    @Test
    fun requestsBeforeSignInFetchTheAnonymousTokenFirst() {
        // With no anonymous token present, signIn has to fetch one before signing in.
        viewModel.signIn("anna.berg@example.com", "Laundry#2024")
        assertEquals(Pair(true, ""), viewModel.signInLiveData.awaitValue())
        assertTrue(AppConfig.anonymousLoginToken.isNotEmpty())
        // After sign-in, the access token in AppConfig is the same token HiSmart sends.
        assertEquals(AppConfig.accessToken, HiSmart.instance.token)

        // Cleared again to show that AccountViewModel also fetches the anonymous token before its
        // own request.
        AppConfig.anonymousLoginToken = ""
        val accountViewModel = AccountViewModel()
        accountViewModel.getVerificationCode("new.user@example.com", "1")
        assertEquals(Pair(true, 0), accountViewModel.getVerificationLiveData.awaitValue())
        assertTrue(AppConfig.anonymousLoginToken.isNotEmpty())
    }

    @Test
    fun logOutCodeSendsTheUserToLogin() {
        ARouter.init(application)
        // With the expired token, the collected-laundry call comes back with the log-out code.
        signedIn("token-1001-expired")

        viewModel.getCollectedLaundry()
        val deadline = System.currentTimeMillis() + 10_000
        var started = shadowOf(application).nextStartedActivity
        // Routing to login happens after the reply is handled on the main looper, so the test
        // polls the started activities.
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            started = shadowOf(application).nextStartedActivity
        }

        assertEquals(LoginFirstActivity::class.java.name, started!!.component!!.className)
        // The log-out reply posts nothing to the LiveData.
        assertNull(viewModel.getCollectedLaundryLiveData.value)
    }

    @Test
    fun bookingListPutsTheRecordsInUseBeforeTheUpcomingOnes() {
        signedIn()
        val now = System.currentTimeMillis()
        // Booking 2 started 10 minutes ago (600 000 ms) and is still running, so it comes first as
        // in use. Booking 1 follows, starting in 2 hours (7 200 000 ms), then booking 3, starting
        // in 24 hours (86 400 000 ms).
        server.state.bookings.add(Booking(1, "1001", 1, 1, now + 7_200_000, now + 10_800_000))
        server.state.bookings.add(Booking(2, "1001", 1, 1, now - 600_000, now + 3_000_000))
        server.state.bookings.add(Booking(3, "1001", 2, 1, now + 86_400_000, now + 90_000_000))

        viewModel.getBookInfoByCustomerid()
        val records = viewModel.getBookInfoByCustomeridLiveData.awaitValue()

        assertEquals(listOf(2, 1, 3), records.map { it.id })
        assertEquals(listOf(true, false, false), records.map { it.using })
    }

    @Test
    fun laundryDetailsCarryTheRequestTagTheObserversFilterOn() {
        signedIn()
        // The tag and the two extras go out with the request and come back on the result, so
        // observers can tell which request a reply answers.
        viewModel.getLaundryDetails("3", defaultStartTime = 1_000L, targetDeviceId = "D-3001", requestTag = "unlockApplianceResultActivity")
        val laundry = viewModel.getLaundryDetailsLiveData.awaitValue()

        assertEquals(3, laundry.id)
        assertEquals("unlockApplianceResultActivity", laundry.requestTag)
        assertEquals(1_000L, laundry.defaultStartTime)
        assertEquals("D-3001", laundry.targetDeviceId)
    }

    @Test
    fun unlockPollingGoesOnUntilStatusFour() {
        signedIn()
        val now = System.currentTimeMillis()
        server.state.bookings.add(Booking(1, "1001", 1, 1, now - 60_000, now + 3_600_000, "",
            mutableListOf(Slot(5, "D-1001", "W-1001", now - 60_000, now + 3_600_000))))

        // Unlocks slot 5, which belongs to booking 1, running now.
        viewModel.unLockDevice("W-1001", "D-1001", 5)
        viewModel.unLockDeviceLiveData.awaitValue()
        // Status 2 keeps polling going: the reply is counted but success stays unset.
        synchronized(server.state) { server.state.unlockJobs[5]!!.status = 2 }
        // Waits up to 7 s for the first poll reply.
        val firstPoll = System.currentTimeMillis() + 7_000
        while (viewModel.unlockResultResponseCount == 0 && System.currentTimeMillis() < firstPoll) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, viewModel.unlockResultResponseCount)
        assertNull(viewModel.liveDataUnlockSuccess.value)

        synchronized(server.state) { server.state.unlockJobs[5]!!.status = 4 }
        // Status 4 ends polling with success true; after that the job is cleared and the reply
        // count is back at zero.
        assertEquals(true, viewModel.liveDataUnlockSuccess.awaitValue(timeout = 7_000))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(viewModel.cycleJob)
        assertEquals(0, viewModel.unlockResultResponseCount)
    }

    @Test
    fun pushFramesOfTheSignedInCustomerReachTheLiveData() {
        signedIn()
        // Opens the push socket for the signed-in customer.
        viewModel.getMsgAndChannels()

        // The socket opens in the background, so the command is repeated until its frame arrives.
        val status = viewModel.liveDataDashBoardPush.awaitValue { viewModel.setProgramToDevice("W-1001", "D-1001", 2) }
        assertEquals("D-1001", status.deviceId)
        assertEquals(1, status.deviceStatus)
        assertEquals(2L, status.selectedProgram)

        // The pre-session request is expected to bring a door session message over the same
        // socket.
        viewModel.applyPreSession("W-1001", "D-1001")
        val door = viewModel.liveDataCommonPushMessage.awaitValue()
        assertEquals("door_session_msg", door.msgType)
        assertEquals("D-1001", door.deviceId)
        assertEquals("1", door.wifiStatus)
    }
}
