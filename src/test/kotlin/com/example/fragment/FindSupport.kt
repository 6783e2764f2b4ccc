/*
 * Shared helpers for the Book now tests. They include a host activity that holds BookNowFragment
 * and a setup that starts the local cloud, signs in and fakes a GPS fix. There is also a
 * looper-driven wait, plus accessors for laid-out RecyclerView rows and their texts.
 */
package com.example.fragment

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.businessbase.AskoViewModelProvider
import com.example.businessbase.BaseAskoVMActivity
import com.zalmevik.connect_life.host.ShadowSupportMapFragment
import com.zalmevik.connect_life.hismart.signInSeedUser
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.CloudServer
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Holds the Book now tab, as MainActivity's tab does. */
class BookNowHost : BaseAskoVMActivity() {
    /**
     * Ignores any layout it is given, so the fragment added in initWidgets is the only content.
     */
    override fun setContentView(layoutResID: Int) {}

    override fun initWidgets() {
        super.initWidgets()
        // commitNow attaches the fragment right away rather than on a later pass of the looper.
        supportFragmentManager.beginTransaction().add(android.R.id.content, BookNowFragment()).commitNow()
    }
}

/** The stand-in started, the seed user signed in, location allowed and the device at the point. */
fun startSignedInAt(latitude: Double, longitude: Double): CloudServer {
    val server = startCloud()
    val application: Application = RuntimeEnvironment.getApplication()
    ARouter.init(application)
    // Clears the view model and the recorded map markers, because both are held across tests and
    // would carry over from an earlier run.
    AskoViewModelProvider.clearAskoViewModel()
    ShadowSupportMapFragment.markers.clear()
    signInSeedUser()
    // Location needs three things: the permission, an enabled GPS provider and a simulated fix
    // stamped with the current time.
    shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val locationManager = application.getSystemService(LocationManager::class.java)
    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
    })
    return server
}

/** Runs the main looper, its clock moving on (animations, replies), until the condition holds. */
fun settle(condition: () -> Boolean) = waitUntil {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    condition()
}

/** Row i of the list, laid out. */
fun RecyclerView.row(i: Int): View {
    // RecyclerView creates view holders only for laid-out positions, so it is measured and laid
    // out at 1080 by 1920 first. The !! fails when row i falls outside that area.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/**
 * Throws when the view has no TextView with that id.
 */
fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
