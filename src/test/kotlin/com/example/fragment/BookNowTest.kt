/*
 * Robolectric tests of the Book now tab. Each test starts the local cloud with the seed user
 * signed in at a given GPS point and hosts the fragment in BookNowHost. It waits for the lists to
 * fill, then checks the row texts and the screens a tap starts. The map is replaced by shadows
 * that record markers and the camera target. The maps and common Play Services packages are
 * instrumented so those shadows take effect.
 */
package com.example.fragment

import android.app.Application
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.zalmevik.connect_life.host.ShadowPlayServicesAvailability
import com.zalmevik.connect_life.host.ShadowSupportMapFragment
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.GoogleMapActivity
import com.zalmevik.connectlifelaundry.activity.LocationDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowSupportMapFragment::class, ShadowPlayServicesAvailability::class],
    instrumentedPackages = ["com.google.android.gms.maps", "com.google.android.gms.common"])
class BookNowTest {
    /**
     * Nullable so tearDown still works when a test fails before the server has started.
     */
    private var server: CloudServer? = null

    @After
    fun tearDown() {
        // Runs after every test, whether it passed or failed, so no server is left running for the
        // next one.
        server?.shutdown()
    }

    @Test
    fun privateRoomsNearestFirst() {
        server = startSignedInAt(48.1301, 11.5812) // by the Isar, Erhardtstrasse
        val host = Robolectric.buildActivity(BookNowHost::class.java).setup().get()
        val list = host.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The list fills from an asynchronous reply, so settle runs the looper until both rooms
        // are present.
        settle { list.adapter!!.itemCount == 2 }
        assertEquals("Isarblick laundry room", list.row(0).text(R.id.tv_content))
        assertEquals("Erhardtstrasse 3,  Munich", list.row(0).text(R.id.tv_contentsec))
        assertEquals("Lindenhof laundry room", list.row(1).text(R.id.tv_content))

        // Tapping a row starts the details screen with the room id and the name of the page it
        // came from.
        list.row(0).performClick()
        val details = shadowOf(host).nextStartedActivity
        assertEquals(LocationDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("2", details.getStringExtra("LaundryId"))
        assertEquals("privateBookNow", details.getStringExtra("lastPage"))
    }

    @Test
    fun favouritesFirstThenNearAndAKeywordSearch() {
        server = startSignedInAt(48.1366, 11.5748) // Marienplatz
        val host = Robolectric.buildActivity(BookNowHost::class.java).setup().get()
        // Clicking the container's second child switches from the private list to the public list
        // checked below.
        host.findViewById<LinearLayout>(R.id.mLLBookNowContainer).getChildAt(1).performClick()
        val list = host.findViewById<RecyclerView>(R.id.mRecyclerView_public_book_now)
        settle { list.adapter!!.itemCount == 2 }
        // Row 0 carries the FAVOURITES header and row 1 the Near header, so saved rooms come
        // before nearby ones.
        assertEquals(listOf("FAVOURITES", "City Wash Marienplatz", "Rosenstrasse 8, Munich"),
            listOf(R.id.tv_extraIdTypeName, R.id.mItemLaundryName, R.id.mItemLaundryAddress).map { list.row(0).text(it) })
        assertEquals(listOf("Near", "Waschsalon Schwabing"),
            listOf(R.id.tv_extraIdTypeName, R.id.mItemLaundryName).map { list.row(1).text(it) })

        host.findViewById<EditText>(R.id.txt_keyword).setText("Rosen")
        // The search icon does not filter the list; it starts the map screen and passes the typed
        // keyword on.
        host.findViewById<android.view.View>(R.id.imgview_mapsearch).performClick()
        val search = shadowOf(host).nextStartedActivity
        assertEquals(GoogleMapActivity::class.java.name, search.component!!.className)
        // The map activity is built from the started intent so that it receives the keyword.
        val map = Robolectric.buildActivity(GoogleMapActivity::class.java, search).setup().get()
        // the rooms are marked, the last one drawn being Schwabing; the keyword then sends the camera to the match
        settle { ShadowSupportMapFragment.markers.size == 2 }
        assertEquals("Rosen", map.window.decorView.text(R.id.tv_searchcontent))
        // The expected target is the same point the test placed the device at in startSignedInAt.
        assertEquals(LatLng(48.1366, 11.5748), ShadowSupportMapFragment.cameraTarget)
    }
}
