/*
 * Drives the account screens under Robolectric against a local CloudServer that startCloud
 * launches for each test, then checks what the app shows or starts and what the server's state
 * records. Each test types into views by id and taps them through click. It follows screen changes
 * with next, which waits for the next started intent, checks its target class and builds that
 * activity from the intent. Setup clears saved login rows, the anonymous token and the last tap
 * time so no test inherits another's session, and teardown clears the view-model store and stops
 * the server. server.state is read while holding its lock, since the server can be changing it
 * while it answers the app's calls.
 */
package com.zalmevik.connect_life.app_account.activity

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.example.businessbase.AskoViewModelProvider
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.app_account.util.AccountUtils
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom
import com.zalmevik.connect_life.hismart.forgetLastClick
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connect_life.server.accountState
import com.zalmevik.connectlifelaundry.SplashActivity
import com.zalmevik.connectlifelaundry.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The account jobs through the real screens against the cloud server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * A new server for each test, created in setUp; its state holds the accounts, codes, tokens
     * and policy that the assertions read.
     */
    private lateinit var server: CloudServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The account the server is seeded with; the tests sign it in with Laundry#2024 and find it
     * afterwards under customer id 1001.
     */
    private val seedEmail = "anna.berg@example.com"

    @Before
    fun setUp() {
        // startCloud also initializes HiSmart against this server, so every screen built
        // afterwards talks to it.
        server = startCloud()
        // startCloud clears ARouter's hasInit flag, so this init runs again for each test's
        // application.
        ARouter.init(app)
        AppConfig.anonymousLoginToken = ""
        forgetLastClick()
        // Deletes every saved login row by its customer id, so LoginUsersActivity later sees only
        // the row that a test creates.
        LoginUserInfoRoom.loginUserInfoProvider().let { users -> users.all.forEach { users.deleteById(it.customer_id) } }
    }

    @After
    fun tearDown() {
        AskoViewModelProvider.clearAskoViewModel()
        server.shutdown()
        forgetLastClick()
    }

    /** The next screen the app starts. */
    private fun started(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so the loop keeps the first non-null
        // one; waitUntil idles the main looper between reads so that asynchronous replies can
        // start the screen.
        waitUntil { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The next screen the app starts, shown. */
    private fun <T : Activity> next(screen: Class<T>): T {
        val intent = started()
        // Fails at once, naming the class, when the app starts a different screen from the one the
        // test expects.
        assertEquals(screen.name, intent.component!!.className)
        // Building from the started intent hands the new screen whatever extras the previous
        // screen put into it.
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * Consumes the next started intent, so a later next() call sees the screen started after the
     * main screen.
     */
    private fun assertMainScreenStarted() = assertEquals(MainActivity::class.java.name, started().component!!.className)

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = click(findViewById(id))

    private fun click(view: View) {
        // Advances the main looper's clock by a second and runs what was posted in that time, so
        // earlier work has settled before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // performClick returns true only when a click listener ran, so a view without a handler
        // fails here.
        assertTrue(view.performClick())
    }

    private fun loginScreen() = Robolectric.buildActivity(LoginFirstActivity::class.java).setup().get()

    private fun codeSentTo(email: String): String {
        // Polls until the send-code tap has made the server record a code for this address, then
        // reads the code again under the lock.
        waitUntil { synchronized(server.state) { server.state.accountState.verificationCodes[email] } != null }
        return synchronized(server.state) { server.state.accountState.verificationCodes[email]!! }
    }

    /**
     * Defaults to a freshly built login screen; the launcher test passes in the one that the
     * splash screen started instead.
     */
    private fun signIn(password: String, screen: LoginFirstActivity = loginScreen()) = screen.apply {
        type(R.id.edit_email, seedEmail)
        type(R.id.edit_password, password)
        click(R.id.sign_in)
    }

    @Test
    fun signInReachesTheMainScreen() {
        signIn("Laundry#2024")

        assertMainScreenStarted()
        // The cached user info carries the signed-in address and the same token that HiSmart now
        // sends.
        assertEquals(seedEmail, AccountUtils.getUserInfo()!!.email)
        assertEquals(AccountUtils.getUserInfo()!!.token, HiSmart.instance.token)
        // the session signs in again with its refresh token, so no stored value holds the password
        assertTrue(SPUtils.getInstance("sp_wine_cooler").all.values.none { "Laundry#2024" in it.toString() })
    }

    /** The loading dialog a screen shows while it waits stays through a rotation, not cancelable. */
    @Test
    fun loadingDialogKeptThroughARotation() {
        val controller = Robolectric.buildActivity(LoginFirstActivity::class.java).setup()
        // Shows the dialog with false, and the assertion below expects it to stay non-cancelable.
        controller.get().showLoading(false)
        // Lets the fragment transaction that adds the dialog commit, so recreate has a fragment to
        // save and restore.
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()

        // The fragment found by this tag after recreate is the restored dialog; a null result
        // fails the cast.
        assertFalse((controller.get().supportFragmentManager.findFragmentByTag("tag_loading_vm") as DialogFragment).isCancelable)
    }

    @Test
    fun wrongPasswordIsRefused() {
        signIn("Laundry#2025")

        // The refusal appears only as a toast, which is read through its message view; no screen
        // is started.
        waitUntil { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Wrong password" }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun registerANewEmail() {
        loginScreen().click(R.id.register)
        // The register button opens RegisterSetPasswordActivity, the same class that
        // forget_password opens for a reset.
        val register = next(RegisterSetPasswordActivity::class.java)
        register.type(R.id.edit_email, "new.user@example.com")
        register.click(R.id.send_code)
        register.type(R.id.edit_verification, codeSentTo("new.user@example.com"))
        register.type(R.id.edit_password, "Washing2025")
        register.findViewById<CheckBox>(R.id.agree_terms).isChecked = true
        register.click(R.id.next)

        val userInfo = next(RegisterInputUserInfoActivity::class.java)
        userInfo.type(R.id.first_name, "Nina")
        userInfo.type(R.id.last_name, "Neu")
        userInfo.click(R.id.next)

        assertMainScreenStarted()
        synchronized(server.state) {
            // single fails if the address was stored twice or not at all.
            val account = server.state.accounts.single { it.email == "new.user@example.com" }
            assertEquals("Washing2025", account.password)
            assertEquals("Nina", server.state.profiles[account.customerId]!!.get("firstName").asString)
            // The tosVersion recorded as accepted must equal the one in the server's current
            // policy.
            assertEquals(server.state.policy.get("tosVersion"), server.state.acceptedPolicyVersions[account.customerId]!!.get("tosVersion"))
        }
    }

    @Test
    fun takenEmailIsRefused() {
        val register = Robolectric.buildActivity(RegisterSetPasswordActivity::class.java).setup().get()
        register.type(R.id.edit_email, seedEmail)
        register.click(R.id.send_code)

        // A taken address gets an error on the email field, and the server records no code for it.
        waitUntil { register.findViewById<EditText>(R.id.edit_email).error == "This e-mail is already taken" }
        assertNull(server.state.accountState.verificationCodes[seedEmail])
    }

    @Test
    fun resetAForgottenPassword() {
        loginScreen().click(R.id.forget_password)
        val reset = next(RegisterSetPasswordActivity::class.java)
        reset.type(R.id.edit_email, seedEmail)
        reset.click(R.id.send_code)
        reset.type(R.id.edit_verification, codeSentTo(seedEmail))
        reset.type(R.id.edit_password, "Fresh2025x")
        reset.click(R.id.next)

        assertMainScreenStarted()
        // The reset changes the stored password of the seed account and still ends on the main
        // screen.
        assertEquals("Fresh2025x", synchronized(server.state) { server.state.accounts.single { it.email == seedEmail }.password })
    }

    /** A Google first login from the login screen: the e-mail given, and the code sent to it. */
    private fun googleFirstLogin(): ThirdFirstLoginInputVerificationActivity {
        // Gives Robolectric's AccountManager a com.google account, so the Google sign-in finds one
        // on the device.
        shadowOf(AccountManager.get(app)).addAccount(Account("nina.g@gmail.com", "com.google"))
        loginScreen().click(R.id.google_sign_in)
        val email = next(ThirdFirstLoginInputEmaliActiviy::class.java)
        // The address typed here differs from the Google account's address, and the code is
        // expected at the typed one.
        email.type(R.id.forget_email, "nina@example.com")
        email.click(R.id.next)

        val verification = next(ThirdFirstLoginInputVerificationActivity::class.java)
        verification.type(R.id.edit_verification, codeSentTo("nina@example.com"))
        verification.click(R.id.next)
        return verification
    }

    @Test
    fun googleFirstLoginBindsTheEmail() {
        val verification = googleFirstLogin()
        // The verification screen holds the platform id and the address typed on the previous
        // screen.
        assertEquals("1100", verification.thirdPlatformId)
        assertEquals("nina@example.com", verification.email)

        next(RegisterInputUserInfoActivity::class.java)
        // Reaching the user-info screen means the server already holds an account for the typed
        // address.
        assertTrue(synchronized(server.state) { server.state.accounts.any { it.email == "nina@example.com" } })
    }

    /** A Google first login is kept as a saved account; its row signs in again without a password. */
    @Test
    fun savedGoogleLoginSignsInAgainWithoutAPassword() {
        googleFirstLogin()
        next(RegisterInputUserInfoActivity::class.java).apply {
            type(R.id.first_name, "Nina")
            type(R.id.last_name, "Neu")
            click(R.id.next)
        }
        assertMainScreenStarted()
        // Kept so the assertion at the end can show that the saved row opened a new session.
        val firstSession = HiSmart.instance.token

        // A second launch: with a saved login row present, the splash screen is expected to start
        // LoginUsersActivity.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val rows = next(LoginUsersActivity::class.java).findViewById<LinearLayout>(R.id.users)
        // Rows are filled in asynchronously, so the test waits for exactly the one row that this
        // test saved.
        waitUntil { rows.childCount == 1 }
        click(rows.getChildAt(0))
        // the terms, which a Google first login does not ask for, are accepted now
        next(PrivacyPolicyActivity::class.java).click(R.id.accept)

        assertMainScreenStarted()
        assertNotEquals(firstSession, HiSmart.instance.token)
    }

    /** A sign-in from the launcher leaves this install's push token on the server. */
    @Test
    fun signInFromTheLauncherRegistersThePushToken() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        signIn("Laundry#2024", next(LoginFirstActivity::class.java))
        next(MainActivity::class.java)

        // Kept as a lambda so each check re-reads the set under the lock; a customer without
        // tokens gives an empty set.
        val tokens = { synchronized(server.state) { server.state.accountState.pushTokens["1001"].orEmpty().toSet() } }
        waitUntil { tokens().isNotEmpty() }
        // The registered set is this install's FCM token and nothing else.
        assertEquals(setOf(AppConfig.fcmToken), tokens())
    }

    @Test
    fun updatedTermsAreAccepted() {
        // Raising the server's tosVersion puts the seed account's accepted version behind, so
        // sign-in stops at the policy screen.
        synchronized(server.state) { server.state.policy.addProperty("tosVersion", "3") }
        signIn("Laundry#2024")

        val policy = next(PrivacyPolicyActivity::class.java)
        assertEquals("https://policies.example/terms/2", policy.findViewById<TextView>(R.id.terms_url).text.toString())
        policy.click(R.id.accept)

        assertMainScreenStarted()
        // Accepting records the new version 3 for customer 1001.
        assertEquals("3", synchronized(server.state) { server.state.acceptedPolicyVersions["1001"]!!.get("tosVersion").asString })
    }
}
