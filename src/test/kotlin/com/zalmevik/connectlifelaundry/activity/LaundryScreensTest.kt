/*
 * Runs the wash screens on the base class's setup. The tests cover choosing a program and washing
 * now, a level-3 machine started from its own button, a running cycle's time and progress, the
 * screen after an unlock, and a bind attempt with a code the server lacks. Tests that need a
 * particular machine state change server.state under its lock before opening the screen. Tests
 * that wait on the machine open the shared view model's push channel first. Each machine action is
 * repeated inside waitUntil, with a short sleep, until the screen shows that it reacted.
 */
package com.zalmevik.connectlifelaundry.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.ProgressBar
import com.example.utils.Constant
import com.example.widget.TextLayout
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connectlifelaundry.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Signed in as the seed user, the laundry screens against the cloud stand-in and its machines. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaundryScreensTest : LaundryScreenTestBase() {
    @Test
    fun washNowSendsTheChosenProgram() {
        val screen = open(WashOrDryNowActivity::class.java, "WIFI_ID" to "W-1001", "DEVICE_ID" to "D-1001",
            "DEVICE_NAME" to "WM 1", "DEVICE_TYPE" to "003", "DOOR_STATUS" to 0, "IS_LV3_DEVICE" to false)
        // Opened before the machine is touched, so the machine's changes can reach this screen
        // while the loop below runs.
        openPushChannel(screen)
        // the door is closed; the user presses the washer's Wi-Fi button
        waitUntil {
            machine.pressWifiButton("D-1001")
            // The sleep gives each press time to arrive before the screen is checked, rather than
            // pressing again at once.
            Thread.sleep(50)
            screen.findViewById<View>(R.id.ll_choose_program).visibility == View.VISIBLE
        }
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        waitUntil {
            // The click is repeated until a picker with maxValue 2 appears, meaning three choices
            // (indexes 0, 1, 2) have loaded.
            screen.findViewById<TextLayout>(R.id.mChooseProgram).performClick()
            content.all(NumberPicker::class.java).any { it.maxValue == 2 }
        }
        // Index 1 is the second program. It goes to the server as SelectedProgram "2", as checked
        // at the end.
        content.all(NumberPicker::class.java).single().value = 1
        tap(content.all(Button::class.java).single { it.text == "OK" })
        assertEquals("Synthetics 40", screen.findViewById<TextLayout>(R.id.mChooseProgram).text)
        assertEquals("WASH NOW", screen.text(R.id.button))

        tap(screen.findViewById(R.id.button))
        // started() waits for WashingActivity, since the start is sent to the server first.
        val next = screen.started()
        assertEquals(WashingActivity::class.java.name, next.component?.className)
        assertEquals("Synthetics 40", next.getBundleExtra("BUNDLE")?.getString("PROGRAM_NAME"))
        assertEquals("2", server.state.appliances.first { it.deviceId == "D-1001" }.properties["SelectedProgram"])
    }

    @Test
    fun aLevel3MachineWaitsForStartPressedOnIt() {
        // Written under the state's lock, like every other write here, because the server handles
        // requests while the test runs.
        synchronized(server.state) { server.state.appliances.first { it.deviceId == "D-1001" }.properties["SelectedProgram"] = "3" }
        val screen = open(BeforeWashLvl3TipsActivity::class.java, "WIFI_ID" to "W-1001", "DEVICE_ID" to "D-1001",
            "PROGRAM_NAME" to "Quick 30", "DEVICE_NAME" to "WM 1", "DEVICE_TYPE" to "003")
        openPushChannel(screen)
        waitUntil {
            machine.pressStart("D-1001")
            Thread.sleep(50)
            // A started intent is the sign that the tips screen saw the start from the machine.
            shadowOf(screen).peekNextStartedActivity() != null
        }
        assertEquals(WashingActivity::class.java.name, screen.started().component?.className)
        // The tips screen finishes itself when it hands over to WashingActivity.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun runningCycleShowsItsTimeLeft() {
        // With SelectedProgram "1" the washing screen is expected to show Cotton 60 once the
        // machine starts.
        synchronized(server.state) { server.state.appliances.first { it.deviceId == "D-1001" }.properties["SelectedProgram"] = "1" }
        val screen = open(WashingActivity::class.java, "WIFI_ID" to "W-1001", "DEVICE_ID" to "D-1001",
            "PROGRAM_NAME" to "", "DEVICE_NAME" to "WM 1", "DEVICE_TYPE" to "003", "DEFAULT_PROGRESS" to 0)
        openPushChannel(screen)
        waitUntil {
            machine.pressStart("D-1001")
            Thread.sleep(50)
            screen.text(R.id.tv_device_program) == "Cotton 60"
        }
        machine.run("D-1001", 45)
        // The time left is shown only after the run call reaches the screen, so the test waits for
        // it; the status and progress bar are read after that.
        waitUntil { screen.text(R.id.tv_device_progress) == "01h15min" }
        assertEquals("Running", screen.text(R.id.tv_device_status))
        assertEquals(37, screen.findViewById<ProgressBar>(R.id.device_progress).progress)
    }

    @Test
    fun unlockedApplianceOffersWashNow() {
        val screen = open(UnlockApplianceResultActivity::class.java, "WIFI_ID" to "W-4001", "DEVICE_ID" to "D-4001",
            "DEVICE_NAME" to "WM 1", "DEVICE_TYPE" to "003")
        // The wash-now button becomes visible only after the appliance is loaded, so the texts are
        // read after this wait.
        waitUntil { screen.findViewById<View>(R.id.wash_now).visibility == View.VISIBLE }
        assertEquals("WM 1 unlocked!", screen.text(R.id.result_appliance_name))
        assertEquals("WASH NOW", screen.text(R.id.wash_now))

        tap(screen.findViewById(R.id.wash_now))
        val next = screen.started()
        assertEquals(WashOrDryNowActivity::class.java.name, next.component?.className)
        // The screen passes a closed door (0) and a non-level-3 flag on to WashOrDryNowActivity.
        assertEquals(0, next.getBundleExtra("BUNDLE")?.getInt("DOOR_STATUS"))
        assertFalse(next.getBundleExtra("BUNDLE")!!.getBoolean("IS_LV3_DEVICE"))
    }

    @Test
    fun aMonitorOnlyApplianceReturnsHomeAfterTheUnlock() {
        // Setting remoteControlMode 0 makes this appliance monitor-only, so the unlock screen
        // finishes instead of offering wash now.
        synchronized(server.state) { server.state.appliances.first { it.deviceId == "D-4001" }.remoteControlMode = 0 }
        // A screen is opened underneath first, and it must still be open after the unlock screen
        // closes.
        val home = launch(AddApplianceActivity::class.java)
        val screen = open(UnlockApplianceResultActivity::class.java, "WIFI_ID" to "W-4001", "DEVICE_ID" to "D-4001",
            "DEVICE_NAME" to "WM 1", "DEVICE_TYPE" to "003")
        // Each loop advances the main looper 500 ms, so tasks the screen posted with a delay get
        // to run.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); screen.isFinishing }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.wash_now).visibility)
        assertFalse(home.isFinishing)
    }

    @Test
    fun aCodeTheCloudDoesNotKnowIsNotBound() {
        // D-9999 is a code the server has no appliance for.
        val end = launch(AddApplianceEndActivity::class.java,
            Intent(application, AddApplianceEndActivity::class.java).putExtra("BindAddress", "D-9999"))
        waitUntil { end.findViewById<View>(R.id.mTvNext).visibility == View.VISIBLE }
        assertEquals("Try again", end.text(R.id.mTvNext))
        assertEquals(View.VISIBLE, end.findViewById<View>(R.id.mLLErrorContent).visibility)
        // The failure result is set for the caller while the error stays on screen with a retry
        // button.
        assertEquals(Constant.BIND_FAILURE, shadowOf(end).resultCode)
        // The seed user's bound devices are unchanged after the failed bind.
        assertEquals(listOf("D-1001", "D-1003"), server.state.boundDevices["1001"])
    }
}
