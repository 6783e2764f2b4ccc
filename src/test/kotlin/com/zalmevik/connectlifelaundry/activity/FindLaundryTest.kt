/*
 * Drives the laundry-finding screens under Robolectric against a CloudServer signed in at the
 * coordinates in here. The first test goes from the map search, through the result cards and the
 * list screen, to the details screen. The second test filters the list screen. The third checks a
 * room's details, toggles its favourite and moves on to the calendar. The map fragment and Play
 * services availability are replaced by shadows, and the listed GMS packages are instrumented so
 * those shadows take effect. The first test polls the markers the map shadow records. Each test
 * assigns server, and tearDown shuts it down.
 */
package com.zalmevik.connectlifelaundry.activity

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.fragment.row
import com.example.fragment.settle
import com.example.fragment.startSignedInAt
import com.example.fragment.text
import com.zalmevik.connect_life.host.ShadowPlayServicesAvailability
import com.zalmevik.connect_life.host.ShadowSupportMapFragment
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connectlifelaundry.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowSupportMapFragment::class, ShadowPlayServicesAvailability::class],
    instrumentedPackages = ["com.google.android.gms.maps", "com.google.android.gms.common"])
class FindLaundryTest {
    /**
     * Nullable because JUnit builds a new instance for each test, so tearDown finds null when a
     * test fails before it starts a server.
     */
    private var server: CloudServer? = null
    /**
     * Latitude and longitude travel as string extras. Every use copies the intent with
     * Intent(here), so this shared instance is never handed to an activity.
     */
    private val here = Intent().putExtra("latitude", "48.1366").putExtra("longitude", "11.5748")

    @After
    fun tearDown() {
        server?.shutdown()
    }

    /**
     * Checks both the target class and the LaundryId extra. The component!! fails the test when
     * the started intent names no class.
     */
    private fun Intent.opens(screen: Class<*>, laundryId: String) {
        assertEquals(screen.name, component!!.className)
        assertEquals(laundryId, getStringExtra("LaundryId"))
    }

    @Test
    fun theMapsCardAndTheListAfterItLeadToTheDetails() {
        server = startSignedInAt(48.1366, 11.5748)
        val map = Robolectric.buildActivity(GoogleMapActivity::class.java, Intent(here)).setup().get()
        // Waits until both nearby laundries are placed as markers, so the search runs over a
        // loaded map.
        settle { ShadowSupportMapFragment.markers.size == 2 }
        map.findViewById<EditText>(R.id.tv_searchcontent).setText("schwabing")
        map.findViewById<View>(R.id.imgview_mapsearch).performClick()
        val cards = map.findViewById<RecyclerView>(R.id.mRecyclerView_DeviceList)
        assertEquals(View.VISIBLE, cards.visibility)
        // Row 1 is the second card of the search result; its book-now button must lead to the
        // details of laundry 4.
        cards.row(1).findViewById<View>(R.id.tv_devicebooknow).performClick()
        shadowOf(map).nextStartedActivity.opens(LocationDetailsActivity::class.java, "4")

        map.findViewById<View>(R.id.tv_seelist).performClick()
        // The intent started by the see-list tap is fed to the list screen, so the list gets
        // exactly the extras the map passed on.
        val list = Robolectric.buildActivity(DeviceListAfterGoogleMapActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.mRecyclerView_DeviceList)
        settle { rows.adapter!!.itemCount == 2 }
        // Row 0's detail text has two spaces after the comma, and the expected string keeps them.
        assertEquals("Rosenstrasse,  Munich", rows.row(0).text(R.id.tv_devicedetail))
        rows.row(0).performClick()
        val next = shadowOf(list).nextStartedActivity
        next.opens(LocationDetailsActivity::class.java, "3")
        val details = Robolectric.buildActivity(LocationDetailsActivity::class.java, next).setup().get()
        // The details load after setup returns, so the test waits for the name before checking the
        // tag.
        settle { details.window.decorView.text(R.id.mTvLaundryName) == "City Wash Marienplatz" }
        assertEquals("PUBLIC", details.window.decorView.text(R.id.regular_tag))
    }

    @Test
    fun aListSearchThatFindsNothing() {
        server = startSignedInAt(48.1366, 11.5748)
        val list = Robolectric.buildActivity(DeviceListAfterGoogleMapActivity::class.java, Intent(here)).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.mRecyclerView_DeviceList)
        // The list starts with the two laundries the map showed.
        settle { rows.adapter!!.itemCount == 2 }
        list.findViewById<EditText>(R.id.extrabold_searchcontent).setText("Nowhere street")
        // Typing filters the rows as the text changes, with no search tap. Clearing the text below
        // brings both rows back.
        assertEquals(0, rows.adapter!!.itemCount)
        list.findViewById<EditText>(R.id.extrabold_searchcontent).setText("")
        assertEquals(2, rows.adapter!!.itemCount)
    }

    @Test
    fun theDetailsOfARoomAndItsFavouriteOnAndOff() {
        server = startSignedInAt(48.1366, 11.5748)
        val intent = Intent(RuntimeEnvironment.getApplication(), LocationDetailsActivity::class.java)
            .putExtra("LaundryId", "1").putExtra("lastPage", "privateBookNow").putExtra("collected", false)
        val details = Robolectric.buildActivity(LocationDetailsActivity::class.java, intent).setup().get()
        val screen = details.window.decorView
        settle { screen.text(R.id.mTvLaundryName) == "Lindenhof laundry room" }
        assertEquals(listOf("PRIVATE", "Sendlinger Strasse 12,  Munich", "Telephone: +49 89 1234567",
            "E-mail: huber@lindenhof.example", "Mon-Sun", "07:00-22:00", "2 x", "1 x"),
            listOf(R.id.regular_tag, R.id.mTvAddress, R.id.mTvServices, R.id.regulartv_email, R.id.tvMon, R.id.mMonTime,
                R.id.mTvWashingNumber, R.id.mTvDryingNumber).map { screen.text(it) })

        // Held by reference. The checks below rely on the server changing this collection in place
        // rather than replacing it.
        val favourites = server!!.state.favourites.getValue("1001")
        screen.findViewById<View>(R.id.img_addto_favorite).performClick()
        // Waiting on the activity's collected flag means the collection is read only after the
        // screen has taken the server's answer.
        settle { details.collected }
        assertTrue(1 in favourites)
        screen.findViewById<View>(R.id.img_addto_favorite).performClick()
        settle { !details.collected }
        assertFalse(1 in favourites)

        // Next opens the calendar for the same laundry and passes on its weeks string unchanged.
        screen.findViewById<View>(R.id.mNext).performClick()
        val calendar = shadowOf(details).nextStartedActivity
        calendar.opens(CalendarActivity::class.java, "1")
        assertEquals("1234560", calendar.getStringExtra("weeks"))
    }
}
