/*
 * Gives the laundry screen tests a shared setup. Before each test it starts a CloudServer, signs
 * in the seed user and wraps the server in MachineOps. It also resets the process-wide state that
 * earlier tests leave behind: status texts, the shared view model, the activity stack and the
 * click guard. Screens are built through open or launch, which record their controllers.
 * tearDownCloud calls leaveScreens to destroy those screens before the server is shut down. The
 * other helpers tap past the click guard, read texts, collect views of a type and wait for the
 * next started intent.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.app.constant.StatusText
import com.example.businessbase.AskoViewModelProvider
import com.example.utils.AppActivityManager
import com.zalmevik.connect_life.hismart.signInSeedUser
import com.zalmevik.connect_life.hismart.forgetLastClick
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connect_life.server.MachineOps
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Signed in as the seed user, the laundry screens against the cloud stand-in and its machines. */
abstract class LaundryScreenTestBase {
    protected lateinit var server: CloudServer
    protected lateinit var machine: MachineOps
    protected val application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpCloud() {
        server = startCloud()
        ARouter.init(application)
        signInSeedUser()
        // MachineOps works on the appliances this server holds, so it is built only after the
        // server is running.
        machine = MachineOps(server)
        // The status texts are static. They are loaded only while the wash texts are empty, so
        // later tests in the same process reuse what the first test loaded.
        if (StatusText.getStatusWashText().isEmpty()) StatusText.initData(application)
        AskoViewModelProvider.clearAskoViewModel()
        // Otherwise activities registered by an earlier test would stay on the shared activity
        // stack.
        AppActivityManager.get().removeAllActivity()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // the last tap of an earlier test, on a clock that starts again with each test
        forgetLastClick()
    }

    @After
    fun tearDownCloud() {
        // Screens are left before shutdown, so no screen outlives the server it talks to.
        leaveScreens()
        AppActivityManager.get().removeAllActivity()
        AskoViewModelProvider.clearAskoViewModel()
        server.shutdown()
    }

    /**
     * Puts all extras into one Bundle under the BUNDLE key, where the laundry screens and these
     * tests read them. It goes through launch so the screen is recorded.
     */
    protected fun <A : Activity> open(screen: Class<A>, vararg extras: Pair<String, Any>): A {
        val bundle = Bundle()
        // String is matched before Serializable, as are the boxed Int, Boolean and Long, which are
        // Serializable too; so each value gets its typed putter. A value of any other type is not
        // put into the bundle.
        extras.forEach { (key, value) ->
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Long -> bundle.putLong(key, value)
                is java.io.Serializable -> bundle.putSerializable(key, value)
            }
        }
        return launch(screen, Intent(application, screen).putExtra("BUNDLE", bundle))
    }

    private val opened = ArrayList<ActivityController<*>>()

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so the
     * returned screen is already showing. Its controller is kept for leaveScreens.
     */
    protected fun <A : Activity> launch(screen: Class<A>, intent: Intent = Intent(application, screen)): A =
        Robolectric.buildActivity(screen, intent).setup().also { opened.add(it) }.get()

    /** The screens opened so far are left, and with them the view model they shared. */
    protected fun leaveScreens() {
        // Screens that a test already destroyed are skipped; the others go through pause, stop and
        // destroy in order.
        opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        opened.clear()
        AskoViewModelProvider.clearAskoViewModel()
        // Intents started by the screens just left are dropped, so later checks do not see them.
        shadowOf(application).clearNextStartedActivities()
    }

    /** The push channel the main screen opens for the shared view model. */
    protected fun openPushChannel(screen: Activity) = AskoViewModelProvider.getAskoViewModel(screen as com.zalmevik.connect_life.core.base.BaseActivity).getMsgAndChannels()

    /** A tap, past the guard against double taps. */
    protected fun tap(view: View) {
        // Advancing the main looper clock 600 ms before every tap keeps any two taps at least that
        // far apart. performClick returns false when no listener is set, and the assert then
        // fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(view.performClick())
    }

    protected fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Checks this view first and then its children depth-first. For example, a LinearLayout
     * holding two Buttons gives [b1, b2] for Button and [layout] for LinearLayout.
     */
    protected fun <T : View> View.all(type: Class<T>): List<T> =
        listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
                ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all(type) } } ?: emptyList())

    protected fun Activity.started(): Intent {
        // Waits by peeking, which leaves the intent queued. It then takes the intent with
        // nextStartedActivity, so a second call waits for a new one.
        waitUntil(20_000) { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }
}
