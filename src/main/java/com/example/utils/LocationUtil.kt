package com.example.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import java.util.Locale

object LocationUtil {

    interface LocationCallBack {
        fun onSuccess(location: Location?)
        fun onFail(msg: String?)
    }

    /**
     * Answers with the newest location the enabled providers last fixed, or fails when there is
     * none or location permission is missing.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(context: Context, callBack: LocationCallBack) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callBack.onFail("no location permission")
            return
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
        if (location != null) {
            callBack.onSuccess(location)
        } else {
            callBack.onFail("no location")
        }
    }

    /**
     * A coordinate with six decimals; text that is not a number is returned unchanged.
     */
    fun save6decimal(value: String): String =
        value.trim().toDoubleOrNull()?.let { String.format(Locale.US, "%.6f", it) } ?: value

    fun verifyLat(value: String): Boolean = value.trim().toDoubleOrNull()?.let { it in -90.0..90.0 } ?: false

    fun verifyLong(value: String): Boolean = value.trim().toDoubleOrNull()?.let { it in -180.0..180.0 } ?: false
}
