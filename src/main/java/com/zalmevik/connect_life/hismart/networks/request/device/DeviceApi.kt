/*
 * Declares the device and laundry endpoints for Retrofit, which builds the implementation at
 * runtime from the annotations. Each method sends one request per subscription and emits the reply
 * wrapped in HiResult, whose response carries either a typed payload or just the common codes. GET
 * methods put every map entry into the URL query, and POST methods send the given RequestBody
 * unchanged, so the caller sets its content and media type. The leading slash in each path makes
 * Retrofit resolve it from the host root, dropping any path that the base URL has.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.account.model.JuUserProfile
import com.zalmevik.connect_life.hismart.networks.request.appupdate.model.AppUpdateInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.AddBookInfoWithApplianceResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceListResult2
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceProfileResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.AvailableProgramListResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookByDeteResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrodListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrodResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.CollectionLaundryListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceDoorStatusResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetDeviceIdResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPrivateResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPublicResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetUserDeviceDetailsResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.JuLaundryDetails
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ScanCodePastAvailableTimeResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusParamsResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusTransferTimeResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.UnlockStatusResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.UpgradeInfoResult
import com.zalmevik.connect_life.hismart.networks.request.language.model.RegionResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The device and laundry calls: GET with the parameter map as query where DeviceServiceImpl builds
 * a map, POST with a JSON body where it builds a body.
 */
interface DeviceApi {
    /**
     * Lists the user's appliances; its ApplianceListResult is the type from which
     * GetApplianceListSuccessConsumer and GetApplianceListWithProperty1 read deviceInfoList.
     * Retrofit URL-encodes each map key and value because the map is not marked encoded, and an
     * empty map sends no query string.
     */
    @GET("/device/getApplianceList")
    fun getApplianceList(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<ApplianceListResult>>

    @GET("/device/getApplianceProfile")
    fun getApplianceProfile(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<ApplianceProfileResult>>

    /**
     * Body calls like this one take a prebuilt RequestBody, so the JSON and its media type come
     * from the caller; a reply with only the common codes maps to HiResponse.
     */
    @POST("/device/updateApplianceProfile")
    fun updateApplianceProfile(@Body params: RequestBody): Flowable<HiResult<HiResponse>>

    @POST("/device/bindAppliance")
    fun bindAppliance(@Body params: RequestBody): Flowable<HiResult<HiResponse>>

    /**
     * Posts a body and parses the reply as DeviceStatusListResult; the method name copies the
     * snake_case path.
     */
    @POST("/device/get_appliance_status")
    fun get_appliance_status(@Body params: RequestBody): Flowable<HiResult<DeviceStatusListResult>>

    /**
     * The reply's AppUpdateInfo is what GetAppUpdateInfoSuccessConsumer logs and hands on.
     */
    @POST("/device/getAppUpdateInfo")
    fun getAppUpdateInfo(@Body params: RequestBody): Flowable<HiResult<AppUpdateInfo>>

    /**
     * Parses into ApplianceListResult2, a different type from getApplianceList, so the two
     * appliance list replies are read separately.
     */
    @GET("/device/get_customer_device_list_info")
    fun get_customer_device_list_info(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<ApplianceListResult2>>

    @GET("/device/getStatusTransferTime")
    fun getStatusTransferTime(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<StatusTransferTimeResult>>

    @GET("/device/getProgramParams")
    fun getProgramParams(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<StatusParamsResult>>

    @POST("/device/getnearlaundry")
    fun getnearlaundry(@Body params: RequestBody): Flowable<HiResult<LaundryListResult>>

    /**
     * Adding a laundry is a GET, so its parameters travel in the URL query; the reply carries only
     * the common codes, which AddCustomerLaundrySuccessConsumer passes on.
     */
    @GET("/device/addCustomerLaundry")
    fun addCustomerLaundry(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<HiResponse>>

    /**
     * The reply's BookRecrodResult is what AddBookInfoSuccessConsumer unwraps; booking with an
     * appliance goes through the POST addBookInfoWithAppliance instead, which has its own result
     * type.
     */
    @GET("/device/addBookInfo")
    fun addBookInfo(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<BookRecrodResult>>

    /**
     * cancelBook sends its parameters as a query, while cancelBookNew below posts a body; both
     * return only the common codes.
     */
    @GET("/device/cancelBook")
    fun cancelBook(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<HiResponse>>

    @POST("/device/cancelBookNew")
    fun cancelBookNew(@Body params: RequestBody): Flowable<HiResult<HiResponse>>

    @GET("/device/unLockDevice")
    fun unLockDevice(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<HiResponse>>

    @GET("/device/getBookInfoByCustomerid")
    fun getBookInfoByCustomerid(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<BookRecrodListResult>>

    @GET("/device/getBookInfoByDate")
    fun getBookInfoByDate(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<BookByDeteResult>>

    @GET("/device/getStatusInfoPrivate")
    fun getStatusInfoPrivate(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<GetStatusInfoPrivateResult>>

    @GET("/device/getStatusInfoPublic")
    fun getStatusInfoPublic(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<GetStatusInfoPublicResult>>

    /**
     * Its AddBookInfoWithApplianceResult carries a resultCode, which
     * AddBookInfoWithApplianceSuccessConsumer only logs when it is non-zero.
     */
    @POST("/device/addBookInfoWithAppliance")
    fun addBookInfoWithAppliance(@Body params: RequestBody): Flowable<HiResult<AddBookInfoWithApplianceResult>>

    @GET("/device/getCollectedLaundry")
    fun getCollectedLaundry(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<CollectionLaundryListResult>>

    @GET("/device/removeCustomerLaundry")
    fun removeCustomerLaundry(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<HiResponse>>

    @GET("/device/getLaundryDetails")
    fun getLaundryDetails(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<JuLaundryDetails>>

    @GET("/device/getRegionByLang2")
    fun getRegionByLang2(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<RegionResult>>

    /**
     * The profile arrives as JuUserProfile, a result code beside the UserProfile holder.
     */
    @GET("/device/get_user_profile")
    fun get_user_profile(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<JuUserProfile>>

    @POST("/device/unbindAppliance")
    fun unbindAppliance(@Body params: RequestBody): Flowable<HiResult<HiResponse>>

    @POST("/device/updateDeviceCustomInfo")
    fun updateDeviceCustomInfo(@Body params: RequestBody): Flowable<HiResult<HiResponse>>

    /**
     * Unlike otaConfirmUpgrade, a GET answered with only the common codes, this posts a body and
     * returns UpgradeInfoResult.
     */
    @POST("/device/otaCheckWifiDeviceVersion")
    fun otaCheckWifiDeviceVersion(@Body params: RequestBody): Flowable<HiResult<UpgradeInfoResult>>

    @GET("/device/otaConfirmUpgrade")
    fun otaConfirmUpgrade(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<HiResponse>>

    @GET("/device/getDeviceDoorStatus")
    fun getDeviceDoorStatus(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<DeviceDoorStatusResponse>>

    @GET("/device/getAvailableProgramList")
    fun getAvailableProgramList(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<AvailableProgramListResponse>>

    /**
     * Setting a program and starting the machine are two separate query calls, each answered with
     * only the common codes.
     */
    @GET("/device/setProgramToDevice")
    fun setProgramToDevice(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<HiResponse>>

    @GET("/device/startMachine")
    fun startMachine(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<HiResponse>>

    @GET("/device/scanCodePastAvailableTime")
    fun scanCodePastAvailableTime(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<ScanCodePastAvailableTimeResponse>>

    @GET("/device/directUseAppliance")
    fun directUseAppliance(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<HiResponse>>

    @GET("/device/applyPreSession")
    fun applyPreSession(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<HiResponse>>

    @GET("/device/getUserDeviceDetails")
    fun getUserDeviceDetails(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<GetUserDeviceDetailsResponse>>

    @GET("/device/openSession")
    fun openSession(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<HiResponse>>

    /**
     * Answered with only the common codes; DeleteBindDevicesSuccessConsumer skips its callback
     * when the result or its response is null.
     */
    @POST("/device/deleteBindDevices")
    fun deleteBindDevices(@Body params: RequestBody): Flowable<HiResult<HiResponse>>

    @GET("/device/getUnlockStatus")
    fun getUnlockStatus(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<UnlockStatusResponse>>

    @GET("/device/getDeviceId")
    fun getDeviceId(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<GetDeviceIdResponse>>

    /**
     * Shares BookRecrodListResult with getBookInfoByCustomerid, so one model parses both booking
     * lists.
     */
    @GET("/device/getUsingBookInfoByCustomerid")
    fun getUsingBookInfoByCustomerid(@QueryMap params: @JvmSuppressWildcards Map<String, String>): Flowable<HiResult<BookRecrodListResult>>
}
