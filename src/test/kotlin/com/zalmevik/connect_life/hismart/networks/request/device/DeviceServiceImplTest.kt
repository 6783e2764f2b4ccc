/*
 * Tests the device service against a `CloudServer` started for each test. The network layer is
 * pointed at that server, and `HiSmart` is initialised with the session token `token-1001`. Calls
 * go through `outcome`, which waits for whichever callback fires first by idling Robolectric's
 * main looper. The tests bind appliances and set programs, book and cancel, and check how an
 * expired token is reported and how a transport failure reaches the failure callback.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import android.app.Application
import android.os.Looper
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.core.HiSystemParameter
import com.zalmevik.connect_life.hismart.networks.HiLogger
import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.AddBookInfoWithApplianceResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrodListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.CollectionLaundryListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.OnlineStatus
import com.zalmevik.connect_life.server.CloudServer
import org.junit.After
import org.junit.Assert.assertEquals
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
class DeviceServiceImplTest {
    private lateinit var server: CloudServer
    /**
     * A getter, so every use reads the device service of the current `HiSmart.instance`.
     */
    private val service get() = HiSmart.instance.deviceService()

    @Before
    fun setUp() {
        server = CloudServer().start()
        // Points the network layer at this server's URL through the system property, before
        // `HiSmart` is initialised.
        System.setProperty(HiNetWorks.HOST_URL_PROPERTY, server.url)
        val app = RuntimeEnvironment.getApplication()
        // `token-1001` serves as the session token for customer 1001, which the booking tests look
        // up; the last test swaps it for an expired one.
        HiSmart.instance.initialize(app, HiSystemParameter(app, "cn", "release", HiLogger.LogLevel.Error, "token-1001", "1",
            "app", "secret", "source", "jhl", "jhk", "serial"), false, "HiSmart")
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /** Runs a call and idles the main looper until one of its callbacks has been given the outcome. */
    private fun outcome(call: (success: (Any) -> Unit, failure: (Throwable) -> Unit) -> Unit): Any {
        // Both callbacks write to this single variable, so the first callback to deliver a value
        // ends the wait.
        var outcome: Any? = null
        call({ outcome = it }, { outcome = it })
        val deadline = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            // Callbacks are posted to the main looper, which Robolectric holds paused, so it is
            // idled on every pass until one has run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // If neither callback delivers within 10 seconds, `outcome` is still null and this `!!`
        // throws; a success value of null would also keep the loop waiting until then.
        return outcome!!
    }

    @Test
    fun applianceListWithPropertyMergesOnlineStatusAndPropertiesByPosition() {
        // D-1001 and D-1003 are bound in the seed; D-3004 is offline.
        outcome { s, f -> service.bindAppliance("D-3004", s, f) }
        // Program 2 is set on D-1001; it reappears below as that device's `SelectedProgram`
        // property.
        outcome { s, f -> service.setProgramToDevice("W-1001", "D-1001", 2L, s, f) }

        @Suppress("UNCHECKED_CAST")
        val devices = outcome { s, f -> service.getApplianceListWithProperty(s, f) } as List<DeviceInfo>

        // The two appliances bound in the seed come first, followed by D-3004, which was bound
        // above.
        assertEquals(listOf("D-1001", "D-1003", "D-3004"), devices.map { it.deviceId })
        assertEquals(listOf(OnlineStatus.CONNECTED, OnlineStatus.CONNECTED, OnlineStatus.OFFLINE), devices.map { it.onlineStatus })
        // The program set earlier is returned as the string "2" among D-1001's properties.
        assertEquals("2", devices[0].properties!!.get("SelectedProgram").asString)
        assertEquals("1", devices[0].properties!!.get("DeviceStatus").asString)
        assertEquals("6", devices[1].properties!!.get("DeviceStatus").asString)
    }

    @Test
    fun bookingWithAppliancesIsListedAndCancelled() {
        // The booking starts one hour from now and lasts one hour, so it lies in the future.
        val start = System.currentTimeMillis() + 3_600_000
        val record = ApplianceBookRecord(0, "D-3001", "W-3001", start, start + 3_600_000)
        val booked = outcome { s, f ->
            service.addBookInfoWithAppliance("3", 2, start, start + 3_600_000, arrayListOf(record), "Europe/Berlin", s, f)
        } as AddBookInfoWithApplianceResult
        // Booking the same appliance and window a second time is expected to return `resultCode` 1
        // instead of 0.
        val again = outcome { s, f ->
            service.addBookInfoWithAppliance("3", 2, start, start + 3_600_000, arrayListOf(record), "Europe/Berlin", s, f)
        } as AddBookInfoWithApplianceResult
        val listed = outcome { s, f -> service.getBookInfoByCustomerid("1001", s, f) } as BookRecrodListResult
        val cancelled = outcome { s, f -> service.cancelBookNew(2L, booked.bookId, s, f) } as HiResponse
        val afterCancel = outcome { s, f -> service.getBookInfoByCustomerid("1001", s, f) } as BookRecrodListResult

        assertEquals(0, booked.resultCode)
        assertEquals(listOf("D-3001"), booked.applianceBookRecordList.map { it.deviceId })
        assertEquals(1, again.resultCode)
        // `bookId` is a Long while record ids are Ints, hence the conversion; the repeated booking
        // must not appear as a second record.
        assertEquals(listOf(booked.bookId.toInt()), listed.bookRecordList.map { it.id })
        assertEquals(0, cancelled.resultCode)
        assertEquals(emptyList<Any>(), afterCancel.bookRecordList)
    }

    @Test
    fun invalidTokenReachesTheCallbackAndTheInterceptorFailureReachesFailure() {
        var told = 0
        // Counts how many times the token-invalid callback fires.
        HiSmart.instance.iTokenInvalidCallback = HiSmart.ITokenInvalidCallback { told++ }
        HiSmart.instance.updateToken("token-1001-expired")

        // The expired token's error still arrives through the success callback, as a result
        // carrying error code 100026.
        val expired = outcome { s, f -> service.getCollectedLaundry("1001", s, f) } as CollectionLaundryListResult
        assertEquals(100026, expired.errorCode)
        // The invalid-token callback fired exactly once for that one request.
        assertEquals(1, told)

        HiSmart.instance.updateToken("token-1001")
        // With the server down, the request fails before any response arrives, so the failure
        // callback receives a `Throwable`.
        server.shutdown()
        assertTrue(outcome { s, f -> service.getCollectedLaundry("1001", s, f) } is Throwable)
    }
}
