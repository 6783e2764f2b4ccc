/*
 * Tests MainActivity against a CloudServer with the seed user signed in. It covers the bottom tabs
 * and reaching Book now from the dashboard, the double back press that exits, and the update
 * dialog shown, forced or withheld by the installed versionCode. The tall screen qualifier lays
 * out more of the dashboard list at once, so its second row gets a view holder. Exit is caught by
 * a temporary SecurityManager that turns System.exit into an exception. In one test the store is
 * registered with the package manager so the update link resolves to an activity.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.businessbase.AskoViewModelProvider
import com.example.fragment.BookNowFragment
import com.example.fragment.DoLaundryFragment
import com.example.fragment.MenuFragment
import com.example.fragment.PublicBookNowFrame
import com.zalmevik.connect_life.hismart.signInSeedUser
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connectlifelaundry.R
import java.security.Permission
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class MainActivityTest {
    private lateinit var server: CloudServer
    private val application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startCloud()
        ARouter.init(application)
        signInSeedUser()
    }

    @After
    fun tearDown() {
        // Clearing the shared view model keeps the next test's MainActivity from receiving this
        // test's.
        AskoViewModelProvider.clearAskoViewModel()
        server.shutdown()
    }

    /** The tab fragments shown (the first four the screen adds). */
    private fun shownTab(activity: MainActivity) =
        activity.supportFragmentManager.fragments.take(4).filter { !it.isHidden }.map { it.javaClass }

    /** Runs the block with System.exit turned into an exception; true when it tried to exit. */
    private fun exits(block: () -> Unit): Boolean {
        // The previous manager is restored in finally, so System.exit behaves as usual again after
        // the block, even when the block throws.
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission check is allowed, so only the exit check changes what the
            // block does.
            override fun checkPermission(perm: Permission) {}
            // Throws before the JVM ends, so the test process lives on and the exit attempt
            // surfaces as a SecurityException.
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        return try {
            block()
            false
        } catch (e: SecurityException) {
            // Any SecurityException from the block counts as an exit attempt.
            true
        } finally {
            System.setSecurityManager(previous)
        }
    }

    /** The bottom tabs switch the screens, the dashboard's "book now" opens Book now on its public tab, back twice exits. */
    @Test
    fun tabsSwitchAndBackTwiceExits() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<LinearLayout>(R.id.mLLContainer)
        // The children of mLLContainer are the tab buttons in order. Index 3 opens Menu, 1 opens
        // Do laundry and 0 opens the dashboard, as the waits check.
        tabs.getChildAt(3).performClick()
        waitUntil { shownTab(activity) == listOf(MenuFragment::class.java) }
        tabs.getChildAt(1).performClick()
        waitUntil { shownTab(activity) == listOf(DoLaundryFragment::class.java) }
        tabs.getChildAt(0).performClick()
        val bookings = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil {
            // The looper is advanced inside the wait so the list's data and layout passes run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // isShown needs the view and all its parents to be visible, so a row still hidden or
            // detached keeps the wait going.
            bookings.findViewHolderForLayoutPosition(1)?.itemView?.findViewById<View>(R.id.linear_booknow)?.isShown == true
        }
        bookings.findViewHolderForLayoutPosition(1)!!.itemView.findViewById<View>(R.id.linear_booknow).performClick()
        waitUntil { shownTab(activity) == listOf(BookNowFragment::class.java) }
        // Book now opens on its public laundries ("changetabtopublic").
        waitUntil { activity.supportFragmentManager.fragments.any { it is PublicBookNowFrame && !it.isHidden } }

        // The first back press shows a toast and must not exit.
        assertFalse(exits { activity.onBackPressed() })
        shadowOf(Looper.getMainLooper()).idle()
        // The toast's text is read from the message view inside its custom view.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        assertEquals(activity.getString(R.string.pressagainttoexitprogram), toast.text.toString())
        // The second press follows with no looper time in between, tries to exit and leaves the
        // activity finishing.
        assertTrue(exits { activity.onBackPressed() })
        assertTrue(activity.isFinishing)
    }

    /** An old version is offered the update, which opens the store; the current version is not. */
    @Test
    fun updatePromptForAnOldVersionOnly() {
        // The registered activity handles VIEW intents with the market scheme, giving the update
        // tap somewhere to go.
        val store = ComponentName("com.android.vending", "Store")
        shadowOf(application.packageManager).apply {
            addActivityIfNotPresent(store)
            addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market") })
        }
        // With the package's initial versionCode the update dialog is shown, and the wait below
        // depends on that.
        val old = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = old.get()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Bookings can now be moved.", dialog.findViewById<TextView>(R.id.tv_versiondescription).text.toString())
        dialog.findViewById<TextView>(R.id.tv_tipupdate).performClick()
        assertEquals("market://details?id=com.zalmevik.connectlifelaundry", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)

        // The first activity is destroyed and the view model and dialogs are reset, so the second
        // MainActivity starts fresh and no old dialog is counted.
        old.pause().stop().destroy()
        AskoViewModelProvider.clearAskoViewModel()
        ShadowDialog.reset()
        // The versionCode is changed before the second activity is built, so its policy request
        // carries the new value.
        shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName).versionCode = 93
        val current = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val policy = AskoViewModelProvider.getAskoViewModel(current).getAppPolicyLiveData
        // Waits for the policy itself. A missing dialog would also be true before the answer
        // arrives.
        waitUntil { policy.value != null }
        assertEquals(0, policy.value!!.needUpdate)
        // Update dialogs are recognised by their version description view, so other dialogs do not
        // affect this check.
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.tv_versiondescription) != null })
    }

    /** A version below the oldest supported one gets the forced prompt: no "later", no back, still up after the store. */
    @Test
    fun forcedUpdateStaysUp() {
        // Set before the activity is built, so the first policy request already carries this
        // versionCode.
        shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName).versionCode = 89
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.tv_versiondescription) != null } }
        // single() also checks that exactly one update dialog was shown.
        val dialog = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.tv_versiondescription) != null }
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_tiplater).visibility)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.findViewById<View>(R.id.tv_tipupdate).performClick()
        // Unlike the optional prompt in the test above, the forced dialog stays up after the store
        // is opened.
        assertTrue(dialog.isShowing)
    }
}
