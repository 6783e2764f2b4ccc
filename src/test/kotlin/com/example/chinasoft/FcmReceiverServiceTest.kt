/*
 * Checks with Robolectric that a new FCM token handed to the receiver service gets registered for
 * the signed-in seed user on the local cloud server.
 */
package com.example.chinasoft

import android.app.Application
import com.zalmevik.connect_life.hismart.signInSeedUser
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.accountState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FcmReceiverServiceTest {
    /** FCM hands the service a new token (the host's part); the cloud has it registered for the user. */
    @Test
    fun newTokenIsSubscribedForPush() {
        val server = startCloud()
        try {
            signInSeedUser()
            // create() runs the service's onCreate before the token is delivered, as the system
            // would.
            Robolectric.buildService(FcmReceiverService::class.java).create().get().onNewToken("fcm-token-7")
            // Registration happens asynchronously, so the test polls; the lock keeps the read from
            // racing the server's own writes.
            waitUntil { synchronized(server.state) { server.state.accountState.pushTokens["1001"].orEmpty().contains("fcm-token-7") } }
        } finally {
            server.shutdown()
        }
    }
}
