/*
 * Drives PairApplianceActivity under Robolectric against the test server and checks where each
 * scanned or typed appliance code leads. With SWEEP_CODE_FUNC_TYPE 2, a code opens either the
 * laundry's booking calendar or the unlock result, depending on the laundry. A code the cloud does
 * not know returns the screen to scanning. The unLock extra makes the screen read the code through
 * AddApplianceActivityNext and hand it back, while type 1 with a booking unlocks the booked
 * appliance after polling. Results that arrive later are awaited with waitUntil, and leaveScreens
 * comes between two flows in one test.
 */
package com.zalmevik.connectlifelaundry.softpairpage

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.example.utils.Constant
import java.time.Duration
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.Booking
import com.zalmevik.connect_life.server.Slot
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.AddApplianceActivityNext
import com.zalmevik.connectlifelaundry.activity.CalendarNewActivity
import com.zalmevik.connectlifelaundry.activity.LaundryScreenTestBase
import com.zalmevik.connectlifelaundry.activity.UnlockApplianceResultActivity
import com.zalmevik.connectlifelaundry.activity.WashOrDryNowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Scanning or typing an appliance's code, as the Do laundry tab and the bookings open the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PairApplianceActivityTest : LaundryScreenTestBase() {

    /**
     * Type 2 is the entry used by the first, second and fourth tests; which screen follows a code
     * depends on the appliance's laundry, not on this extra.
     */
    private fun scanToUse() = open(PairApplianceActivity::class.java, "SWEEP_CODE_FUNC_TYPE" to 2)

    @Test
    fun scannedCodeBooksTypedCodeUses() {
        // laundry 1 takes bookings: its calendar for the one appliance, in UC2 mode
        val booking = scanToUse()
        booking.onScanQRCodeSuccess("D-1001")
        val calendar = booking.started()
        assertEquals(CalendarNewActivity::class.java.name, calendar.component?.className)
        assertEquals("1", calendar.getStringExtra("LaundryId"))
        assertTrue(calendar.getBooleanExtra("UC2_MODE", false))
        // applianceList arrives as one string, so the test only checks that the scanned code
        // occurs somewhere in it.
        assertTrue(calendar.getStringExtra("applianceList")!!.contains("D-1001"))

        leaveScreens()
        // laundry 4 takes none: the typed code unlocks the appliance at once
        val use = scanToUse()
        // The code is typed across four fields, and the screen joins them in order, so "D-" + "4"
        // + "0" + "01" gives the D-4001 checked below.
        listOf(R.id.mEtFirst to "D-", R.id.mEtTwo to "4", R.id.mEtThree to "0", R.id.mEtFour to "01").forEach { (id, part) ->
            use.findViewById<EditText>(id).setText(part)
        }
        tap(use.findViewById(R.id.mTvNext))
        val result = use.started()
        assertEquals(UnlockApplianceResultActivity::class.java.name, result.component?.className)
        assertEquals("D-4001", result.getBundleExtra("BUNDLE")?.getString("DEVICE_ID"))
        // Direct use leaves a booking behind on the server, so some booking must hold a slot for
        // D-4001, whatever booking id it got.
        assertTrue(server.state.bookings.any { booking -> booking.slots.any { it.deviceId == "D-4001" } })
    }

    @Test
    fun aCodeTheCloudDoesNotKnowGoesBackToScanning() {
        val screen = scanToUse()
        screen.onScanQRCodeSuccess("D-9999")
        // The cloud's answer comes later, so the test waits for the scan view to return; then a
        // hidden animation and no started screen show that nothing went forward.
        waitUntil { screen.findViewById<View>(R.id.ll_scan_container).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.anim_container).visibility)
        assertNull(shadowOf(screen).peekNextStartedActivity())
    }

    @Test
    fun unlockABookedAppliance() {
        val now = System.currentTimeMillis()
        // The booking is added while holding the lock on server.state, so the change does not
        // interleave with other code that locks the same state.
        synchronized(server.state) {
            // Booking 900 and slot 901 run from ten minutes ago (now - 600 000 ms) to fifty
            // minutes ahead (now + 3 000 000 ms), so they are current when the scan happens.
            server.state.bookings.add(Booking(900, "1001", 1, 1, now - 600_000, now + 3_000_000).apply {
                slots.add(Slot(901, "D-1001", "W-1001", now - 600_000, now + 3_000_000))
            })
        }
        // a booking's "Pair": the code is read in the scanner that hands it back
        val pair = launch(PairApplianceActivity::class.java, Intent(application, PairApplianceActivity::class.java).putExtra("unLock", "1"))
        // The test plays the round trip by hand: it launches the scanner with the very intent the
        // screen asked for, scans, then passes the scanner's result code and intent back through
        // receiveResult.
        val scanIntent = shadowOf(pair).nextStartedActivityForResult.intent
        assertEquals(AddApplianceActivityNext::class.java.name, scanIntent.component?.className)
        val scanner = launch(AddApplianceActivityNext::class.java, scanIntent)
        scanner.onScanQRCodeSuccess("D-1001")
        val code = shadowOf(scanner).resultIntent
        shadowOf(pair).receiveResult(scanIntent, shadowOf(scanner).resultCode, code)
        assertEquals(Constant.BIND_SUCCESS, shadowOf(pair).resultCode)
        assertEquals("D-1001", shadowOf(pair).resultIntent.getStringExtra("tmpCode"))
        assertTrue(pair.isFinishing)
        leaveScreens()

        // a booking's unlock: the machine's code resolves to the booked appliance, which unlocks
        val record = ApplianceBookRecord(901L, "D-1001", "W-1001", 900L, now - 600_000, now + 3_000_000).apply {
            applianceCode = "WM 1"
            deviceType = "003"
        }
        val unlock = open(PairApplianceActivity::class.java, "SWEEP_CODE_FUNC_TYPE" to 1, "UC1_MODE" to true,
            "BookId" to 900L, "BOOKED_DEVICES" to arrayListOf(record))
        unlock.onScanQRCodeSuccess("HEIDI-1001")
        // the unlock status is polled every 5 s
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); shadowOf(unlock).peekNextStartedActivity() != null }
        val result = unlock.started()
        assertEquals(UnlockApplianceResultActivity::class.java.name, result.component?.className)
        // The unlock job is kept under the slot id 901, not the booking id 900.
        assertEquals(4, server.state.unlockJobs[901L]?.status)
        assertEquals("D-1001", result.getBundleExtra("BUNDLE")?.getString("DEVICE_ID"))
    }

    @Test
    fun directUseShowsTheUnlockedAppliance() {
        val scan = scanToUse()
        scan.onScanQRCodeSuccess("D-4002")
        val intent = scan.started()
        val result = launch(UnlockApplianceResultActivity::class.java, intent)
        // The texts are read only after wash_now turns visible, the point at which the test treats
        // the result screen as filled in.
        waitUntil { result.findViewById<View>(R.id.wash_now).visibility == View.VISIBLE }
        // For D-4002 the test expects the name TD 1 and a DRY NOW button that leads to
        // WashOrDryNowActivity.
        assertEquals("TD 1 unlocked!", result.text(R.id.result_appliance_name))
        assertEquals("DRY NOW", result.text(R.id.wash_now))
        tap(result.findViewById(R.id.wash_now))
        assertEquals(WashOrDryNowActivity::class.java.name, result.started().component?.className)
    }
}
