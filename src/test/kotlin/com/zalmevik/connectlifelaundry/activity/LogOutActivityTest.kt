/*
 * Signs in the seed user against a CloudServer the test starts itself, taps log out, and checks
 * four things: the login screen is started, the logout screen finishes, the client's token is
 * emptied, and the server no longer holds the session. The test handles the server directly rather
 * than through a base class and shuts it down at its end.
 */
package com.zalmevik.connectlifelaundry.activity

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.app_account.activity.LoginFirstActivity
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.signInSeedUser
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connectlifelaundry.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LogOutActivityTest {
    @Test
    fun logOutReturnsToLogin() {
        val server = startCloud()
        val app = RuntimeEnvironment.getApplication()
        ARouter.init(app)
        signInSeedUser()
        val screen = Robolectric.buildActivity(LogOutActivity::class.java).setup().get()

        // One second of looper time passes before the tap, just as the laundry tests' tap helper
        // waits, so the tap is not taken for a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.findViewById<android.view.View>(R.id.mLogOut).performClick())

        var started: android.content.Intent? = null
        // Polls the application's queue of started intents. Each poll takes one intent off the
        // queue, until one is there.
        waitUntil { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(LoginFirstActivity::class.java.name, started!!.component!!.className)
        assertTrue(screen.isFinishing)
        assertEquals("", HiSmart.instance.token)
        // Read under the state's lock because the server may be changing its sessions.
        assertFalse(synchronized(server.state) { server.state.sessions.containsKey("token-1001") })
        server.shutdown()
    }
}
