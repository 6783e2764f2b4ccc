/*
 * Starts the app from `SplashActivity` against a cloud server started for each test, with every
 * saved login deleted first. `start` builds the splash, waits for the intent it fires, checks
 * which activity that intent targets, and builds that activity from the same intent so it receives
 * the extras. With no saved users the splash reaches the login screen, which is drawn into a PNG.
 * With one saved user it reaches the user list instead.
 */
package com.zalmevik.connectlifelaundry

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.app_account.activity.LoginFirstActivity
import com.zalmevik.connect_life.app_account.activity.LoginUsersActivity
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.CloudServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command of the README: the launcher activity with the cloud server stand-in
 * running; the screen it reaches is drawn to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    private lateinit var server: CloudServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use asks `LoginUserInfoRoom` for its provider afresh.
     */
    private val users get() = LoginUserInfoRoom.loginUserInfoProvider()

    @Before
    fun setUp() {
        server = startCloud()
        ARouter.init(app)
        // Deletes every saved login so that each test decides on its own whether a saved user
        // exists.
        users.all.forEach { users.deleteById(it.customer_id) }
    }

    @After
    fun tearDown() = server.shutdown()

    /** The splash, then the screen it routes to, shown. */
    private fun <T : android.app.Activity> start(screen: Class<T>): T {
        // `setup()` takes the splash through its create, start and resume steps, which lead it to
        // route onward.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var intent: android.content.Intent? = null
        // The splash may route after a delay, so the started intent is polled for instead of read
        // once.
        waitUntil { intent = shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(screen.name, intent!!.component!!.className)
        // The target activity is built from the splash's own intent, so it receives whatever
        // extras the splash passed.
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun startReachesTheLoginScreen() {
        val root = start(LoginFirstActivity::class.java).window.decorView
        // The bitmap has the size of the laid-out decor view; `createBitmap` throws if either
        // dimension is 0, which would happen if the window had not been laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Drawing needs the native graphics mode set on the class; it renders the whole window
        // into the bitmap.
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        File("target/screens/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun savedAccountsAreListed() {
        // One saved user makes the splash route to the user list instead of the login screen.
        users.insert(LoginUserInfoRoom.LoginUserInfo().apply {
            customer_id = "1001"
            email = "anna.berg@example.com"
            first_name = "Anna"
            last_name = "Berg"
        })

        val screen = start(LoginUsersActivity::class.java)
        // Rows are added to the list asynchronously, so the test waits until there is exactly one.
        waitUntil { screen.findViewById<LinearLayout>(com.zalmevik.connect_life.app_account.R.id.users).childCount == 1 }
        val row = screen.findViewById<LinearLayout>(com.zalmevik.connect_life.app_account.R.id.users).getChildAt(0) as TextView
        // A row shows the first and last name on its first line and the email on its second.
        assertEquals("Anna Berg\nanna.berg@example.com", row.text.toString())
    }
}
