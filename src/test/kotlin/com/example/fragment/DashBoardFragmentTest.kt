package com.example.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.businessbase.AskoViewModelProvider
import com.example.viewmodel.AskoViewModel
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.signInSeedUser
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.Booking
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.MainActivity
import com.zalmevik.connectlifelaundry.activity.ReservationDetailsActivity
import java.time.Duration
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class DashBoardFragmentTest {
    private lateinit var server: CloudServer

    @Before
    fun setUp() {
        server = startCloud()
        ARouter.init(RuntimeEnvironment.getApplication())
        signInSeedUser()
    }

    @After
    fun tearDown() {
        AskoViewModelProvider.clearAskoViewModel()
        server.shutdown()
    }

    /** Lets time pass on the main looper (the pull-to-refresh animation) until the condition holds. */
    private fun settle(condition: () -> Boolean) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /** A list of the dashboard's card at the position (0 appliances, 1 bookings, 2 rooms). */
    private fun list(activity: MainActivity, position: Int, id: Int): LinearLayout? =
        activity.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForLayoutPosition(position)?.itemView?.findViewById(id)

    /** The texts of the list's rows, one line per row. */
    private fun rows(activity: MainActivity, position: Int, id: Int): List<String> {
        val layout = list(activity, position, id) ?: return emptyList()
        return (0 until layout.childCount).map { texts(layout.getChildAt(it)).joinToString(" | ") }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The user's washer and dryer with their status, a private booking and the saved public room; a booking tap opens its details. */
    @Test
    fun dashboardShowsAppliancesBookingsAndRooms() {
        val start = System.currentTimeMillis() + 24 * 3600 * 1000L
        synchronized(server.state) { server.state.bookings.add(Booking(4711, "1001", 1, 1, start, start + 2 * 3600 * 1000L, "Europe/Berlin")) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        settle { rows(activity, 1, R.id.linear_mybookingprivate).isNotEmpty() && rows(activity, 2, R.id.linear_collected_public).isNotEmpty() }
        assertEquals(listOf("◎ | 0011 | Standby"), rows(activity, 0, R.id.mItemRlAppliance_washer))
        assertEquals(listOf("◎ | 0013 | Standby (Wi-Fi)"), rows(activity, 0, R.id.mItemRlAppliance_dryer))
        assertEquals(listOf("City Wash Marienplatz | Rosenstrasse 8,  Munich | 2 x WM, 2 x TD"), rows(activity, 2, R.id.linear_collected_public))
        assertEquals("Lindenhof laundry room", rows(activity, 1, R.id.linear_mybookingprivate).single().substringAfter(" | "))

        list(activity, 1, R.id.linear_mybookingprivate)!!.getChildAt(0).performClick()
        val details = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ReservationDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("4711", details.getStringExtra("BookId"))
        assertEquals("1", details.getStringExtra("LaundryId"))
    }

    /** A status change the machine reports over the live connection shows on the dashboard, also after the connection dropped. */
    @Test
    fun pushedStatusChangeShowsOnTheDashboard() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { rows(activity, 0, R.id.mItemRlAppliance_washer).singleOrNull()?.endsWith("Standby") == true }

        // The socket opens in the background, so the machine's report is repeated until it shows.
        waitUntil {
            HiSmart.instance.deviceService().sendCommand("D-1001", "W-1001", mapOf("DeviceStatus" to "3"), {}, {})
            Thread.sleep(50)
            rows(activity, 0, R.id.mItemRlAppliance_washer).single().contains("Paused")
        }

        // The connection drops: the app connects again after its 5 s timer and the next report shows.
        val client = AskoViewModel::class.java.getDeclaredField("myOkHttpClient").apply { isAccessible = true }
        (client.get(AskoViewModelProvider.getAskoViewModel(activity)) as OkHttpClient).dispatcher.cancelAll()
        settle {
            HiSmart.instance.deviceService().sendCommand("D-1001", "W-1001", mapOf("DeviceStatus" to "2"), {}, {})
            Thread.sleep(50)
            rows(activity, 0, R.id.mItemRlAppliance_washer).single().contains("Running")
        }
    }
}
