/*
 * Tests the account service against a cloud server that `startCloud` starts before each test and
 * that is shut down after it. Each call goes through `await`, which hands the test a `done`
 * callback and returns whatever value it receives. Login and registration pass `done` as both the
 * success and the failure handler, so the test casts the result to `ClientLoginInfo`,
 * `RegisterInfo` or `FailureBean` to find out which path was taken. A token installed with
 * `updateToken` on the shared `HiSmart.instance` is what later calls in the same test run under.
 */
package com.zalmevik.connect_life.hismart.networks.request.account

import com.zalmevik.connect_life.hismart.await
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.model.FailureBean
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.RegisterInfo
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connect_life.server.accountState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountServiceTest {
    private lateinit var server: CloudServer
    /**
     * A getter rather than a stored field, so every use asks the current `HiSmart.instance` for
     * its account service.
     */
    private val accountService get() = HiSmart.instance.accountService()

    @Before
    fun setUp() {
        server = startCloud()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Both handlers feed `done`, so this returns a `ClientLoginInfo` on success and a
     * `FailureBean` on failure; the caller's cast picks the expected path and fails the test
     * otherwise.
     */
    private fun login(password: String) = await<Any> { done ->
        accountService.login("anna.berg@example.com", password, "serial", "") { success(done); failure(done) }
    }

    @Test
    fun signInCodeReachesFailureAndTokenOpensSession() {
        // A wrong password comes back through the failure handler as a `FailureBean` carrying an
        // error code, not as an exception.
        assertEquals(600709, (login("wrong") as FailureBean).errorCode)

        // The access token of a successful login is installed so that the profile request runs as
        // that user.
        HiSmart.instance.updateToken((login("Laundry#2024") as ClientLoginInfo).accessToken)
        // The failure handler rethrows, so a failed request surfaces as an error instead of being
        // passed to `done` as a value.
        val profile = await<UserProfile?> { done -> accountService.getUserProfile(done) { throw it } }
        assertEquals("Anna", profile!!.firstName)
    }

    @Test
    fun registrationChecksCodeAndEmail() {
        val register = { code: String ->
            await<Any> { done -> accountService.register("new@example.com", "Secret#1", code, "source", "") { success(done); failure(done) } }
        }
        await<Boolean> { done -> accountService.sendVerificationCode("", "new@example.com", "1") { success(done) } }
        // The verification code is read straight from the server's account state, the record
        // `sendVerificationCode` left for this address.
        val code = server.state.accountState.verificationCodes.getValue("new@example.com")

        // Prefixing a 0 turns the stored code into a wrong one, which registration refuses.
        assertEquals(600903, (register("0$code") as FailureBean).errorCode)
        assertEquals(0, (register(code) as RegisterInfo).resultCode)
        // A second registration with the same address and a valid code is refused, because the
        // address is now taken.
        assertEquals(601016, (register(code) as FailureBean).errorCode)
    }

    @Test
    fun signedOutTokenIsRefused() {
        HiSmart.instance.updateToken((login("Laundry#2024") as ClientLoginInfo).accessToken)
        // Logging out invalidates the token installed above on the server side, while the client
        // keeps sending it.
        await<Any> { done -> accountService.logout("device") { success(done) } }

        // Here `done` is the failure handler and success is a no-op, so `await` returns only when
        // the request fails.
        val error = await<Throwable> { done -> accountService.getUserProfile({}, done) }
        // The failure's message begins with the server's error code.
        assertTrue(error.message!!.startsWith("100026"))
    }
}
