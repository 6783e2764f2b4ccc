// Host piece (Robolectric): Google Play services draws the map, and this host has none. The shadow
// hands getMapAsync's callback a GoogleMap at once, as Play services would once the map is up; its
// delegate draws nothing and keeps the markers added and the camera's last target for the tests.
// ShadowPlayServicesAvailability answers what this host is: Play services missing (the manifest
// does not carry the Play services version tag that the libraries' manifests would merge in).
package com.zalmevik.connect_life.host

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(SupportMapFragment::class)
class ShadowSupportMapFragment {

    @Implementation
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate::class.java))
        callback.onMapReady(GoogleMap(delegate(IGoogleMapDelegate::class.java)))
    }

    companion object {
        /** The markers on the map now. */
        val markers = ArrayList<MarkerOptions>()

        /** Where the camera was last sent. */
        var cameraTarget: LatLng? = null

        /** A delegate of the map's internal interfaces: it records markers and camera targets. */
        private fun <T> delegate(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            when (method.name) {
                "addMarker" -> markers.add(args[0] as MarkerOptions)
                "clear" -> markers.clear()
                "newLatLng", "newLatLngZoom" -> cameraTarget = args[0] as LatLng
                "toString" -> return@newProxyInstance type.simpleName
            }
            when (val returns = method.returnType) {
                java.lang.Boolean.TYPE -> false
                java.lang.Integer.TYPE -> 0
                java.lang.Float.TYPE -> 0f
                java.lang.Long.TYPE -> 0L
                java.lang.Double.TYPE -> 0.0
                else -> if (returns.isInterface) delegate(returns) else null
            }
        })
    }
}

@Implements(GooglePlayServicesUtilLight::class)
class ShadowPlayServicesAvailability {
    companion object {
        @JvmStatic
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SERVICE_MISSING
    }
}
