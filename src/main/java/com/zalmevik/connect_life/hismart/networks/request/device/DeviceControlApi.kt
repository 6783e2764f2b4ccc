/*
 * Declares three device-control endpoints for Retrofit, each a POST whose caller builds the
 * RequestBody. sendCommand is answered with only the common codes, while queryDeviceProperty and
 * queryDeviceOnline parse their replies as DevicePropertyResult and DeviceStatusResult, all
 * wrapped in HiResult.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DevicePropertyResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Commands to the appliances and their live state.
 */
interface DeviceControlApi {
    @POST("/device-control/sendCommand")
    fun sendCommand(@Body params: RequestBody): Flowable<HiResult<HiResponse>>

    @POST("/device-control/queryDeviceProperty")
    fun queryDeviceProperty(@Body params: RequestBody): Flowable<HiResult<DevicePropertyResult>>

    @POST("/device-control/queryDeviceOnline")
    fun queryDeviceOnline(@Body params: RequestBody): Flowable<HiResult<DeviceStatusResult>>
}
