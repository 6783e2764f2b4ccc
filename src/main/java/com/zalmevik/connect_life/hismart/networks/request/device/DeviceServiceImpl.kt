/*
 * Sends appliance, booking, laundry, program, session and OTA requests to the cloud and hands the
 * results back through callbacks. Each request is built from string maps or JSON bodies made by
 * ParameterUtils, sent through one of two Retrofit interfaces created once per instance, and
 * returned as the Disposable of its subscription. Most public methods subscribe on the RxJava IO
 * scheduler and observe on the Android main thread, so the network work runs off the UI thread and
 * the success and failure consumer objects run on the main thread. The private Flowable helpers
 * build a request without subscribing, so public methods and the combined appliance-list chain can
 * reuse them.
 */
package com.zalmevik.connect_life.hismart.networks.request.device

import android.text.TextUtils
import com.google.gson.Gson
import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.hismart.networks.parameters.ParameterUtils
import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.account.model.JuUserProfile
import com.zalmevik.connect_life.hismart.networks.request.appupdate.model.AppUpdateInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.AddBookInfoWithApplianceResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceListResult2
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceProfile
import com.zalmevik.connect_life.hismart.networks.request.device.model.AvailableProgramListResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookByDeteResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrodListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrodResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.CollectionLaundryListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceDoorStatusResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.DevicePropertyBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.DevicePropertyResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetDeviceIdResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPrivateResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPublicResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetUserDeviceDetailsResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.JuLaundryDetails
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryListResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ScanCodePastAvailableTimeResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.SimpleDeviceBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.SimpleDeviceLowerBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusParamsResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusTransferTimeResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.UnlockStatusResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.UpgradeInfo
import com.zalmevik.connect_life.hismart.networks.request.language.model.RegionResult
import com.zalmevik.connect_life.hismart.networks.request.url.CloudService
import com.zalmevik.connect_life.hismart.networks.retrofit.RetrofitUtils
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.reactivestreams.Publisher

/**
 * Holds no mutable state beyond the two API proxies, so one instance can serve many concurrent
 * calls; each call returns its own Disposable, which the caller must dispose to stop an in-flight
 * request from reaching its callbacks.
 */
class DeviceServiceImpl : IDeviceService {

    /**
     * Proxy for the DEVICE host, used by nearly every request here; the host URL is read from
     * HiNetWorks once, when this instance is constructed, so a host change made later is not seen
     * by this object.
     */
    private val deviceApi: DeviceApi =
        RetrofitUtils.getRetrofit(HiNetWorks.instance.getHostUrl(CloudService.DEVICE)).create(DeviceApi::class.java)
    /**
     * Separate proxy for the DEVICE_INTERACTIVE host; only sendCommand and the property and online
     * queries go through it, so those must stay on this field rather than deviceApi.
     */
    private val deviceControlApi: DeviceControlApi =
        RetrofitUtils.getRetrofit(HiNetWorks.instance.getHostUrl(CloudService.DEVICE_INTERACTIVE))
            .create(DeviceControlApi::class.java)

    /**
     * Fetches the bound appliance list with no extra query parameters and hands the network result
     * to GetApplianceListSuccessConsumer, or any error to GetApplianceListFailureConsumer.
     */
    override fun getApplianceList(
        success: (dataList: List<DeviceInfo>) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        // An empty map is passed, so the query holds only what ParameterUtils.createParamMap adds
        // on its own; this is the same request that makeEmptyBaseParamRequest builds.
        val dispose = deviceApi.getApplianceList(ParameterUtils.createParamMap(mapOf()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetApplianceListSuccessConsumer(success),
                GetApplianceListFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Runs three requests in sequence: the appliance list, then an online-status query for those
     * devices, then a property query. Each step folds its answer into the DeviceInfo list before
     * the next step starts. Any error in any step ends the chain and goes only to the failure
     * consumer, so success fires once, with the fully merged list or not at all.
     */
    override fun getApplianceListWithProperty(
        success: (dataList: List<DeviceInfo>) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        // The map and both flatMaps sit before observeOn, so the list conversion and both
        // follow-up requests run off the main thread; moving observeOn earlier would put that work
        // on the UI thread.
        val dispose = deviceApi.getApplianceList(ParameterUtils.createParamMap(mapOf()))
            .subscribeOn(Schedulers.io())
            .map(GetApplianceListWithProperty1)
            .flatMap(object : Function<List<DeviceInfo>, Publisher<out List<DeviceInfo>>> {
                // Receives the list produced by GetApplianceListWithProperty1 and swaps it for a
                // Publisher that emits the same devices after online status is merged in by
                // OnlineStatusMapper.
                override fun apply(it: List<DeviceInfo>): Publisher<out List<DeviceInfo>> {
                    // Reduces each device to its deviceId and wifiId pair; for example, three
                    // appliances give three SimpleDeviceBean entries. An empty list still produces
                    // a request, with an empty devices array.
                    val simpleList = it.map { device ->
                        SimpleDeviceBean(device.deviceId, device.wifiId)
                    }
                    // Logged at error level so the pair list is visible whatever log level filter
                    // is set.
                    LoggerUtil.e("getApplianceListWithProperty simpleList: $simpleList")
                    // OnlineStatusMapper is given the list `it` so it can match the returned
                    // statuses against the same devices; the result is one List<DeviceInfo> that
                    // is passed downstream.
                    return queryDeviceOnlineFlowable(simpleList)
                        .map(OnlineStatusMapper(it))
                }

            })
            .flatMap(object : Function<List<DeviceInfo>, Publisher<out List<DeviceInfo>>> {
                // Second stage; `it` here is the list already carrying online status, so the
                // property data is merged on top of it rather than on the raw list.
                override fun apply(it: List<DeviceInfo>): Publisher<out List<DeviceInfo>> {
                    val simpleList = it.map { device ->
                        SimpleDeviceBean(device.deviceId, device.wifiId)
                    }
                    // Same pairing as the online stage, sent to the property endpoint;
                    // PropertyStatusMapper receives the current list so the final emission holds
                    // both online status and properties.
                    return queryDevicePropertyFlowable(simpleList)
                        .map(PropertyStatusMapper(it))
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetApplianceListWithPropertySuccessConsumer(success),
                GetApplianceListWithPropertyFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Reads one appliance's profile by deviceId and wifiId as query parameters; the success
     * callback type allows a null ApplianceProfile.
     */
    override fun getApplianceProfile(
        deviceId: String,
        wifiId: String,
        success: (applianceProfile: ApplianceProfile?) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getApplianceProfile(
            ParameterUtils.createParamMap(
                mapOf(
                    "deviceId" to deviceId,
                    "wifiId" to wifiId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetApplianceProfileSuccessConsumer(success),
                GetApplianceProfileFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Updates purchase and warranty details for an appliance. The four plain fields go in as
     * strings, and applianceMedia, when not empty, is sent as a nested JSON object instead of a
     * string.
     */
    override fun updateApplianceProfile(
        wifiId: String,
        auId: String,
        purchaseDate: String,
        warrantyEndDate: String,
        applianceMedia: String,
        success: (result: Boolean) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        // Building the body is the only step that can throw here, because only the JSONObject
        // constructor parses caller text; an early return is needed because there is no valid body
        // to send.
        val bodyParams: RequestBody = try {
            ParameterUtils.createParamBodySpec(
                mapOf(
                    "wifiId" to wifiId,
                    "auId" to auId,
                    "purchaseDate" to purchaseDate,
                    "warrantyEndDate" to warrantyEndDate
                ),
                if (!TextUtils.isEmpty(applianceMedia)) {
                    // applianceMedia must be JSON object text; a value such as plain words or a
                    // JSON array makes JSONObject throw JSONException, which leads to the catch
                    // below.
                    mapOf("applianceMedia" to JSONObject(applianceMedia))
                } else {
                    // An empty or null applianceMedia (TextUtils.isEmpty covers both) leaves the
                    // media field out entirely rather than sending an empty object.
                    emptyMap()
                }
            )
        } catch (e: JSONException) {
            // If parsing fails, nothing is sent and the parse error goes to the failure callback
            // on the main thread.
            return Flowable.error<Boolean>(e)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { failure(it) })
        }
        // Reached only when the body was built, so the request and its consumers run only for
        // valid input.
        return deviceApi.updateApplianceProfile(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UpdateApplianceProfileSuccessConsumer(success),
                UpdateApplianceProfileFailureConsumer(failure)
            )
    }

    /**
     * Binds one appliance to the account by deviceId, sent as a JSON body rather than as query
     * parameters.
     */
    override fun bindAppliance(
        deviceId: String,
        success: (response: HiResponse) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {

        // The map holds only plain strings, so the JSONException catch is a fallback path; if
        // taken, the request is still sent, built from the no-argument createParamBodySpec instead
        // of reporting the error.
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                mapOf(
                    "deviceId" to deviceId,
                )
            )
        } catch (e: JSONException) {
            // No-argument body, so the deviceId is not in the request sent on this path.
            ParameterUtils.createParamBodySpec()
        }
        val dispose = deviceApi.bindAppliance(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BindApplianceSuccessConsumer(success),
                BindApplianceFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Asks for the status of several appliances in one call; the list is serialized into a
     * "devices" JSON array, passed as the third argument, the slot the calls here use for array
     * values.
     */
    override fun get_appliance_status(
        devices: List<SimpleDeviceLowerBean>,
        success: (response: DeviceStatusListResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        // Gson writes the list as JSON array text, and JSONArray parses it back so the body holds
        // a real array, not a quoted string.
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                null,
                null,
                mapOf(
                    "devices" to JSONArray((Gson().toJson(devices)))
                )
            )
        } catch (e: JSONException) {
            // On a parse failure the request still goes out, without the devices array, instead of
            // reaching the failure consumer.
            ParameterUtils.createParamBodySpec()
        }
        // Returned directly rather than through a local variable; the Disposable behaves the same
        // as in the other methods.
        return deviceApi.get_appliance_status(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Get_appliance_statusSuccessConsumer(success),
                Get_appliance_statusFailureConsumer(failure)
            )
    }

    /**
     * Asks whether an app update exists for the given version, language, app id and OS; the two
     * Int values are converted to decimal strings, for example versionCode 120 becomes "120".
     */
    override fun getAppUpdateInfo(
        versionCode: Int,
        appLanguage: Int,
        appId: String,
        appOs: String,
        success: (appUpdateInfo: AppUpdateInfo) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {

        // Body fields are all strings, so the JSONException fallback, which sends the no-argument
        // body, is not reached by these inputs.
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                mapOf(
                    "versionCode" to versionCode.toString(),
                    "appLanguage" to appLanguage.toString(),
                    "appId" to appId,
                    "appOs" to appOs
                )
            )
        } catch (e: JSONException) {
            ParameterUtils.createParamBodySpec()
        }
        val dispose = deviceApi.getAppUpdateInfo(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetAppUpdateInfoSuccessConsumer(success),
                GetAppUpdateInfoFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Builds the same update-info request as getAppUpdateInfo but returns the raw Flowable with no
     * scheduler or subscriber, so the caller chooses threading and must subscribe for the request
     * to run.
     */
    private fun getAppUpdateInfoFlowable(
        versionCode: Int,
        appLanguage: Int,
        appId: String,
        appOs: String
    ): Flowable<HiResult<AppUpdateInfo>> {
        // Identical body construction to getAppUpdateInfo; the two must be changed together so
        // both paths send the same fields.
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                mapOf(
                    "versionCode" to versionCode.toString(),
                    "appLanguage" to appLanguage.toString(),
                    "appId" to appId,
                    "appOs" to appOs
                )
            )
        } catch (e: JSONException) {
            ParameterUtils.createParamBodySpec()
        }
        // Nothing is sent until the returned Flowable is subscribed.
        return deviceApi.getAppUpdateInfo(bodyParams)
    }

    /**
     * Fetches the device list for one customerId, passed as a query parameter.
     */
    override fun get_customer_device_list_info(
        customerId: String,
        success: (applianceListResult: ApplianceListResult2) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose =
            deviceApi.get_customer_device_list_info(ParameterUtils.createParamMap(mapOf("customerId" to customerId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Get_customer_device_list_infoSuccessConsumer(success),
                    Get_customer_device_list_infoFailureConsumer(failure)
                )

        return dispose
    }

    /**
     * Looks up a transfer time for one status key and value at a given timestamp on one wifiId;
     * all four values are passed through as strings without checks.
     */
    override fun getStatusTransferTime(
        statusKey: String,
        statusValue: String,
        timestamp: String,
        wifiId: String,
        success: (dataList: StatusTransferTimeResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getStatusTransferTime(
            ParameterUtils.createParamMap(
                mapOf(
                    "statusKey" to statusKey,
                    "statusValue" to statusValue,
                    "timestamp" to timestamp,
                    "wifiId" to wifiId
                )
            )
        )

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetStatusTransferTimeSuccessConsumer(success),
                GetStatusTransferTimeFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Requests program parameters for one device position, identified by deviceId, positionId and
     * wifiId.
     */
    override fun getProgramParams(
        deviceId: String,
        positionId: String,
        wifiId: String,
        success: (dataList: StatusParamsResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getProgramParams(
            ParameterUtils.createParamMap(

                mapOf(
                    "deviceId" to deviceId,
                    "positionId" to positionId,
                    "wifiId" to wifiId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetProgramParamsSuccessConsumer(success),
                GetProgramParamsFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Searches for nearby laundries with paging. All six arguments, including coordinates and page
     * numbers, are passed as strings, so the caller formats them.
     */
    override fun getNearLaundry(
        type: String,
        latitude: String,
        distance: String,
        pageNum: String,
        pageSize: String,
        longitude: String,
        success: (laundryListResultBean: LaundryListResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        // Uses createParamBody rather than the map or Spec builders, and has no try block, so any
        // exception while building the body is thrown to the caller instead of reaching the
        // failure consumer.
        val dispose = deviceApi.getnearlaundry(
            ParameterUtils.createParamBody(

                mapOf(
                    "type" to type,
                    "latitude" to latitude,
                    "distance" to distance,
                    "pageNum" to pageNum,
                    "pageSize" to pageSize,
                    "longitude" to longitude
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetNearLaundrySuccessConsumer(success),
                GetNearLaundryFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Adds a laundry to a customer's saved list; removeCustomerLaundry sends the same two keys to
     * undo it.
     */
    override fun addCustomerLaundry(
        customerId: String,
        laundryId: String,
        success: (response: HiResponse) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.addCustomerLaundry(
            ParameterUtils.createParamMap(
                mapOf(
                    "customerId" to customerId,
                    "laundryId" to laundryId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AddCustomerLaundrySuccessConsumer(success),
                AddCustomerLaundryFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Creates a booking for a laundry over a time range; start and end times are strings passed
     * through unchanged, and type is forwarded as given.
     */
    override fun addBookInfo(
        customerId: String,
        laundryId: String,
        startTime: String,
        endTime: String,
        type: String,
        success: (bookRecrodResultBean: BookRecrodResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        // The key order in the map does not change which values are sent; endTime listed before
        // startTime is only the insertion order.
        val dispose = deviceApi.addBookInfo(
            ParameterUtils.createParamMap(

                mapOf(
                    "customerId" to customerId,
                    "laundryId" to laundryId,
                    "endTime" to endTime,
                    "startTime" to startTime,
                    "type" to type
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AddBookInfoSuccessConsumer(success),
                AddBookInfoFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Cancels a booking by customerId and bookId as query parameters; cancelBookNew is the
     * JSON-body form keyed by type and bookId.
     */
    override fun cancelBook(
        customerId: String,
        bookId: String,
        success: (response: HiResponse) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.cancelBook(
            ParameterUtils.createParamMap(

                mapOf(
                    "customerId" to customerId,
                    "bookId" to bookId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CancelBookSuccessConsumer(success),
                CancelBookFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Cancels a booking through a JSON body; both Long arguments become decimal strings, for
     * example bookId 9001 is sent as "9001".
     */
    override fun cancelBookNew(
        type: Long,
        bookId: Long,
        success: (response: HiResponse) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {

        // Only string values are built here, so the catch is a fallback path; if taken, the
        // request goes out built from the no-argument body.
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                mapOf(
                    "type" to type.toString(),
                    "bookId" to bookId.toString()
                )
            )
        } catch (e: JSONException) {
            ParameterUtils.createParamBodySpec()
        }
        val dispose = deviceApi.cancelBookNew(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CancelBookNewSuccessConsumer(success),
                CancelBookNewFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Sends an unlock request for one appliance tied to a booking; applianceBookId is converted to
     * its decimal string before going into the query map.
     */
    override fun unLockDevice(
        wifiId: String,
        deviceId: String,
        applianceBookId: Long,
        success: (response: HiResponse) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        // The same booking id is sent under "applianceBookId" by getUnlockStatus, which can follow
        // this call to read the outcome.
        val dispose = deviceApi.unLockDevice(
            ParameterUtils.createParamMap(

                mapOf(
                    "wifiId" to wifiId,
                    "deviceId" to deviceId,
                    "applianceBookId" to applianceBookId.toString()
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UnLockDeviceSuccessConsumer(success),
                UnLockDeviceFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Lists bookings for one customer; getUsingBookInfoByCustomerid sends the same single key to a
     * different endpoint and shares the result type.
     */
    override fun getBookInfoByCustomerid(

        customerId: String,
        success: (bookRecrodResultBean: BookRecrodListResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getBookInfoByCustomerid(
            ParameterUtils.createParamMap(

                mapOf(
                    "customerId" to customerId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetBookInfoByCustomeridSuccessConsumer(success),
                GetBookInfoByCustomeridFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Reads bookings for a customer at one laundry within a start and end time, all as query
     * strings.
     */
    override fun getBookInfoByDate(
        customerId: String,
        laundryId: String,
        startTime: String,
        endTime: String,
        success: (response: BookByDeteResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getBookInfoByDate(
            ParameterUtils.createParamMap(

                mapOf(
                    "customerId" to customerId,
                    "laundryId" to laundryId,
                    "endTime" to endTime,
                    "startTime" to startTime
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetBookInfoByDateSuccessConsumer(success),
                GetBookInfoByDateFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Reads status information for a laundry over a time range; getStatusInfoPublic takes the same
     * three parameters on a different endpoint with a different result type.
     */
    override fun getStatusInfoPrivate(
        laundryId: String,
        startTime: String,
        endTime: String,
        success: (response: GetStatusInfoPrivateResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getStatusInfoPrivate(
            ParameterUtils.createParamMap(

                mapOf(
                    "laundryId" to laundryId,
                    "endTime" to endTime,
                    "startTime" to startTime
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetStatusInfoPrivateSuccessConsumer(success),
                GetStatusInfoPrivateFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Counterpart of getStatusInfoPrivate with identical parameters but a separate endpoint and
     * GetStatusInfoPublicResult.
     */
    override fun getStatusInfoPublic(
        laundryId: String,
        startTime: String,
        endTime: String,
        success: (response: GetStatusInfoPublicResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getStatusInfoPublic(
            ParameterUtils.createParamMap(

                mapOf(
                    "laundryId" to laundryId,
                    "endTime" to endTime,
                    "startTime" to startTime
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetStatusInfoPublicSuccessConsumer(success),
                GetStatusInfoPublicFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Books specific appliances in a laundry at once. Scalar fields are stringified, for example
     * type 2 becomes "2" and a millisecond startTime becomes its digits, and the appliance records
     * go in an "applianceBookList" array.
     */
    override fun addBookInfoWithAppliance(
        laundryId: String,
        type: Int,
        startTime: Long,
        endTime: Long,
        applianceBookList: ArrayList<ApplianceBookRecord>,
        timezone: String,
        success: (response: AddBookInfoWithApplianceResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        // Second argument is null, so the body carries no nested objects, only the flat fields and
        // the array built from the records.
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                mapOf(
                    "laundryId" to laundryId,
                    "type" to type.toString(),
                    "startTime" to startTime.toString(),
                    "endTime" to endTime.toString(),
                    "timezone" to timezone.toString()
                ),
                null,
                mapOf(
                    "applianceBookList" to
                            JSONArray(
                                Gson().toJson(
                                    applianceBookList
                                )
                            )
                )
            )
        } catch (e: JSONException) {
            // If the records cannot be turned into a JSON array, the request still goes out built
            // from the no-argument body, without the booking data.
            ParameterUtils.createParamBodySpec()
        }
        val dispose = deviceApi.addBookInfoWithAppliance(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AddBookInfoWithApplianceSuccessConsumer(success),
                AddBookInfoWithApplianceFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Lists laundries the customer has saved with addCustomerLaundry.
     */
    override fun getCollectedLaundry(
        customerId: String,
        success: (laundryListResultBean: CollectionLaundryListResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getCollectedLaundry(
            ParameterUtils.createParamMap(

                mapOf(
                    "customerId" to customerId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetCollectedLaundrySuccessConsumer(success),
                GetCollectedLaundryFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Removes a saved laundry; it mirrors addCustomerLaundry and sends the same two keys to a
     * different endpoint.
     */
    override fun removeCustomerLaundry(
        customerId: String,
        laundryId: String,
        success: (response: HiResponse) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.removeCustomerLaundry(
            ParameterUtils.createParamMap(

                mapOf(
                    "customerId" to customerId,
                    "laundryId" to laundryId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RemoveCustomerLaundrySuccessConsumer(success),
                RemoveCustomerLaundryFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Reads the details of one laundry by its id.
     */
    override fun getLaundryDetails(
        laundryId: String,
        success: (laundryDetails: JuLaundryDetails) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getLaundryDetails(
            ParameterUtils.createParamMap(

                mapOf(
                    "laundryId" to laundryId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetLaundryDetailsSuccessConsumer(success),
                GetLaundryDetailsFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Reads region data for a language id; the endpoint lives on the DEVICE host even though the
     * result type comes from the language package.
     */
    override fun getRegionByLang2(
        languageId: String,
        success: (applianceListResult: RegionResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getRegionByLang2(
            ParameterUtils.createParamMap(

                mapOf(
                    "languageId" to languageId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetRegionByLang2SuccessConsumer(success),
                GetRegionByLang2FailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Reads a user profile by customerId through the device API host, not an account service.
     */
    override fun get_user_profile(
        customerId: String,
        success: (applianceListResult: JuUserProfile) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.get_user_profile(
            ParameterUtils.createParamMap(

                mapOf(
                    "customerId" to customerId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Get_user_profileSuccessConsumer(success),
                Get_user_profileFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Unbinds an appliance by wifiId and deviceId; the success callback takes a Boolean rather
     * than the raw response.
     */
    override fun unbindAppliance(
        wifiId: String,
        deviceId: String,
        success: (isSuccess: Boolean) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        // Built with createParamBody, with no try block, so a builder exception here is thrown to
        // the caller rather than reaching the failure consumer.
        val dispose = deviceApi.unbindAppliance(
            ParameterUtils.createParamBody(
                mapOf(
                    "wifiId" to wifiId,
                    "deviceId" to deviceId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UnbindApplianceSuccessConsumer(success),
                UnbindApplianceFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Sets a device nickname; the text is passed as given, so an empty nickname is sent as an
     * empty string.
     */
    override fun updateDeviceCustomInfo(
        wifiId: String,
        deviceId: String,
        deviceNickName: String,
        success: (isSuccess: Boolean) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.updateDeviceCustomInfo(
            ParameterUtils.createParamBody(
                mapOf(
                    "wifiId" to wifiId,
                    "deviceId" to deviceId,
                    "deviceNickName" to deviceNickName
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UpdateDeviceCustomInfoSuccessConsumer(success),
                UpdateDeviceCustomInfoFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Sends control properties to a device through the interactive host. The keys here are
     * lowercase "wifiid" and "deviceid", unlike the "wifiId" and "deviceId" used by the other
     * requests, and changing the case changes the field names sent.
     */
    override fun sendCommand(
        deviceid: String,
        wifiid: String,
        properties: Map<String, String>,
        success: (isSuccess: Boolean) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {

        // Properties go in the second argument as one nested object; for example {"power":"1"} is
        // serialized by Gson and parsed by JSONObject into {"properties":{"power":"1"}}.
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                mapOf(
                    "wifiid" to wifiid,
                    "deviceid" to deviceid
                ),
                mapOf(
                    "properties" to JSONObject(
                        Gson().toJson(
                            properties
                        )
                    )
                )
            )
        } catch (e: JSONException) {
            // If the property map cannot be turned into JSON, a command is still sent with the
            // no-argument body, without the target device or properties.
            ParameterUtils.createParamBodySpec()
        }
        // Uses deviceControlApi, not deviceApi, so the command goes to the DEVICE_INTERACTIVE
        // host.
        val dispose = deviceControlApi.sendCommand(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SendCommandSuccessConsumer(success),
                SendCommandFailureConsumer(failure)
            )

        return dispose
    }

    /**
     * Public form of the property query: it subscribes the shared Flowable on IO and delivers on
     * the main thread, unlike the in-chain use in getApplianceListWithProperty.
     */
    override fun queryDeviceProperty(
        devices: List<SimpleDeviceBean>,
        success: (devicePropertyList: List<DevicePropertyBean>) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        // The Flowable from the helper carries no scheduler, so subscribeOn here decides where the
        // request runs.
        val dispose = queryDevicePropertyFlowable(devices)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                QueryDevicePropertySuccessConsumer(success),
                QueryDevicePropertyFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Shared by queryDeviceProperty and the second stage of getApplianceListWithProperty; it only
     * builds the request, so nothing is sent until someone subscribes.
     */
    private fun queryDevicePropertyFlowable(devices: List<SimpleDeviceBean>): Flowable<HiResult<DevicePropertyResult>> {
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                null,
                null,
                mapOf(
                    "devices" to JSONArray((Gson().toJson(devices)))
                )
            )
        } catch (e: JSONException) {
            ParameterUtils.createParamBodySpec()
        }
        // Sent on the interactive host, like sendCommand and the online query.
        return deviceControlApi.queryDeviceProperty(bodyParams)
    }

    /**
     * Public form of the online-status query, scheduled on IO with results delivered on the main
     * thread.
     */
    override fun queryDeviceOnline(
        devices: List<SimpleDeviceBean>,
        success: (deviceStatusList: List<DeviceStatusBean>) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = queryDeviceOnlineFlowable(devices)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                QueryDeviceOnlineSuccessConsumer(success),
                QueryDeviceOnlineFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Checks firmware versions for several Wi-Fi modules at once; the ids go in a "wifiIds" JSON
     * array.
     */
    override fun otaCheckWifiDeviceVersion(
        wifiIds: List<String>,
        success: (upgradeInfoList: List<UpgradeInfo>) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {

        // The catch here takes any Exception, not only JSONException, so a Gson failure also leads
        // to the fallback body rather than a thrown error.
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                null,
                null,
                mapOf(
                    "wifiIds" to JSONArray((Gson().toJson(wifiIds)))
                )
            )
        } catch (e: Exception) {
            // On that path the version check still goes out, with the no-argument body and without
            // the id list.
            ParameterUtils.createParamBodySpec()
        }
        val dispose = deviceApi.otaCheckWifiDeviceVersion(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                OtaCheckWifiDeviceVersionSuccessConsumer(success),
                OtaCheckWifiDeviceVersionFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Confirms a pending upgrade for one wifiId, sent as a query parameter, usually after
     * otaCheckWifiDeviceVersion has reported one.
     */
    override fun otaConfirmUpgrade(
        wifiId: String,
        success: (isSuccess: Boolean) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.otaConfirmUpgrade(
            ParameterUtils.createParamMap(
                mapOf(
                    "wifiId" to wifiId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                OtaConfirmUpgradeSuccessConsumer(success),
                OtaConfirmUpgradeFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Shared by queryDeviceOnline and the first stage of getApplianceListWithProperty; it builds
     * the same "devices" array as the property helper but targets the online endpoint.
     */
    private fun queryDeviceOnlineFlowable(devices: List<SimpleDeviceBean>): Flowable<HiResult<DeviceStatusResult>> {
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                null,
                null,
                mapOf(
                    "devices" to JSONArray((Gson().toJson(devices)))
                )
            )
        } catch (e: JSONException) {
            ParameterUtils.createParamBodySpec()
        }
        // Returns the unsubscribed request; the callers decide its thread.
        return deviceControlApi.queryDeviceOnline(bodyParams)
    }

    /**
     * Reads the door state of one appliance by wifiId and deviceId.
     */
    override fun getDeviceDoorStatus(
        wifiId: String,
        deviceId: String,
        success: (DeviceDoorStatusResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getDeviceDoorStatus(
            ParameterUtils.createParamMap(
                mapOf(
                    "wifiId" to wifiId,
                    "deviceId" to deviceId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetDeviceDoorStatusSuccessConsumer(success),
                GetDeviceDoorStatusFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Lists the programs an appliance can run; the ids returned are what setProgramToDevice
     * expects.
     */
    override fun getAvailableProgramList(
        wifiId: String,
        deviceId: String,
        success: (AvailableProgramListResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getAvailableProgramList(
            ParameterUtils.createParamMap(
                mapOf(
                    "wifiId" to wifiId,
                    "deviceId" to deviceId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetAvailableProgramListSuccessConsumer(success),
                GetAvailableProgramListFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Selects a program on a device; programId is sent as its decimal string, for example 15
     * becomes "15".
     */
    override fun setProgramToDevice(
        wifiId: String,
        deviceId: String,
        programId: Long,
        success: (HiResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.setProgramToDevice(
            ParameterUtils.createParamMap(
                mapOf(
                    "wifiId" to wifiId,
                    "deviceId" to deviceId,
                    "programId" to programId.toString()
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SetProgramToDeviceSuccessConsumer(success),
                SetProgramToDeviceFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Starts the machine using the shared wifiId and deviceId query map from makeBaseParamRequest.
     */
    override fun startMachine(
        wifiId: String,
        deviceId: String,
        success: (HiResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        // Uses the same base map as scanCodePastAvailableTime, applyPreSession and openSession, so
        // a change to makeBaseParamRequest affects all four.
        val dispose = deviceApi.startMachine(
            makeBaseParamRequest(wifiId, deviceId)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                StartMachineSuccessConsumer(success),
                StartMachineFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Asks for the time still available after a code scan for one appliance, with the shared
     * two-key query map.
     */
    override fun scanCodePastAvailableTime(
        wifiId: String,
        deviceId: String,
        success: (ScanCodePastAvailableTimeResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.scanCodePastAvailableTime(
            makeBaseParamRequest(wifiId, deviceId)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ScanCodePastAvailableTimeSuccessConsumer(success),
                ScanCodePastAvailableTimeFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Uses an appliance directly for a time range; both Long times are sent as decimal strings, so
     * the units are whatever the caller supplies.
     */
    override fun directUseAppliance(
        wifiId: String,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        success: (HiResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.directUseAppliance(
            ParameterUtils.createParamMap(
                mapOf(
                    "wifiId" to wifiId,
                    "deviceId" to deviceId,
                    "startTime" to startTime.toString(),
                    "endTime" to endTime.toString()
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DirectUseApplianceSuccessConsumer(success),
                DirectUseApplianceFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Sends a pre-session request for one appliance, with the same two keys as openSession.
     */
    override fun applyPreSession(
        wifiId: String,
        deviceId: String,
        success: (HiResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.applyPreSession(
            makeBaseParamRequest(wifiId, deviceId)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ApplyPreSessionSuccessConsumer(success),
                ApplyPreSessionFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Reads device details for the current user; no ids are passed, only what createParamMap adds
     * on its own.
     */
    override fun getUserDeviceDetails(
        success: (GetUserDeviceDetailsResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        // The empty base map is the same request shape that getApplianceList builds inline with
        // mapOf().
        val dispose = deviceApi.getUserDeviceDetails(
            makeEmptyBaseParamRequest()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetUserDeviceDetailsSuccessConsumer(success),
                GetUserDeviceDetailsFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Opens a session on one appliance with the shared wifiId and deviceId map.
     */
    override fun openSession(
        wifiId: String,
        deviceId: String,
        success: (HiResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.openSession(
            makeBaseParamRequest(wifiId, deviceId)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                OpenSessionSuccessConsumer(success),
                OpenSessionFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Removes several bound devices at once. customerId and the stringified platformId go in as
     * plain fields, and the DeviceBean list becomes an "applianceList" array.
     */
    override fun deleteBindDevices(
        customerId: String,
        platformId: Long,
        devices: List<DeviceBean>,
        success: (HiResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        // The array is built by Gson then JSONArray, as in the other list-based bodies; the null
        // second argument means no nested objects are sent.
        val bodyParams = try {
            ParameterUtils.createParamBodySpec(
                mapOf(
                    "customerId" to customerId,
                    "platformId" to platformId.toString()
                ),
                null,
                mapOf(
                    "applianceList" to JSONArray((Gson().toJson(devices)))
                )
            )
        } catch (e: JSONException) {
            ParameterUtils.createParamBodySpec()
        }
        val dispose = deviceApi.deleteBindDevices(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DeleteBindDevicesSuccessConsumer(success),
                DeleteBindDevicesFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Polls the unlock result for a booking; the parameter is named bookId but is sent under
     * "applianceBookId", the same key unLockDevice uses.
     */
    override fun getUnlockStatus(
        bookId: String,
        success: (UnlockStatusResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        // bookId is already a String here, so it is passed without conversion, unlike the Long in
        // unLockDevice.
        val dispose = deviceApi.getUnlockStatus(
            ParameterUtils.createParamMap(
                mapOf(
                    "applianceBookId" to bookId,
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetUnlockStatusSuccessConsumer(success),
                GetUnlockStatusFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Looks up a device id from the "heidi" value, sent under that same key.
     */
    override fun getDeviceId(
        heidi: String,
        success: (GetDeviceIdResponse) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getDeviceId(
            ParameterUtils.createParamMap(
                mapOf(
                    "heidi" to heidi,
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetDeviceIdSuccessConsumer(success),
                GetDeviceIdFailureConsumer(failure)
            )
        return dispose
    }

    /**
     * Lists the bookings a customer is currently using; it mirrors getBookInfoByCustomerid but
     * calls a different endpoint.
     */
    override fun getUsingBookInfoByCustomerid(
        customerId: String,
        success: (bookRecrodResultBean: BookRecrodListResult) -> Unit,
        failure: (throwable: Throwable) -> Unit
    ): Disposable {
        val dispose = deviceApi.getUsingBookInfoByCustomerid(
            ParameterUtils.createParamMap(

                mapOf(
                    "customerId" to customerId
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetUsingBookInfoByCustomeridSuccessConsumer(success),
                GetUsingBookInfoByCustomeridFailureConsumer(failure)
            )

        return dispose
    }
    /**
     * Builds the two-key query map shared by the session, start and scan requests, so those
     * endpoints get identical base parameters.
     */
    private fun makeBaseParamRequest(wifiId: String, deviceId: String):Map<String, String>{
        return ParameterUtils.createParamMap(
            mapOf(
                "wifiId" to wifiId,
                "deviceId" to deviceId
            )
        )
    }
    /**
     * Builds the query map with no caller keys, leaving only what ParameterUtils.createParamMap
     * adds.
     */
    private fun makeEmptyBaseParamRequest():Map<String, String>{
        return ParameterUtils.createParamMap(
            mapOf(
            )
        )
    }
}
