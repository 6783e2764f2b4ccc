package com.zalmevik.connect_life.hismart.networks.request.device

import com.zalmevik.connect_life.hismart.networks.request.HiResponse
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
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusListResult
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

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import kotlin.Unit

/**
 * Each method starts a request and returns its RxJava Disposable. Dispose it when the caller goes
 * away to stop further callback delivery. Success results are nullable throughout, so every
 * success handler must cope with null.
 */
interface IDeviceService {
    /**
     * 添加到收藏列表
     */
    fun addCustomerLaundry(customerId: String, laundryId: String, success: (HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 添加预约
     * @param customerId String
     * @param laundryId String
     * @param startTime String
     * @param endTime String
     * @param type String
     * @param success Function1<[@kotlin.ParameterName] BookRecrodResult?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun addBookInfo(customerId: String, laundryId: String, startTime: String, endTime: String, type: String, success: (BookRecrodResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 添加预约（含设备）
     * @param laundryId String
     * @param type Int
     * @param startTime Long
     * @param endTime Long
     * @param applianceBookList ArrayList<ApplianceBookRecord>?
     * @param success Function1<[@kotlin.ParameterName] AddBookInfoWithApplianceResult?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun addBookInfoWithAppliance(laundryId: String, type: Int, startTime: Long, endTime: Long, applianceBookList: ArrayList<ApplianceBookRecord>, timeZone: String, success: (AddBookInfoWithApplianceResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取收藏洗衣店
     */
    fun getCollectedLaundry(customerId: String, success: (CollectionLaundryListResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 取消预约
     * @param customerId String
     * @param bookId String
     * @param success Function1<[@kotlin.ParameterName] HiResponse?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun cancelBook(customerId: String, bookId: String, success: (HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 取消预约（新）
     * @param type Long
     * @param bookId Long
     * @param success Function1<[@kotlin.ParameterName] HiResponse?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun cancelBookNew(type: Long, bookId: Long, success: (HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 收藏移除洗衣店铺
     * @param customerId String
     * @param laundryId String
     * @param success Function1<[@kotlin.ParameterName] HiResponse?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun removeCustomerLaundry(customerId: String, laundryId: String, success: (HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 查询时间段预约记录
     * @param customerId String
     * @param laundryId String
     * @param startTime String
     * @param endTime String
     * @param success Function1<[@kotlin.ParameterName] BookByDeteResult?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun getBookInfoByDate(customerId: String, laundryId: String, startTime: String, endTime: String, success: (BookByDeteResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取洗衣详情
     * @param laundryId String
     * @param success Function1<[@kotlin.ParameterName] JuLaundryDetails?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun getLaundryDetails(laundryId: String, success: (JuLaundryDetails) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取appliance状态
     * @param devices List<SimpleDeviceLowerBean>?
     * @param success Function1<[@kotlin.ParameterName] DeviceStatusListResult?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     * @return Disposable
     */
    fun get_appliance_status(devices: List<SimpleDeviceLowerBean>, success: (DeviceStatusListResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取预约详情
     * @param customerId String
     * @param success Function1<[@kotlin.ParameterName] BookRecrodListResult?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun getBookInfoByCustomerid(customerId: String, success: (BookRecrodListResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取正在使用的预约详情
     * @param customerId String
     * @param success Function1<[@kotlin.ParameterName] BookRecrodListResult?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun getUsingBookInfoByCustomerid(customerId: String, success: (BookRecrodListResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取附近洗衣店
     * @param latitude String
     * @param longitude String
     * @param distance String
     * @param pageNum String
     * @param pageSize String
     * @param type String
     * @param success Function1<[@kotlin.ParameterName] LaundryListResult?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun getNearLaundry(type: String, latitude: String, distance: String, pageNum: String, pageSize: String, longitude: String, success: (LaundryListResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取公共洗衣店状态
     * @param laundryId String
     * @param startTime String
     * @param endTime String
     * @param success Function1<[@kotlin.ParameterName] GetStatusInfoPublicResult?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun getStatusInfoPublic(laundryId: String, startTime: String, endTime: String, success: (GetStatusInfoPublicResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取自定义预约洗衣店状态
     * @param laundryId String
     * @param startTime String
     * @param endTime String
     * @param success Function1<[@kotlin.ParameterName] GetStatusInfoPrivateResult?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun getStatusInfoPrivate(laundryId: String, startTime: String, endTime: String, success: (GetStatusInfoPrivateResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取远程控制参数
     * @param deviceId String?
     * @param success Function1<[@kotlin.ParameterName] StatusParamsResult?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun getProgramParams(deviceId: String, positionId: String, wifiId: String, success: (StatusParamsResult) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取Appliance 和Laundry Machine信息
     * @param customerId String
     * @param success Function1<[@kotlin.ParameterName] ApplianceListResult2?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun get_customer_device_list_info(customerId: String, success: (ApplianceListResult2) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * The success list may be null, so callers must handle both null and an empty list.
     */
    fun getApplianceList(success: (devices: List<DeviceInfo>) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * Uses the same callback shape as getApplianceList, so both can share one handler.
     */
    fun getApplianceListWithProperty(success: (devices: List<DeviceInfo>) -> Unit, failure: (Throwable) -> Unit): Disposable


    /**
     * Takes deviceId before wifiId, the reverse of most methods here. Swapping these two Strings
     * still compiles, so check the order at call sites.
     */
    fun getApplianceProfile(deviceId: String, wifiId: String, success: (profile: ApplianceProfile?) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * Takes wifiId first, then deviceId, the opposite order to getApplianceProfile.
     */
    fun getAvailableProgramList(wifiId: String,deviceId: String, success: (programList: AvailableProgramListResponse) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * programId is a Long while the device ids are Strings. The response is passed through
     * unchecked, so the caller must read its result code.
     */
    fun setProgramToDevice(wifiId: String, deviceId: String, programId: Long, success: (resp: HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * The response may be null even when the request itself completes.
     */
    fun scanCodePastAvailableTime(wifiId: String, deviceId: String, success: (resp: ScanCodePastAvailableTimeResponse) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * Success delivers the response as received. Read its result code before treating the call as
     * accepted.
     */
    fun applyPreSession(wifiId: String, deviceId: String, success: (resp: HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * Success delivers the response as received. Read its result code before treating the call as
     * accepted.
     */
    fun openSession(wifiId: String, deviceId: String, success: (resp: HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * startTime and endTime are Long values here, whereas addBookInfo takes its times as Strings.
     */
    fun directUseAppliance(wifiId: String, deviceId: String, startTime: Long, endTime: Long, success: (resp: HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * The response reaches success without a resultCode check. A non-zero code still arrives
     * through success, not failure.
     */
    fun startMachine(wifiId: String, deviceId: String, success: (resp: HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * Needs only deviceId, while unbindAppliance also needs wifiId.
     */
    fun bindAppliance(deviceId: String, success: (resp: HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * The Boolean is true only for resultCode 0. A missing response is reported as false through
     * success, not through failure.
     */
    fun unbindAppliance(wifiId: String, deviceId: String, success: (result: Boolean) -> Unit, failure: (Throwable) -> Unit): Disposable
    fun getDeviceId(heidi: String, success: (resp: GetDeviceIdResponse) -> Unit, failure: (Throwable) -> Unit): Disposable
    fun get_user_profile(customerId: String, success: (resp: JuUserProfile) -> Unit, failure: (Throwable) -> Unit): Disposable
    fun getUserDeviceDetails(success: (resp: GetUserDeviceDetailsResponse) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * The Boolean is true only for resultCode 0. The nickname comes after wifiId and deviceId, and
     * all three are Strings, so keep the argument order exact.
     */
    fun updateDeviceCustomInfo(wifiId: String, deviceId: String,deviceNickName: String, success: (Boolean) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * devices is non-null here, unlike the query methods, which accept a null list. platformId is
     * a Long.
     */
    fun deleteBindDevices(customerId: String, platformId: Long, devices: List<DeviceBean>, success: (HiResponse) -> Unit, failure: (Throwable) -> Unit): Disposable

    //查询设备属性status
    fun queryDeviceProperty(devices: List<SimpleDeviceBean>, success: (List<DevicePropertyBean>) -> Unit, failure: (Throwable) -> Unit): Disposable

    //查询设备是否在线
    fun queryDeviceOnline(devices: List<SimpleDeviceBean>, success: (List<DeviceStatusBean>) -> Unit, failure: (Throwable) -> Unit): Disposable

    //发送命令到设备
    fun sendCommand(deviceid:String,wifiid:String,properties: Map<String, String>, success: (Boolean) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 解锁设备
     * @param wifiId String?
     * @param deviceId String?
     * @param applianceBookId Long
     * @param success Function1<[@kotlin.ParameterName] HiResponse?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun unLockDevice(wifiId: String,deviceId:String, applianceBookId: Long,  success: (HiResponse) -> Unit, failure: (Throwable) -> Unit):Disposable

    /**
     * 查询Program锁定状态
     * @param bookId String
     * @param success Function1<[@kotlin.ParameterName] UnlockStatusResponse?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     * @return Disposable
     */
    fun getUnlockStatus(bookId: String,  success: (UnlockStatusResponse) -> Unit, failure: (Throwable) -> Unit):Disposable

    /**
     * 获取设备门状态
     * @param wifiId String?
     * @param deviceId String?
     * @param success Function1<[@kotlin.ParameterName] DeviceDoorStatusResponse?, Unit>
     * @param failure Function1<[@kotlin.ParameterName] Throwable, Unit>
     * @return Disposable
     */
    fun getDeviceDoorStatus(wifiId: String, deviceId:String,  success: (DeviceDoorStatusResponse) -> Unit, failure: (Throwable) -> Unit):Disposable

    /**
     * 根据语言获取地区
     */
    fun getRegionByLang2( languageId: String, success: (resp: RegionResult) -> Unit, failure: (Throwable) -> Unit): Disposable



    /**
     * 按照门锁时间来获取操作结果或者门锁状态
     */
    fun getStatusTransferTime(
        statusKey: String,
        statusValue: String,
        timestamp: String,
        wifiId: String,
        success: (resp: StatusTransferTimeResult) -> Unit,
        failure: (Throwable) -> Unit
    ): Disposable
    /**
     * Checks several wifiIds in one request. The result list is nullable and need not be read as
     * one entry per id.
     */
    fun otaCheckWifiDeviceVersion(wifiIds:List<String>, success: (upgradeInfo: List<UpgradeInfo>) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * The result is a nullable Boolean, so null must be handled separately from false.
     */
    fun otaConfirmUpgrade(wifiId:String, success: (result: Boolean) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * The Boolean is true only for resultCode 0. Dates and media are passed as plain Strings, so
     * their format is up to the caller.
     */
    fun updateApplianceProfile(wifiId: String, auId: String, purchaseDate: String, warrantyEndDate: String, applianceMedia: String, success: (Boolean) -> Unit, failure: (Throwable) -> Unit): Disposable
    /**
     * 获取应用升级信息
     */
    fun getAppUpdateInfo(versionCode: Int, appLanguage: Int, appId: String, appOs: String, success:(AppUpdateInfo)->Unit, failure:(Throwable)->Unit):Disposable
}
