/*
 * Shows a dashboard of four fixed rows: the user's paired washers and dryers, their bookings,
 * their collected laundry rooms, and a card that opens a web page. A pull-to-refresh, started on
 * resume and whenever the fragment is shown again, requests bookings and collected rooms. The
 * bookings response then requests the device list, and the device list response requests the
 * devices' status. The status response updates each device and decides which bookings to show.
 * Later responses and pushed device messages update the same DeviceInfo2 objects shared by
 * mBindDeviceList and the washer and dryer lists, then redraw the adapter; loadCount stops the
 * refresh spinner once three list responses have arrived.
 */
package com.example.fragment

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.example.activity.WebActivity
import com.example.adapter.ViewHolder
import com.example.app.constant.ConstantConfig
import com.example.app.constant.EnumDeviceStatus_Dryer
import com.example.app.constant.EnumDeviceStatus_Washer
import com.example.businessbase.BaseAskoVMFragment
import com.example.chinasoft.BookRecordSec
import com.example.chinasoft.DeviceInfoSec
import com.example.chinasoft.LaundryDetailsSec
import com.example.utils.StringUtils
import com.example.utils.TimeUtils
import com.example.utils.UrlUtils
import com.example.utils.log.MyLogUtil
import com.example.widget.ASKOIconFontView
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.example.widget.SemiboldTextView
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrod
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo2
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo2ForPushMsg
import com.zalmevik.connect_life.hismart.networks.request.device.model.DevicePropertie
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatus
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryDetails
import com.zalmevik.connect_life.hismart.networks.request.device.model.SimpleDeviceLowerBean
import com.zalmevik.connect_life.hismart.utils.AutoEnumValue
import com.zalmevik.connect_life.hismart.utils.AutoField
import com.zalmevik.connect_life.hismart.utils.click
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connectlifelaundry.R
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import java.util.Calendar
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps all dashboard data in mutable list fields owned by the fragment. The inner adapter reads
 * those fields directly each time a row is bound, so any change to them only appears after
 * notifyDataSetChanged is called on mAdapter.
 */
class DashBoardFragment :
    BaseAskoVMFragment()
{

    /**
     * Cleared by the push handler whenever a washer or dryer message carries a state outside its
     * running, paused or error group. Only setReceivePushMsg can set it to true.
     */
    private var isReceivePushMsg: Boolean = false

    /**
     * 设备状态接口是否已返回
     */
    private var isResonseStatus: Boolean = false

    //接口返回计数  超过2次后结束刷新
    private var loadCount: Int = 0//初始化

    /**
     * 整个布局的Adapter
     */
    private var mAdapter: HomeAdapterMainPage? = null

    /**
     * Dryer status texts built by initData. A dryer's deviceStatus is used directly as the index,
     * so deviceStatus 1 shows the running text and 5 the dryer error text. Stays null until
     * initData runs.
     */
    private var textListDryer: ArrayList<String>? = null

    /**
     * Washer status texts, nine entries indexed by deviceStatus from 0 to 8. For example,
     * deviceStatus 3 selects the pause text and 4 the permanent error text.
     */
    private var textListWasher: ArrayList<String>? = null

    /**
     * The inflated layout must contain the RecyclerView mRecyclerView and the SmartRefreshLayout
     * refreshLayout, which initWidgets and the refresh code look up with requireView.
     */
    override fun bindLayout(): Int = R.layout.fragment_dash_board

    /**
     * No listeners are set here; click handlers are attached to each row while the adapter binds
     * it.
     */
    override fun setListeners() {

    }

    /**
     * 我的设备
     */
    private var mBindDeviceList: ArrayList<DeviceInfo2> = arrayListOf()

    /**
     * 第一步  把获取到的数据转化成deviceid和wifiid  再去请求设备在线状态的接口
     */
    private var mWifiDeviceIdList: java.util.ArrayList<SimpleDeviceLowerBean> = arrayListOf()

    /**
     * 我的洗涤设备
     */
    private var mBindDeviceWasherList: ArrayList<DeviceInfo2> = arrayListOf()

    /**
     * 我的烘干设备
     */
    private var mBindDeviceDryerList: ArrayList<DeviceInfo2> = arrayListOf()

    /**
     * 我的设备——section
     */
    private var mBindDeviceSecList: ArrayList<DeviceInfoSec> = arrayListOf()

    /**
     * 我的预约
     */
    private var mBookRecordList: ArrayList<BookRecrod> = arrayListOf()

    /**
     * 我的预约-私有房间
     */
    private var mBookRecordPrivateList: ArrayList<BookRecrod> = arrayListOf()

    /**
     * 我的预约-公共房间
     */
    private var mBookRecordPublicList: ArrayList<BookRecrod> = arrayListOf()

    /**
     * 我的预约-section
     */
    private var mBookRecordSecList: ArrayList<BookRecordSec> = arrayListOf()

    /**
     * 我的自助洗衣房
     */
    private var mCollectionLaundryList: ArrayList<LaundryDetails> = arrayListOf()

    /**
     * Collected rooms whose type is 1, filled by refreshMyBookRecordListAndMyLaundryRoomList and
     * drawn in the private block of row 2.
     */
    private var mCollectionLaundryPrivateList: ArrayList<LaundryDetails> = arrayListOf()

    /**
     * Collected rooms whose type is 2, drawn under the public rooms heading of row 2.
     */
    private var mCollectionLaundryPublicList: ArrayList<LaundryDetails> = arrayListOf()

    /**
     * 我的自助洗衣房section
     */
    private var mCollectionLaundrySecList: ArrayList<LaundryDetailsSec> = arrayListOf()

    /**
     * Latest status response. The washer and dryer update methods match its entries to bound
     * devices by device id, so a device missing from it keeps its old status.
     */
    private var mDeviceStatusList: ArrayList<DeviceStatus> = arrayListOf()

    /**
     * Status text written by whichever device row was bound last after a status response. Rows
     * bound while isResonseStatus is false show this text, which starts empty.
     */
    private var tempStatusText: String = ""

    /**
     * Placeholder section entries. initData inserts each into its section list, and the refresh
     * methods insert them again whenever the matching data list is empty.
     */
    private val bookRecordSec = BookRecordSec(1)

    private val laundryDetailsSec = LaundryDetailsSec(1)

    private val deviceInfoSec = DeviceInfoSec(1)

    /**
     * Wires the request chain. Each observer stores a response, may start the next request, and
     * redraws the list. The observers are bound to this fragment's lifecycle.
     */
    override fun subscribeObservable() {
        super.subscribeObservable()
        //第一步订阅  获取设备列表成功后 再进行数据的分类 放在两个list中 选存下wifiID然后再去请求接口
        mViewModel.get_customer_device_list_infoLiveData.observe(this,
            Observer {
                // A null value is ignored and, unlike a real response, does not count toward
                // loadCount.
                it?:return@Observer
                // One of three increments, together with the bookings and collected rooms
                // observers. Once three responses are counted, the next call to
                // refreshBindDeviceList or refreshMyBookRecordListAndMyLaundryRoomList finishes
                // the refresh and resets the count.
                loadCount ++
                if(it.size>0){
                    // The lists are cleared only when the response has entries. An empty response
                    // goes to refreshWithoutBoundDevices instead, which clears the device lists
                    // itself.
                    mBindDeviceList.clear()
                    mWifiDeviceIdList.clear()
                    it.forEach {
                        // Only type codes 003 and 004 are kept; any other device in the response
                        // never reaches the dashboard.
                        if (it.deviceTypeCode=="003"||it.deviceTypeCode=="004"){
                            mBindDeviceList.add(it)
                        }
                    }
                   if (mBindDeviceList.size>0){
                       val stringBuffer= StringBuffer()
                       for (i in mBindDeviceList){
                           // deviceId and wifiId are asserted non-null, so a kept device missing
                           // either one throws inside this observer.
                           mWifiDeviceIdList.add( SimpleDeviceLowerBean(i.deviceId!!,i.wifiId!!))
                           // For two devices the joined text reads d1:w1&d2:w2&. It is only
                           // written to the log.
                           stringBuffer.append(mWifiDeviceIdList.last().deviceid+":"+mWifiDeviceIdList.last().wifiid)
                           stringBuffer.append("&")
                       }
                       /**
                        * 重新控制刷新关闭
                        */
                       isResonseStatus=false
                       MyLogUtil.log("---------获取设备在线状态----------mViewModel.get_appliance_status---------------------参数："+stringBuffer.toString())
                       // Step two starts here; its response is delivered through
                       // get_appliance_statusLiveData.
                       mViewModel.get_appliance_status(mWifiDeviceIdList)

                   }else{
                       // Reached when devices came back but none had type 003 or 004, so the
                       // dashboard is treated as having no bound devices.
                       refreshWithoutBoundDevices()
                   }
                }else{
                    refreshWithoutBoundDevices()
                }
                // Splits mBindDeviceList into the washer and dryer lists. The status observer only
                // updates devices that are in those lists.
                refreshBindDeviceList()
            })

        //订阅我的预约列表
        mViewModel.getBookInfoByCustomeridLiveData.observe(this,
            Observer {
                it?:return@Observer
                //预约接口返回之后 再去获取设备列表
                mViewModel.get_customer_device_list_info(true)
                loadCount ++
                mBookRecordList.clear()
                mBookRecordPrivateList.clear()
                mBookRecordPublicList.clear()

                // Redraws with the emptied bookings and finishes the refresh if this is the third
                // counted response.
                refreshMyBookRecordListAndMyLaundryRoomList()

            })
        //订阅收藏的洗衣房列表
        mViewModel.getCollectedLaundryLiveData.observe(this,
            Observer {
                it?:return@Observer
                loadCount ++
                if(it.size>0){
                    mCollectionLaundryList.clear()
                    mCollectionLaundryList.addAll(it)
                }else{
                    mCollectionLaundryList.clear()
                }
                // Splits the rooms into private and public lists before redrawing.
                refreshMyBookRecordListAndMyLaundryRoomList()
            })

        /**
         * 第二部  下面请求获取在线情况  返回成功再请求剩余时间的接口
         */
        mViewModel.get_appliance_statusLiveData.observe(this,
            Observer {
                // A null status leaves the devices untouched, but the booking selection below
                // still runs.
                if(it!=null){
                    /**
                     * 设备状态数据返回了
                     */
                    isResonseStatus=true
                    mDeviceStatusList.clear()
                    mDeviceStatusList.addAll(it)

                    /**
                     * 第二步  根据最新的设备状态 更新设备信息
                     */
                    if (mBindDeviceWasherList.size>0){
                        // Each update copies status fields onto the matching DeviceInfo2 objects.
                        // It may also request a status start time or post a delayed refresh task.
                        updateWasherAfterGet_appliance_status()
                    }
                    if (mBindDeviceDryerList.size>0){
                        updateDryerUiAfterGet_appliance_status()
                    }

                    // Sorts the lists again so that devices now running move to the front of their
                    // section, then redraws.
                    refreshBindDeviceList()

                }
                // Bookings are chosen once per refresh. The bookings observer empties the list,
                // and once it holds entries, later status responses leave it as it is.
                if (mBookRecordList.isNotEmpty()){
                    return@Observer
                }
                // Reads the last bookings response held by the LiveData rather than a list kept by
                // this fragment.
                val mBookRecordList2=mViewModel.getBookInfoByCustomeridLiveData.value
                if (mBookRecordList2==null ||mBookRecordList2.isEmpty()){
                    return@Observer
                }
                // Keeps online devices that are free: a 003 device with deviceStatus at most 1
                // (standby or program select in the washer texts), or a 004 device with
                // deviceStatus 0 or 6. For example, an online washer at status 1 is kept, while
                // one at status 2 (running) is not.
                val findList=(mBindDeviceWasherList+mBindDeviceDryerList).filter { it.onlineStatus==ConstantConfig.onlineStatus_ON &&
                        ((it.deviceTypeCode=="003"&&it.deviceStatus<=1)||
                                it.deviceTypeCode=="004"&&
                                (it.deviceStatus==0||it.deviceStatus==6))}
                logE("筛选出的状态列表:"+findList.toString())
                val resultList = arrayListOf<BookRecrod>()
                // An in-use booking is kept when any of its appliance entries names one of the
                // free devices. Bookings not in use are all appended afterwards, so the kept
                // in-use bookings come first before the type split.
                findList.forEach { device ->
                    // 在 mBookRecordList2 中查找满足条件的 BookRecrod 对象
                    mBookRecordList2.filter { it.using }.forEach { bookRecrod ->
                        // 检查当前设备的 deviceid 是否存在于 bookRecrod 的 applianceBookRecordList 中
                        if (bookRecrod.applianceBookRecordList.any { it.deviceId == device.deviceId}) {
                            // 如果存在，则将该 bookRecrod 添加到结果列表中
                            resultList.add(bookRecrod)
                        }
                    }
                }
                logE("处理后的状态列表:$resultList")
                // 将结果列表中的 BookRecrod 对象添加到 mBookRecordList 中
                mBookRecordList.also {
                    it.addAll(resultList)
                    it.addAll(mBookRecordList2.filter { !it.using })
                }
                // Splits the chosen bookings into private and public lists and redraws.
                refreshMyBookRecordListAndMyLaundryRoomList()
            })

        /**
         * 第三步  校正时间
         */
        mViewModel.getStatusTransferTimeLiveData.observe(this,
            Observer {
                // Copies the status start time onto devices with the same wifiId. The row drawing
                // code reads createdate as seconds since the epoch.
                if(it!=null){
                    Log.e("tag",it.toString())
                    // mBindDeviceList holds the same DeviceInfo2 objects as the washer and dryer
                    // lists, so setting createdate here changes what those rows draw.
                    for (i in mBindDeviceList.indices){
                        if(mBindDeviceList[i].wifiId==it.wifiid){
                            mBindDeviceList[i].createdate = it.createdate
                            // Redraws once for each matching device rather than once after the
                            // loop.
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            })

        /**
         * 第四步  获取程序耗时
         */
        mViewModel.getProgramParamsLiveData.observe(
            this,
            Observer {
                it?:return@Observer
                MyLogUtil.log("mViewModel.getProgramParamsLiveData resp is "+it.toString())
                MyLogUtil.log(MyLogUtil.tag_other,"获取到的duration is "+it.duration)
                // Stores the program duration on every device with the same wifiId. Rows only draw
                // a progress percentage when duration is not 0.
                mBindDeviceWasherList.forEachIndexed { index, deviceInfo2 ->
                    if (deviceInfo2.wifiId==it.wifiid){
                        deviceInfo2.duration=it.duration
                    }
                }
                mBindDeviceDryerList.forEachIndexed { index, deviceInfo2 ->
                    if (deviceInfo2.wifiId==it.wifiid){
                        deviceInfo2.duration=it.duration
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }
        )

        //监听长连接推送消息
        mViewModel.liveDataDashBoardPush.observe(this,
            Observer {
                it?:return@Observer
                // Pushed device messages update the bound devices without making a new request.
                dealWithLongPush(it)
            })
    }

    /**
     * 遍历dryer集合
     */
    private fun updateDryerUiAfterGet_appliance_status() {
        // For each status entry, finds the dryers with the same device id. It copies their status
        // fields, error code and times onto them, then schedules follow-up requests.
        mDeviceStatusList.forEach {
            for(i in mBindDeviceDryerList.indices){
                if (it.deviceid==mBindDeviceDryerList[i].deviceId){
                    //分别给model赋值
                    mBindDeviceDryerList[i].onlineStatus=it.onlineStatus
                    // deviceStatus comes from the entry's nested properties, while onlineStatus
                    // sits on the entry itself.
                    mBindDeviceDryerList[i].deviceStatus = it.properties.deviceStatus
                    mBindDeviceDryerList[i].selectedProgram=it.properties.selectedProgram
                    mBindDeviceDryerList[i].selectedBasicID=it.properties.selectedBasicID
                    mBindDeviceDryerList[i].selectedDeviceId=it.properties.selectedDeviceId
                    mBindDeviceDryerList[i].programRemainingTime=it.properties.programRemainingTime

                    //解析烘干机故障码
                    var deviceErrorstr=""//获取到的故障码
                    val devicePropertie=it.properties

                    // Reads every @AutoField field of DevicePropertie and of its direct superclass
                    // into a name-to-text map. The key is the annotation's value, or the field
                    // name when that value is empty.
                    val clzSub: Class<*> = DevicePropertie::class.java
                    val clzSuper: Class<*> = clzSub.getSuperclass()
                    val fieldsSub: Array<Field> = clzSub.getDeclaredFields()//fieldsSub是从当前类DevicePropertie中来的
                    val fieldsSuper: Array<Field> = clzSuper.getDeclaredFields()//fieldsSuper是从父类中来的

                    val map: MutableMap<String, String> = HashMap()
                    // The map is only filled when DevicePropertie declares fields of its own.
                    // Otherwise no error code can be found and the message stays empty.
                    if(fieldsSub.isNotEmpty()){
                        //反射如果要设置对象的属性 打开字段访问权限
                        AccessibleObject.setAccessible(fieldsSub, true)
                        // Makes private fields readable, so the get calls below do not fail on
                        // access checks.
                        AccessibleObject.setAccessible(fieldsSuper, true)
                        for (f_sub in fieldsSub)
                        {
                            try {
                                // Fields without @AutoField, or whose value in this response is
                                // null, are skipped.
                                val annotation = f_sub.getAnnotation(AutoField::class.java) ?: continue
                                val valueObj = f_sub.get(devicePropertie) ?: continue
                                val fieldName = if (annotation.value.isEmpty())
                                    f_sub.name
                                else
                                    annotation.value
                                // An enum value is mapped through its first field that carries
                                // @AutoEnumValue. An enum with no such field, or with a null value
                                // there, adds nothing to the map.
                                if (valueObj is Enum<*>)
                                {
                                    val fields_en = valueObj.javaClass.getDeclaredFields()
                                    AccessibleObject.setAccessible(fields_en, true)
                                    for (f in fields_en)
                                    {
                                        if (f.getAnnotation(AutoEnumValue::class.java) != null)
                                        {
                                            val v = f[valueObj] ?: continue
                                            map[fieldName] = v.toString()
                                            break
                                        }
                                    }
                                }
                                else
                                {
                                    map[fieldName] = valueObj.toString()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Reads the superclass fields the same way. A superclass field with the
                        // same key overwrites the value taken from the subclass.
                        for (f_supers in fieldsSuper)
                        {
                            try {
                                val annotation = f_supers.getAnnotation(AutoField::class.java) ?: continue
                                val valueObj = f_supers.get(devicePropertie) ?: continue
                                val fieldName = if (annotation.value.isEmpty())
                                    f_supers.name
                                else
                                    annotation.value

                                if (valueObj is Enum<*>)
                                {
                                    val fields_en = valueObj.javaClass.getDeclaredFields()
                                    AccessibleObject.setAccessible(fields_en, true)
                                    for (f in fields_en)
                                    {
                                        if (f.getAnnotation(AutoEnumValue::class.java) != null)
                                        {
                                            val v = f[valueObj] ?: continue
                                            map[fieldName] = v.toString()
                                            break
                                        }
                                    }
                                }
                                else
                                {
                                    map[fieldName] = valueObj.toString()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Any key starting with Error whose value is exactly 1 becomes the error code.
                    // If several match, the one visited last wins, and HashMap visiting order is
                    // not defined. If none match, the code stays empty.
                    for ((key, value) in map) {
                        logE("遍历属性:key=" + key + " , value=" + value)
                        if(key.startsWith("Error")&&value=="1"){
                            deviceErrorstr=key
                        }
                    }
                    logE("找到错误代码:$deviceErrorstr")

                    // Set on every matching dryer, so a dryer that reports no error flag gets an
                    // empty message and loses any earlier one.
                    mBindDeviceDryerList[i].deviceErrorMessage = deviceErrorstr

                    mBindDeviceDryerList[i].timeRemaining=it.properties.timeRemaining
                    // IDMachine is only copied for 004 devices.
                    if(mBindDeviceDryerList[i].deviceTypeCode=="004"){
                        mBindDeviceDryerList[i].IDMachine=it.properties.IDMachine
                    }

                    MyLogUtil.log("接口返回值："+mBindDeviceDryerList[i].IDMachine+"--->updateDryerUi--->"
                            +it.toString()
                    )
                    MyLogUtil.log("接口返回值解析："+mBindDeviceDryerList[i].IDMachine+"--->TimeRemaing=>>"+it.properties
                        .timeRemaining+"<<==onlinestatus==>>"+it.onlineStatus)
                    // For deviceStatus 3, 4 or 5, asks for the time this status began. The answer
                    // arrives through getStatusTransferTimeLiveData and sets createdate.
                    if(it.properties.deviceStatus==3
                        ||it.properties.deviceStatus==4
                        ||it.properties.deviceStatus==5){
                        mViewModel.getStatusTransferTime("DeviceStatus",
                            it.properties.deviceStatus.toString(),
                            it.statusTime,
                            it.wifiid
                        )
                    }
                    MyLogUtil.log(mBindDeviceDryerList[i].IDMachine+"-->发送request :mViewModel.getProgramParams")
                    // Only an online dryer that is running, paused or in error gets a
                    // DryerStatusRefreshTask. The task is posted on a Handler of the current
                    // thread after ConstantConfig.DELAY_MILLIS.
                    if(it!!.onlineStatus==ConstantConfig.onlineStatus_ON){
                        //运行、暂停或故障状态时 延时获取程序耗时
                        if(mBindDeviceDryerList[i].deviceStatus== EnumDeviceStatus_Dryer.Running.value
                            ||mBindDeviceDryerList[i].deviceStatus== EnumDeviceStatus_Dryer.Pause.value
                            ||mBindDeviceDryerList[i].deviceStatus== EnumDeviceStatus_Dryer.Error.value){
                            Handler().postDelayed(DryerStatusRefreshTask(it, this),ConstantConfig.DELAY_MILLIS)
                        }
                    }
                }
            }
        }

    }

    /**
     * 根据设备状态更新洗衣机列表
     */
    private fun updateWasherAfterGet_appliance_status() {
        // Same matching as the dryer update, but without error parsing. Washers copy both
        // timeRemaining and programRemainingTime straight from the properties.
        mDeviceStatusList.forEach {
            for(i in mBindDeviceWasherList.indices){
                if (it.deviceid==mBindDeviceWasherList[i].deviceId){
                    //分别给model赋值

                    mBindDeviceWasherList[i].onlineStatus=it.onlineStatus
                    mBindDeviceWasherList[i].deviceStatus = it.properties.deviceStatus
                    mBindDeviceWasherList[i].selectedProgram=it.properties.selectedProgram
                    mBindDeviceWasherList[i].timeRemaining=it.properties.timeRemaining
                    mBindDeviceWasherList[i].selectedBasicID=it.properties.selectedBasicID
                    mBindDeviceWasherList[i].selectedDeviceId=it.properties.selectedDeviceId
                    mBindDeviceWasherList[i].programRemainingTime=it.properties.programRemainingTime
                    if(mBindDeviceList[i].deviceTypeCode=="003"){
                        mBindDeviceList[i].IDCode=it.properties.IDCode
                    }

                    MyLogUtil.log(mBindDeviceWasherList[i].IDMachine+"--->updateWasher--->"
                            +it.toString())
                    MyLogUtil.log(mBindDeviceWasherList[i].IDMachine+"--->TimeRemaing=>>"+it.properties
                        .timeRemaining+"<<==onlinestatus==>>"+it.onlineStatus)


                    // Same rule as for dryers: statuses 3, 4 and 5 request the time the status
                    // began.
                    if(it.properties.deviceStatus==3
                        ||it.properties.deviceStatus==4
                        ||it.properties.deviceStatus==5){
                        mViewModel.getStatusTransferTime("DeviceStatus",
                            it.properties.deviceStatus.toString(),
                            it.statusTime,
                            it.wifiid
                        )
                    }
                    // Four washer states schedule a delayed WasherStatusRefreshTask: running,
                    // paused, permanent error and temporary error.
                    if(it.onlineStatus==ConstantConfig.onlineStatus_ON){
                        //运行、暂停或故障状态时 延时获取程序耗时
                        if(mBindDeviceWasherList[i].deviceStatus== EnumDeviceStatus_Washer.Running.value
                            ||mBindDeviceWasherList[i].deviceStatus== EnumDeviceStatus_Washer.Pause.value
                            ||mBindDeviceWasherList[i].deviceStatus== EnumDeviceStatus_Washer.PermanentError.value
                            ||mBindDeviceWasherList[i].deviceStatus== EnumDeviceStatus_Washer.TemporaryError.value){
                            Handler().postDelayed(WasherStatusRefreshTask(it, this),ConstantConfig.DELAY_MILLIS)
                        }
                    }
                }
            }
        }
    }

    /**
     * Exposes the push flag; the push handler in this class only ever sets it to false.
     */
    fun isReceivePushMsg(): Boolean {
        return isReceivePushMsg
    }

    fun setReceivePushMsg(isReceivePushMsg: Boolean) {
        this.isReceivePushMsg = isReceivePushMsg
    }

    /**
     * Returns the text value of key in a JSON object string. For example, key a in {"a":5} gives
     * 5. A missing key or unparsable text gives an empty string.
     */
    fun get_key_string(key: String, jsonString: String): String {
        try {
            val obj: JSONObject = JSONObject(jsonString)
            if (obj.has(key)) {
                val value = obj.getString(key)
                return value
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Applies a pushed message to the matching bound device. A message whose deviceStatus equals
     * ConstantConfig.defaultValueInt is ignored. A non-empty IDMachine makes it a dryer message
     * and a non-empty IDCode a washer message; when both are present, both branches run.
     */
    private fun dealWithLongPush(deviceInfoFromMsg: DeviceInfo2ForPushMsg) {

            if(deviceInfoFromMsg.deviceStatus!= ConstantConfig.defaultValueInt){
                val deviceStatus=deviceInfoFromMsg.deviceStatus
                if (!TextUtils.isEmpty(deviceInfoFromMsg.IDMachine)){
                // 在接收到烘干机消息时 修改model
                        if(deviceStatus== EnumDeviceStatus_Dryer.Running.value
                            ||deviceStatus== EnumDeviceStatus_Dryer.Pause.value
                            ||deviceStatus== EnumDeviceStatus_Dryer.Error.value){
                            // Running, paused or error: status, start time and remaining time are
                            // copied. A dryer that has no duration yet triggers a
                            // program-parameter request so its progress can be drawn.
                            updateDeviceListDeviceStatusProgressByDeviceId(deviceInfoFromMsg.deviceId,
                                deviceInfoFromMsg.deviceStatus,deviceInfoFromMsg.startTime,deviceInfoFromMsg.timeRemaining)
                        MyLogUtil.log(deviceInfoFromMsg.IDMachine+"----------deviceInfoFromMsg.TimeRemaining is "+deviceInfoFromMsg.timeRemaining)

                        mBindDeviceDryerList.forEach {
                            if (it.deviceId==deviceInfoFromMsg.deviceId){
                                if(it.duration==0L){
                                    MyLogUtil.log(MyLogUtil.tag_other,it.IDMachine+"----------去获取  duration ")
                                    // The response is delivered through getProgramParamsLiveData
                                    // and sets duration on every device with the same wifiId.
                                    mViewModel.getProgramParams(deviceInfoFromMsg.deviceId,deviceInfoFromMsg.selectedProgram.toString(),
                                        deviceInfoFromMsg.wifiId)
                                }
                            }
                        }
                    }else{
                        // Any other state: a finished program resets duration to 0, so the next
                        // run fetches its own duration. Passing null leaves the stored remaining
                        // time unchanged.
                        mBindDeviceDryerList.forEachIndexed { index, deviceInfo2 ->
                            if (deviceInfo2.deviceId==deviceInfoFromMsg.deviceId){
                                if (deviceInfoFromMsg.deviceStatus==EnumDeviceStatus_Dryer.ProgramFinished.value){
                                    deviceInfo2.duration=0
                                    MyLogUtil.log(MyLogUtil.tag_other,deviceInfo2.IDMachine+"----------ProgramFinished  duration is reset 0")
                                }
                            }
                        }
                        isReceivePushMsg=false
                        updateDeviceListDeviceStatusProgressByDeviceId(deviceInfoFromMsg.deviceId,
                            deviceInfoFromMsg.deviceStatus,deviceInfoFromMsg.startTime,null)
                    }
                }

                if (!TextUtils.isEmpty(deviceInfoFromMsg.IDCode)){
                // 在接收到洗衣机消息时 修改model
                    if(deviceStatus== EnumDeviceStatus_Washer.Running.value
                        ||deviceStatus== EnumDeviceStatus_Washer.Pause.value
                        ||deviceStatus== EnumDeviceStatus_Washer.PermanentError.value
                        ||deviceStatus== EnumDeviceStatus_Washer.TemporaryError.value){
                        // Washer messages pass programRemainingTime, which the update stores in
                        // programRemainingTime; dryer messages pass timeRemaining.
                        updateDeviceListDeviceStatusProgressByDeviceId(deviceInfoFromMsg.deviceId,
                            deviceInfoFromMsg.deviceStatus,deviceInfoFromMsg.startTime,deviceInfoFromMsg.programRemainingTime)
                        mBindDeviceWasherList.forEach {
                            if (it.deviceId==deviceInfoFromMsg.deviceId){
                                if(it.duration==0L){
                                    MyLogUtil.log(MyLogUtil.tag_other,it.IDCode+"----------去获取  duration ")
                                    mViewModel.getProgramParams(deviceInfoFromMsg.deviceId,deviceInfoFromMsg.selectedProgram.toString(),
                                        deviceInfoFromMsg.wifiId)
                                }
                            }
                        }
                        MyLogUtil.log(deviceInfoFromMsg.IDCode+"----------deviceInfoFromMsg.ProgramRemainingTime is "+deviceInfoFromMsg.programRemainingTime)


                    }else{
                        // A finished washer program resets duration to 0 in the same way as a
                        // finished dryer program.
                        mBindDeviceWasherList.forEachIndexed { index, deviceInfo2 ->
                            if (deviceInfo2.deviceId==deviceInfoFromMsg.deviceId){
                                if (deviceInfoFromMsg.deviceStatus==EnumDeviceStatus_Washer.ProgramFinished.value){
                                    deviceInfo2.duration=0
                                    MyLogUtil.log(MyLogUtil.tag_other, deviceInfo2.IDCode+"----------ProgramFinished  duration is reset 0")

                                }
                            }
                        }
                        isReceivePushMsg=false
                        updateDeviceListDeviceStatusProgressByDeviceId(deviceInfoFromMsg.deviceId,
                            deviceInfoFromMsg.deviceStatus,deviceInfoFromMsg.startTime,null)
                    }
                }
            }
    }

    /**
     * Updates every washer and dryer with this device id: status, createdate as the start time in
     * seconds (startTime 123456789 ms gives 123456), the remaining time when it is not null, and
     * online status. It then redraws through mAdapter with !!, so it must not run before
     * initWidgets has created the adapter.
     */
    fun updateDeviceListDeviceStatusProgressByDeviceId(
        deviceId: String,
        deviceStatus: Int,
        startTime: Long,
        timeRemaining: Long?,
    ) {
        //需要区别是洗衣机 还是烘干机
        if(mBindDeviceWasherList.size>0){
            for(j in mBindDeviceWasherList.indices){
                var mBindDevice1=mBindDeviceWasherList[j]
                if(deviceId==mBindDevice1!!.deviceId){
                    mBindDevice1?.deviceStatus=deviceStatus!!
                    mBindDevice1?.createdate=(startTime/1000).toString()
                    if(timeRemaining!=null){
                        // Washers keep the remaining time in programRemainingTime and dryers in
                        // timeRemaining, which are the fields each row type reads when drawing.
                        mBindDevice1?.programRemainingTime=timeRemaining!!
                    }
                    //控制onlinestatus在上报后就是在线
                    if(mBindDevice1?.onlineStatus!=ConstantConfig.onlineStatus_ON){
                        mBindDevice1?.onlineStatus=ConstantConfig.onlineStatus_ON
                    }
                }
            }
        }


        if(mBindDeviceDryerList.size>0){
            for(j in mBindDeviceDryerList.indices){
                var mBindDevice2=mBindDeviceDryerList[j]
                if(deviceId==mBindDevice2!!.deviceId){
                    mBindDevice2?.deviceStatus=deviceStatus!!
                    mBindDevice2?.createdate=(startTime/1000).toString()
                    if(timeRemaining!=null){
                        mBindDevice2?.timeRemaining=timeRemaining!!
                    }
                    //控制onlinestatus在上报后就是在线
                    if(mBindDevice2?.onlineStatus!=ConstantConfig.onlineStatus_ON){
                        mBindDevice2?.onlineStatus=ConstantConfig.onlineStatus_ON
                    }
                }
            }
        }

        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Puts the placeholder section entries in their lists and builds the status text tables.
     * Binding indexes textListWasher and textListDryer, so rows show no status text if this has
     * not run.
     */
    override fun initData() {
        mBookRecordSecList?.add(0,bookRecordSec)
        mCollectionLaundrySecList?.add(0,laundryDetailsSec)
        mBindDeviceSecList?.add(0,deviceInfoSec)

        // Order matters: index i holds the text for washer deviceStatus i, from 0 to 8.
        textListWasher=
            ArrayList<String>()
                .also {
                    it.add(getString(R.string.standby))
                    it.add(getString(R.string.program_select))
                    it.add(getString(R.string.running))
                    it.add(getString(R.string.pause))
                    it.add(getString(R.string.permanent_error))
                    it.add(getString(R.string.temporary_error))
                    it.add(getString(com.zalmevik.connect_life.core.R.string.service))
                    it.add(getString(R.string.production))
                    it.add(getString(R.string.program_finished))
                }

        // Eight dryer texts for deviceStatus 0 to 7. The order differs from the washer table; for
        // example, index 0 here is program select, not standby.
        textListDryer=
            ArrayList<String>()
                .also {
                    it.add(getString(R.string.program_select))
                    it.add(getString(R.string.running))
                    it.add(getString(R.string.pause))
                    it.add(getString(com.zalmevik.connect_life.core.R.string.service))
                    it.add(getString(R.string.production))
                    it.add(getString(R.string.dryererror))
                    it.add(getString(R.string.standbywifi))
                    it.add(getString(R.string.program_finished))

                }

        MyLogUtil.log("-------------mViewModel.getMsgAndChannels()----------------")
    }

    /**
     * Binds four rows that all use the same layout, showing only the section that matches each
     * row. Each bind removes and re-inflates every child view of a section from the fragment's
     * current lists.
     */
    inner class HomeAdapterMainPage(var context: Context, var listSize: Int, var layoutId: Int) :
        RecyclerView.Adapter<ViewHolder>() {
        val fragment: DashBoardFragment get() = this@DashBoardFragment

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Uses layoutPosition: 0 is devices, 1 bookings, 2 collected rooms and 3 the web card.
            // Each branch hides the sections it does not use.
            when (holder.layoutPosition) {
                0 -> {
                    holder.getView<LinearLayout>(R.id.ll_card).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.mItemLLAppliance).visibility = View.VISIBLE
                    holder.getView<LinearLayout>(R.id.mItemLLBook).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.mItemLLCollected).visibility = View.GONE

                    // 没有洗衣机和烘干机时 显示无数据提示
                    if (mBindDeviceWasherList.size+mBindDeviceDryerList.size > 0) {
                        holder.getView<RegularTextView>(R.id.mItemTvApplianceNoDataTip).visibility=View.GONE
                        holder.getView<RegularTextView>(R.id.tv_starthere).visibility = View.GONE
                    }else{
                        holder.getView<RegularTextView>(R.id.mItemTvApplianceNoDataTip).visibility=View.VISIBLE
                        holder.getView<RegularTextView>(R.id.tv_starthere).visibility = View.VISIBLE
                        // The listener is attached only in the empty case; once devices exist, the
                        // link is hidden instead.
                        holder.getView<RegularTextView>(R.id.tv_starthere).setOnClickListener(PairApplianceClickListener(this))
                    }
                    if (mBindDeviceWasherList.size == 0) {
                        holder.getView<SemiboldTextView>(R.id.tv_mylaundry_washer).visibility = View.GONE
                        holder.getView<LinearLayout>(R.id.mItemRlAppliance_washer).visibility = View.GONE
                    } else {
                        showUiOfWasherList(holder)
                    }

                    if (mBindDeviceDryerList.size == 0) {
                        holder.getView<SemiboldTextView>(R.id.tv_mylaundry_dryer).visibility = View.GONE
                        holder.getView<LinearLayout>(R.id.mItemRlAppliance_dryer).visibility = View.GONE
                    } else {
                        // Shows the dryer heading and block; the washer block is handled the same
                        // way in showUiOfWasherList.
                        holder.getView<SemiboldTextView>(R.id.tv_mylaundry_dryer).visibility = View.VISIBLE
                        holder.getView<LinearLayout>(R.id.mItemRlAppliance_dryer).visibility = View.VISIBLE
                        holder.getView<LinearLayout>(R.id.mItemLLAppliance).visibility = View.VISIBLE

                        holder.getView<LinearLayout>(R.id.mItemRlAppliance_dryer).let { layout ->
                            layout.orientation = LinearLayout.VERTICAL
                            layout.removeAllViews()
                            // Inflates one row per dryer, each with the height of the margin_56
                            // dimension. The click handler receives the device through a Ref
                            // holder.
                            for (i in 0 until mBindDeviceDryerList.size) {
                                val mBindDevice:DeviceInfo2 = mBindDeviceDryerList[i]
                                val view = View.inflate(context, R.layout.item_dash_board_pairedappliance, null)
                                click(view, DryerRoomClick(this, view, Ref.ObjectRef<DeviceInfo2>().apply { element = mBindDevice }))
                                //下面两个控价 设备状态 以及设备名称 是依赖于获取设备状态后 才会返回的
                                if(!isResonseStatus){
                                    view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus).setText(tempStatusText)
                                    view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).setText("0000")
                                }else{
                                    showDryerDeviceNameAndStatusWhenResonseOK(mBindDevice, view)
                                }

                                // Offline dryers are greyed out whatever their status.
                                if (mBindDevice.onlineStatus != ConstantConfig.onlineStatus_ON) {
                                    showDryerUiWithOffLineStatus(view)
                                } else {
                                    showDryerUiWhenOnlineStatus(mBindDevice, view)
                                }
                                layout.addView(
                                    view,
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    resources.getDimension(com.zalmevik.connect_life.core.R.dimen.margin_56).toInt()
                                )
                            }
                        }
                    }


                }
                1-> { //显示我的预约
                    showUiOfMyBookings(holder)
                    //隐藏全部的房间卡片控件
                    holder.getView<LinearLayout>(R.id.ll_card).visibility = View.GONE

                }
                2 -> {//我的自助洗衣房
                    showUiOfMyLaudryRoom(holder)
                    //隐藏全部的房间卡片控件
                    holder.getView<LinearLayout>(R.id.ll_card).visibility = View.GONE

                }
                3 -> {
                    holder.getView<LinearLayout>(R.id.ll_card).visibility = View.VISIBLE
                    holder.getView<LinearLayout>(R.id.mItemLLAppliance).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.mItemLLBook).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.mItemLLCollected).visibility = View.GONE
                    // Opens WebActivity with a URL from UrlUtils, passed under the extra key
                    // urlCovid19.
                    holder.getView<LinearLayout>(R.id.ll_card).setOnClickListener {

                        context.startActivity<WebActivity>(
                            "urlCovid19" to UrlUtils.covid19
                        )
                    }

                }


            }
        }

        /**
         * Draws one row per washer. Texts depend on isResonseStatus, colours on onlineStatus and
         * deviceStatus. tempStatusText is updated as a side effect.
         */
        private fun showUiOfWasherList(holder: ViewHolder) {
            holder.getView<SemiboldTextView>(R.id.tv_mylaundry_washer).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.mItemRlAppliance_washer).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.mItemLLAppliance).visibility = View.VISIBLE

            holder.getView<LinearLayout>(R.id.mItemRlAppliance_washer).let { layout ->
                layout.orientation = LinearLayout.VERTICAL
                layout.removeAllViews()

                for (i in 0 until mBindDeviceWasherList.size) {
                    val mBindDevice = mBindDeviceWasherList[i]
                    val view = View.inflate(context, R.layout.item_dash_board_pairedappliance, null)
                    click(view, WasherRoomClick(this, view, Ref.ObjectRef<DeviceInfo2>().apply { element = mBindDevice }))
                    //下面两个控价 设备状态 以及设备名称 是依赖于获取设备状态后 才会返回的
                    if(!isResonseStatus){
                        view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus).setText(tempStatusText)
                        view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).setText("0000")
                    }else{
                        when(mBindDevice.deviceTypeCode){
                            "003"->{
                                var status_washer=mBindDevice.deviceStatus
                                // An out-of-range status falls back to index 0; for example,
                                // deviceStatus 9 or -1 shows the first washer text.
                                status_washer = if(status_washer<0||8<status_washer){
                                    0
                                }else{
                                    mBindDevice.deviceStatus
                                }
                                view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus).setText(textListWasher?.get(status_washer)) //将对应的文字赋予
                                tempStatusText=textListWasher?.get(status_washer).toString()

                                var idCode = mBindDevice!!.IDCode
                                // A missing or empty IDCode shows 0000; otherwise coverSpace pads
                                // it to four characters, so 7 shows as 0007.
                                if (idCode == null||idCode.length == 0) {
                                    view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).setText("0000")
                                }else {
                                    view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).setText(coverSpace(idCode))
                                }
                            }
                            "004"->{

                                var status_dryer=mBindDevice.deviceStatus
                                // Dryer statuses above 7 or below 0 fall back to index 0.
                                status_dryer = if(status_dryer<0||7<status_dryer){
                                    0
                                }else{
                                    mBindDevice.deviceStatus
                                }
                                view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus).setText(textListDryer?.get(status_dryer))
                                tempStatusText=textListDryer?.get(status_dryer).toString()
                                var idMachine = mBindDevice!!.IDMachine
                                if (idMachine == null || idMachine.length != 0) {
                                    view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).setText("0000")
                                }else {
                                    view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).setText(coverSpace(idMachine))
                                }
                            }

                        }
                    }


                    //是否在线以及状态说明变更
                    if (mBindDevice.onlineStatus != ConstantConfig.onlineStatus_ON) {
                        // Offline row: name, status and icon use the faded colour, and the oval
                        // and time are hidden.
                        view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
                            .setTextColor(resources.getColor(R.color.color_3d000000))
                        view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus)
                            .setTextColor(resources.getColor(R.color.color_3d000000))
                        view.findViewById<TextView>(R.id.mTvItemOval)
                            .setBackground(resources.getDrawable(R.drawable.asko_oval_4_3d000000))
                        view.findViewById<TextView>(R.id.mTvItemOval).visibility = View.GONE

                        view.findViewById<ProgressBar>(R.id.mTvItemLine).visibility = View.VISIBLE
                        view.findViewById<SemiboldTextView>(R.id.mTvItemTime)
                            .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                        view.findViewById<SemiboldTextView>(R.id.mTvItemTime).visibility = View.GONE
                        view.findViewById<ASKOIconFontView>(R.id.mIvLaundry)
                            .setTextColor(resources.getColor(R.color.color_3d000000))

                        view.findViewById<ProgressBar>(R.id.mTvItemLine).setBackgroundColor(resources.getColor(R.color.colorBackground_asko))


                    }
                    else {
                        when (mBindDevice.deviceStatus) {
                            // Status 2, the running text: blue bar, a progress percentage when
                            // duration is known, and an estimated end time.
                            2->{
                                view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<TextView>(R.id.mTvItemOval)
                                    .setBackground(resources.getDrawable(R.drawable.asko_oval_4_blue))
                                view.findViewById<TextView>(R.id.mTvItemOval).visibility = View.GONE
                                view.findViewById<SemiboldTextView>(R.id.mTvItemTime)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<SemiboldTextView>(R.id.mTvItemTime).visibility = View.VISIBLE
                                view.findViewById<ProgressBar>(R.id.mTvItemLine).visibility = View.VISIBLE
                                view.findViewById<ProgressBar>(R.id.mTvItemLine)
                                    .setProgressDrawableTiled(resources.getDrawable(R.drawable.progressbar_bg_blue))

                                if(mBindDevice.duration!=0L){
                                    // Percentage done: duration 60 with programRemainingTime 15
                                    // gives (60000 - 15000) * 100 / 60000 = 75. The factor 1000
                                    // cancels out, and integer division rounds down.
                                    val mProgress=((mBindDevice.duration*1000-mBindDevice.programRemainingTime*1000)*100/ (mBindDevice.duration*1000)).toInt()
                                    view.findViewById<ProgressBar>(R.id.mTvItemLine).setProgress(mProgress)
                                    MyLogUtil.log("mBindDevice.IDCode--->"+mBindDevice.IDCode+"-----------mProgress is "+mProgress)
                                }
                                // End time is now plus programRemainingTime read as minutes. A
                                // value of 0 leaves the time text as it was.
                                if(mBindDevice.programRemainingTime!=0L){
                                    view.findViewById<SemiboldTextView>(R.id.mTvItemTime).text = TimeUtils.formatHourMin(
                                        System.currentTimeMillis() + mBindDevice.programRemainingTime * 60 * 1000)
                                }

                                view.findViewById<ASKOIconFontView>(R.id.mIvLaundry)
                                    .setTextColor(ColorUtils.getColor(R.color.bottomTextSelecterColor))
                            }
                            // Status 3, the pause text: black bar and the time from createdate in
                            // seconds, or the current time when createdate is empty.
                            3-> {
                                view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<TextView>(R.id.mTvItemOval)
                                    .setBackground(resources.getDrawable(R.drawable.asko_oval_4_black))

                                view.findViewById<TextView>(R.id.mTvItemOval).visibility = View.GONE
                                view.findViewById<SemiboldTextView>(R.id.mTvItemTime)
                                    .setTextColor(ColorUtils.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<SemiboldTextView>(R.id.mTvItemTime).visibility = View.VISIBLE
                                // createdate is parsed as a whole number of seconds; a non-numeric
                                // value would make toLong throw.
                                if(!TextUtils.isEmpty(mBindDevice.createdate)){
                                    view.findViewById<SemiboldTextView>(R.id.mTvItemTime).text = TimeUtils.formatHourMin(
                                        mBindDevice.createdate!!.toLong()*1000)
                                }

                                view.findViewById<ProgressBar>(R.id.mTvItemLine).visibility = View.VISIBLE
                                view.findViewById<ProgressBar>(R.id.mTvItemLine)
                                    .setProgressDrawableTiled(resources.getDrawable(R.drawable.progressbar_bg_black))

                                if(mBindDevice.duration!=0L){
                                    val mProgress=(mBindDevice.duration*1000-mBindDevice.programRemainingTime*1000)*100/ (mBindDevice.duration*1000)
                                    view.findViewById<ProgressBar>(R.id.mTvItemLine).setProgress(mProgress.toInt())
                                }

                                if(TextUtils.isEmpty(mBindDevice.createdate)){
                                    view.findViewById<SemiboldTextView>(R.id.mTvItemTime).text = TimeUtils.formatHourMin(
                                        System.currentTimeMillis())
                                }

                                view.findViewById<ASKOIconFontView>(R.id.mIvLaundry)
                                    .setTextColor(ColorUtils.getColor(R.color.bottomTextSelecterColor))
                            }

                            // Statuses 4 and 5, the two error texts: the red oval is shown and the
                            // bar turns red. Progress is not changed here.
                            4,5 -> {
                                view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<TextView>(R.id.mTvItemOval)
                                    .setBackground(resources.getDrawable(R.drawable.asko_oval_4_red))

                                view.findViewById<TextView>(R.id.mTvItemOval).visibility = View.VISIBLE
                                view.findViewById<SemiboldTextView>(R.id.mTvItemTime)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))

                                view.findViewById<SemiboldTextView>(R.id.mTvItemTime).visibility = View.VISIBLE
                                if(!TextUtils.isEmpty(mBindDevice.createdate)){
                                    view.findViewById<SemiboldTextView>(R.id.mTvItemTime).text = TimeUtils.formatHourMin(
                                        mBindDevice.createdate!!.toLong()*1000)
                                }

                                view.findViewById<ProgressBar>(R.id.mTvItemLine).visibility = View.VISIBLE
                                view.findViewById<ASKOIconFontView>(R.id.mIvLaundry)
                                    .setTextColor(resources.getColor(R.color.deleteButtonBacColor))
                                view.findViewById<ProgressBar>(R.id.mTvItemLine)
                                    .setProgressDrawableTiled(resources.getDrawable(R.drawable.progressbar_bg_red))
                            }
                            else -> {
                                // Any other status: plain colours, grey bar background and the
                                // time hidden.
                                view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<TextView>(R.id.mTvItemOval)
                                    .setBackground(resources.getDrawable(R.drawable.asko_oval_4_blue))
                                view.findViewById<TextView>(R.id.mTvItemOval).visibility = View.GONE
                                view.findViewById<ProgressBar>(R.id.mTvItemLine).visibility = View.VISIBLE
                                view.findViewById<ProgressBar>(R.id.mTvItemLine)
                                    .setBackgroundColor(resources.getColor(R.color.colorBackground_asko))
                                view.findViewById<SemiboldTextView>(R.id.mTvItemTime)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                                view.findViewById<SemiboldTextView>(R.id.mTvItemTime).visibility = View.GONE
                                view.findViewById<ASKOIconFontView>(R.id.mIvLaundry)
                                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                            }
                        }
                    }

                    layout.addView(
                        view,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        resources.getDimension(com.zalmevik.connect_life.core.R.dimen.margin_56).toInt()
                    )
                }
            }
        }

        /**
         * With no collected rooms, shows the find-more link. Otherwise it draws private and public
         * rooms in separate blocks, each row showing name, address and appliance counts.
         */
        private fun showUiOfMyLaudryRoom(holder: ViewHolder) {
            holder.getView<LinearLayout>(R.id.mItemLLAppliance).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.mItemLLBook).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.mItemLLCollected).visibility=View.VISIBLE

            //显示带数据的View
            if(mCollectionLaundryList.size==0){
                holder.getView<LinearLayout>(R.id.linear_mylaundryroom).visibility=View.GONE
                holder.getView<ExtraboldTextView>(R.id.mItemLaundryFindMore).visibility=View.VISIBLE
                holder.getView<ASKOIconFontView>(R.id.img_findmoretip).visibility=View.VISIBLE
                holder.getView<RegularTextView>(R.id.mItemLaundryNodataTip).visibility=View.VISIBLE
                // The find-more click goes through MyLaundryRoomTabClickListener, attached only
                // while the list is empty.
                holder.getView<ExtraboldTextView>(R.id.mItemLaundryFindMore).setOnClickListener(MyLaundryRoomTabClickListener(this))
            }else{
                holder.getView<LinearLayout>(R.id.linear_mylaundryroom).visibility=View.VISIBLE
                holder.getView<ExtraboldTextView>(R.id.mItemLaundryFindMore).visibility=View.GONE
                holder.getView<ASKOIconFontView>(R.id.img_findmoretip).visibility=View.GONE
                holder.getView<RegularTextView>(R.id.mItemLaundryNodataTip).visibility=View.GONE


                if(mCollectionLaundryPrivateList.size>0){
                    holder.getView<LinearLayout>(R.id.linear_collected_private).visibility=View.VISIBLE
                    //room section显示
                    holder.getView<SemiboldTextView>(R.id.tv_collected_private).visibility=View.VISIBLE


                    holder.getView<LinearLayout>(R.id.linear_collected_private).let { layout ->
                        layout.orientation=LinearLayout.VERTICAL
                        layout.removeAllViews()
                        for(j in 0 until mCollectionLaundryPrivateList.size){
                            val mData=mCollectionLaundryPrivateList[j]

                            val view = View.inflate(context, R.layout.item_dash_board_mylaundryroomprivate, null)
                            view!!.findViewById<RegularTextView>(R.id.mItemLaundryName).text=mData!!.name
                            // Address is street, a space, the house number through
                            // StringUtils.getNullOrStr, a comma and two spaces, then the city.
                            view!!.findViewById<RegularTextView>(R.id.mItemLaundryAddress).text=mData!!.street+" "+
                                    StringUtils.getNullOrStr(mData!!.houseNum)+",  "+mData!!.city
                            // Counts appliances by devType: two 003 entries and one 004 entry give
                            // the text 2 x WM, 1 x TD. Other types are not counted.
                            var washerNum=0
                            var dryerNum=0
                            if(mData!!.applianceList.isNotEmpty()){
                                for( k in mData!!.applianceList.indices){
                                    if(mData!!.applianceList[k].devType=="003"){
                                        washerNum++
                                    }
                                    if(mData!!.applianceList[k].devType=="004"){
                                        dryerNum++
                                    }
                                }
                            }

                            view!!.findViewById<RegularTextView>(R.id.mItemLaundryDeviceAmount).text="$washerNum x WM, $dryerNum x TD"
                            // The room reaches the click handler through a Ref holder.
                            view.setOnClickListener(MyLaundryRoomDetailsClickListener(this, Ref.ObjectRef<LaundryDetails>().apply { element = mData }))
                            layout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                        }
                    }
                }else{
                    holder.getView<LinearLayout>(R.id.linear_collected_private).visibility=View.GONE
                    holder.getView<SemiboldTextView>(R.id.tv_collected_private).visibility=View.GONE
                }

                if(mCollectionLaundryPublicList.size>0){
                    holder.getView<LinearLayout>(R.id.linear_collected_public).visibility=View.VISIBLE
                    //room section显示
                    holder.getView<SemiboldTextView>(R.id.tv_collected_public).visibility=View.VISIBLE
                    // The public heading text is set in code; the private heading keeps the text
                    // from its layout.
                    holder.getView<SemiboldTextView>(R.id.tv_collected_public).text="PUBLIC ROOMS"


                    holder.getView<LinearLayout>(R.id.linear_collected_public).let { layout ->
                        layout.orientation=LinearLayout.VERTICAL
                        layout.removeAllViews()
                        for(j in 0 until mCollectionLaundryPublicList.size){

                            val mData=mCollectionLaundryPublicList[j]

                            val view = View.inflate(context, R.layout.item_dash_board_mylaundryroomprivate, null)
                            view!!.findViewById<RegularTextView>(R.id.mItemLaundryName).text=mData!!.name
                            view!!.findViewById<RegularTextView>(R.id.mItemLaundryAddress).text=mData!!.street+" "+
                                    StringUtils.getNullOrStr(mData!!.houseNum)+",  "+mData!!.city
                            //统计洗衣机，烘干机数量
                            var washerNum=0
                            var dryerNum=0
                            if(mData!!.applianceList.isNotEmpty()){
                                for( k in mData!!.applianceList.indices){
                                    if(mData!!.applianceList[k].devType == "003"){
                                        washerNum++
                                    }

                                    if(mData!!.applianceList[k].devType == "004"){
                                        dryerNum++
                                    }
                                }
                            }

                            view!!.findViewById<RegularTextView>(R.id.mItemLaundryDeviceAmount).text="$washerNum x WM, $dryerNum x TD"

                            // Public rooms use MyLaundryRoomDetailsClickListener2 instead of the
                            // listener used for private rooms.
                            view.setOnClickListener(MyLaundryRoomDetailsClickListener2(this, Ref.ObjectRef<LaundryDetails>().apply { element = mData }))
                            layout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                        }
                    }
                }else{
                    holder.getView<LinearLayout>(R.id.linear_collected_public).visibility=View.GONE
                    holder.getView<SemiboldTextView>(R.id.tv_collected_public).visibility=View.GONE
                }
            }
        }

        /**
         * Shows the bookings block. With no bookings, it wires a book-now action; otherwise it
         * builds private and public sections from the split lists.
         */
        private fun showUiOfMyBookings(holder: ViewHolder) {
            holder.getView<LinearLayout>(R.id.mItemLLAppliance).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.mItemLLBook).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.mItemLLCollected).visibility=View.GONE

            // Checks the combined list, which the refresh method keeps equal to private followed
            // by public, so bookings of other types never reach this point.
            if(mBookRecordList.size==0){
                holder.getView<LinearLayout>(R.id.linear_mybooking_havedatas).visibility=View.GONE
                holder.getView<LinearLayout>(R.id.linear_mybooking_nodatas).visibility=View.VISIBLE
                // MyBookingsClickListener is attached only while there are no bookings.
                holder.getView<LinearLayout>(R.id.linear_booknow).setOnClickListener(MyBookingsClickListener(this))
            }else{
                holder.getView<LinearLayout>(R.id.linear_mybooking_havedatas).visibility=View.VISIBLE
                holder.getView<LinearLayout>(R.id.linear_mybooking_nodatas).visibility=View.GONE


                if(mBookRecordPrivateList.size>0){
                    holder.getView<SemiboldTextView>(R.id.tv_mybookings_roomtypeprivate).visibility=View.VISIBLE
                    holder.getView<LinearLayout>(R.id.linear_mybookingprivate).visibility=View.VISIBLE

                    holder.getView<LinearLayout>(R.id.linear_mybookingprivate).apply {
                        orientation=LinearLayout.VERTICAL
                        removeAllViews()
                        //----------------------------private---------------------------------------------
                        for(i in 0 until mBookRecordPrivateList.size){
                            // Each call inflates one row and appends it to this block.
                            privateRoomBookRecordList(i, this)
                        }
                    }
                }else{
                    holder.getView<SemiboldTextView>(R.id.tv_mybookings_roomtypeprivate).visibility=View.GONE
                    holder.getView<LinearLayout>(R.id.linear_mybookingprivate).visibility=View.GONE
                }

                if(mBookRecordPublicList.size>0){
                    holder.getView<SemiboldTextView>(R.id.tv_mybookings_roomtypepublic).visibility=View.VISIBLE
                    holder.getView<SemiboldTextView>(R.id.tv_mybookings_roomtypepublic).text="PUBLIC ROOMS"
                    holder.getView<LinearLayout>(R.id.linear_mybookingpublic).visibility=View.VISIBLE

                    holder.getView<LinearLayout>(R.id.linear_mybookingpublic).apply {
                        orientation=LinearLayout.VERTICAL
                        removeAllViews()
                        //----------------------------public---------------------------------------------
                        for(i in 0 until mBookRecordPublicList.size){
                            publicRoomBookRecordList(i, this)
                        }
                    }
                }else{
                    holder.getView<SemiboldTextView>(R.id.tv_mybookings_roomtypepublic).visibility=View.GONE
                    holder.getView<LinearLayout>(R.id.linear_mybookingpublic).visibility=View.GONE
                }

            }

        }

        /**
         * Builds one private booking row showing the date as day.month.year followed by the start
         * hour, plus the booking name.
         */
        private fun privateRoomBookRecordList(i: Int, llLayer: LinearLayout) {

            var mData = mBookRecordPrivateList[i]
            val view = View.inflate(context, R.layout.item_dash_board_mybookingprivate, null)
            // One Calendar in the default time zone is set first to the end time and then to the
            // start time, to read both hours of the day.
            val c = Calendar.getInstance()
            c.timeInMillis = mData.startTime
            val startY = c[Calendar.YEAR]
            val startM = c[Calendar.DAY_OF_MONTH]
            val startD = c[Calendar.MONTH]+1//月份从0开始算 要+1

            //开始时间  结束时间
            c.timeInMillis = mData.endTime
            val endHour = c[Calendar.HOUR_OF_DAY]

            c.timeInMillis = mData.startTime
            val startHour = c[Calendar.HOUR_OF_DAY]
            // The hour is taken as the first two characters of formatHourMin, so this relies on a
            // two-digit hour. Hours from 12 get "pm", and those above 12 have 12 subtracted. For
            // example, "15" gives " from 3pm", "12" gives " from 12pm" and "09" gives " from 09am".
            val mstartTime =
                TimeUtils.formatHourMin(mData.startTime).subSequence(0, 2).toString()
            val sdfhour = if (mstartTime.toInt() >= 12) "  from " + (if (mstartTime
                .toInt() > 12) mstartTime.toInt() - 12 else 12) + "pm" else "  from $mstartTime" + "am"

            view!!.findViewById<RegularTextView>(R.id.mItemTvBookName).text = "$startM.$startD.$startY" + sdfhour
            view!!.findViewById<RegularTextView>(R.id.mItemTvBookDate).text = mData.name
            // The listener's Date reads day.month.year: startM carries the day and startD the month.
            view.setOnClickListener(PrivateRoomBookRecordClickListener(this, Ref.ObjectRef<BookRecrod>().apply { element = mData },
                Ref.IntRef().apply { element = startHour }, Ref.IntRef().apply { element = endHour },
                Ref.IntRef().apply { element = startM }, Ref.IntRef().apply { element = startD }, Ref.IntRef().apply { element = startY }))

            llLayer.addView(
                view, LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        /**
         * Builds a public booking row with the same date and 12-hour text as private rows, but
         * without passing date and hours to its handler.
         */
        private fun publicRoomBookRecordList(i: Int, llLayer: LinearLayout) {
            var mData = mBookRecordPublicList[i]
            val view = View.inflate(context, R.layout.item_dash_board_mybookingprivate, null)
            // Public bookings pass only the booking. Private bookings also pass the date and the hours.
            click(view, PublicRoomBookRecordClick(this, Ref.ObjectRef<BookRecrod>().apply { element = mData }))
            val c = Calendar.getInstance()
            c.timeInMillis = mData.startTime
            val startY = c[Calendar.YEAR]
            val startM = c[Calendar.DAY_OF_MONTH]
            val startD = c[Calendar.MONTH] + 1//月份从0开始算 要+1

            //开始时间  结束时间
            c.timeInMillis = mData.endTime
            val endHour = c[Calendar.HOUR_OF_DAY]

            c.timeInMillis = mData.startTime
            val startHour = c[Calendar.HOUR_OF_DAY]
            val mstartTime =
                TimeUtils.formatHourMin(mData.startTime).subSequence(0, 2).toString()
            val sdfhour = if (mstartTime.toInt() >= 12) "  from " + (if (mstartTime
                .toInt() > 12) mstartTime.toInt() - 12 else 12) + "pm" else "  from $mstartTime" + "am"

            // 使用中的预约以"*"标识
            val dashLine = if (mData.using) "*" else ""
            view!!.findViewById<RegularTextView>(R.id.mItemTvBookName).text =
                "$startM.$startD.$startY" + sdfhour + dashLine
            view!!.findViewById<RegularTextView>(R.id.mItemTvBookDate).text =
                mData.name
            llLayer.addView(
                view, LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        /**
         * Used by dryer rows: picks the status text and padded name by deviceTypeCode. Any other
         * type code leaves the row texts as they are.
         */
        private fun showDryerDeviceNameAndStatusWhenResonseOK(
            mBindDevice: DeviceInfo2,
            room: View,
        ) {
            when (mBindDevice.deviceTypeCode) {
                "003" -> {
                    var status_washer=mBindDevice.deviceStatus
                    // The same 0 to 8 clamp as in the washer rows; out-of-range values show the
                    // first text.
                    status_washer = if(status_washer<0||8<status_washer){
                        0
                    }else{
                        mBindDevice.deviceStatus
                    }
                    room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus).setText(textListWasher?.get(status_washer)) //将对应的文字赋予
                    tempStatusText=textListWasher?.get(status_washer).toString()

                    var idCode = mBindDevice.IDCode
                    if (idCode == null||idCode.length == 0) {
                        room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).setText("0000")
                    }else {
                        room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).setText(coverSpace(idCode))
                    }
                }
                "004" -> {

                    var status_dryer=mBindDevice.deviceStatus
                    status_dryer = if(status_dryer<0||7<status_dryer){
                        0
                    }else{
                        mBindDevice.deviceStatus
                    }
                    room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus).setText(textListDryer?.get(status_dryer))
                    tempStatusText=textListDryer?.get(status_dryer).toString()
                    var idMachine = mBindDevice.IDMachine
                    // A missing or empty IDMachine shows 0000; otherwise it is padded to four
                    // characters.
                    if (idMachine == null || idMachine.length == 0) {
                        room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).setText("0000")
                    }else {
                        room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).setText(coverSpace(idMachine))
                    }

                }
                else -> {
                }
            }
        }

        /**
         * Greys out a dryer row in the same way offline washer rows are greyed.
         */
        private fun showDryerUiWithOffLineStatus(room: View) {
            room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
                .setTextColor(resources.getColor(R.color.color_3d000000))
            room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus)
                .setTextColor(resources.getColor(R.color.color_3d000000))
            room.findViewById<TextView>(R.id.mTvItemOval)
                .setBackground(resources.getDrawable(R.drawable.asko_oval_4_3d000000))
            room.findViewById<TextView>(R.id.mTvItemOval).visibility = View.GONE
            room.findViewById<SemiboldTextView>(R.id.mTvItemTime)
                .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
            room.findViewById<SemiboldTextView>(R.id.mTvItemTime).visibility = View.GONE
            room.findViewById<ProgressBar>(R.id.mTvItemLine).visibility = View.VISIBLE

            room.findViewById<ASKOIconFontView>(R.id.mIvLaundry)
                .setTextColor(resources.getColor(R.color.color_3d000000))
            room.findViewById<ProgressBar>(R.id.mTvItemLine)
                .setBackgroundColor(resources.getColor(R.color.colorBackground_asko))
        }

        /**
         * Online dryer styling by status. EnumDeviceStatus_Dryer.Running uses timeRemaining for
         * progress and end time. Status 2 (the pause text) and 5 (the error text) get black and
         * red styles; anything else gets a plain row.
         */
        private fun showDryerUiWhenOnlineStatus(mBindDevice: DeviceInfo2, room: View) {
            MyLogUtil.log("mBindDevice.IDMachine is "+mBindDevice.IDMachine+"  mBindDevice.duration is "+mBindDevice.duration)
            if (mBindDevice.deviceStatus
                == EnumDeviceStatus_Dryer.Running.value) {
                room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                room.findViewById<TextView>(R.id.mTvItemOval)
                    .setBackground(resources.getDrawable(R.drawable.asko_oval_4_blue))
                room.findViewById<TextView>(R.id.mTvItemOval).visibility = View.GONE
                room.findViewById<SemiboldTextView>(R.id.mTvItemTime)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                room.findViewById<SemiboldTextView>(R.id.mTvItemTime).visibility = View.VISIBLE

                room.findViewById<ProgressBar>(R.id.mTvItemLine).visibility = View.VISIBLE
                room.findViewById<ProgressBar>(R.id.mTvItemLine)
                    .setProgressDrawableTiled(resources.getDrawable(R.drawable.progressbar_bg_blue))
                if (mBindDevice.duration != 0L) {
                    val mProgress =
                        ((mBindDevice.duration * 1000 - mBindDevice.timeRemaining * 1000) * 100 / (mBindDevice.duration * 1000)).toInt()
                    room.findViewById<ProgressBar>(R.id.mTvItemLine).progress = mProgress
                    MyLogUtil.log("mBindDevice.IDMachine--->"+mBindDevice.IDMachine+"-----------mProgress is "+mProgress)
                }
                if (mBindDevice.timeRemaining != 0L) {
                    // End time is now plus timeRemaining read as minutes; 0 leaves the text
                    // unchanged.
                    room.findViewById<SemiboldTextView>(R.id.mTvItemTime).text = TimeUtils.formatHourMin(
                        (System.currentTimeMillis() + mBindDevice.timeRemaining * 60 * 1000))
                }
                room.findViewById<ASKOIconFontView>(R.id.mIvLaundry)
                    .setTextColor(resources.getColor(R.color.bottomTextSelecterColor))

            } else if (mBindDevice.deviceStatus == 2) {
                room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                room.findViewById<TextView>(R.id.mTvItemOval)
                    .setBackground(resources.getDrawable(R.drawable.asko_oval_4_black))

                room.findViewById<TextView>(R.id.mTvItemOval).visibility = View.GONE
                room.findViewById<SemiboldTextView>(R.id.mTvItemTime).setTextColor(
                    ColorUtils.getColor(
                        com.zalmevik.connect_life.core.R.color.colorBlack
                    )
                )
                room.findViewById<SemiboldTextView>(R.id.mTvItemTime).visibility = View.VISIBLE
                // Shows the status start time from createdate in seconds; if it is empty, the
                // check below shows the current time.
                if(!TextUtils.isEmpty(mBindDevice.createdate)){
                    room.findViewById<SemiboldTextView>(R.id.mTvItemTime).text = TimeUtils.formatHourMin(
                        mBindDevice.createdate!!.toLong()*1000
                    )
                }

                room.findViewById<ProgressBar>(R.id.mTvItemLine).visibility = View.VISIBLE
                room.findViewById<ProgressBar>(R.id.mTvItemLine)
                    .setProgressDrawableTiled(resources.getDrawable(R.drawable.progressbar_bg_black))
                if (mBindDevice.duration != 0L) {
                    val mProgress =
                        ((mBindDevice.duration * 1000 - mBindDevice.timeRemaining * 1000) * 100 / (mBindDevice.duration * 1000)).toInt()
                    room.findViewById<ProgressBar>(R.id.mTvItemLine).progress = mProgress
                }

                if(TextUtils.isEmpty(mBindDevice.createdate)){
                    room.findViewById<SemiboldTextView>(R.id.mTvItemTime).text =TimeUtils.formatHourMin(
                        System.currentTimeMillis())
                }
                room.findViewById<ASKOIconFontView>(R.id.mIvLaundry)
                    .setTextColor(ColorUtils.getColor(R.color.bottomTextSelecterColor))
            } else if (mBindDevice.deviceStatus == 5) {
                room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                room.findViewById<TextView>(R.id.mTvItemOval)
                    .setBackground(resources.getDrawable(R.drawable.asko_oval_4_red))

                room.findViewById<TextView>(R.id.mTvItemOval).visibility = View.VISIBLE
                room.findViewById<SemiboldTextView>(R.id.mTvItemTime)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))

                room.findViewById<SemiboldTextView>(R.id.mTvItemTime).visibility = View.VISIBLE
                if(!TextUtils.isEmpty(mBindDevice.createdate)){
                    room.findViewById<SemiboldTextView>(R.id.mTvItemTime).text = TimeUtils.formatHourMin(
                        mBindDevice.createdate!!.toLong()*1000)
                }

                room.findViewById<ProgressBar>(R.id.mTvItemLine).visibility = View.VISIBLE
                room.findViewById<ASKOIconFontView>(R.id.mIvLaundry)
                    .setTextColor(resources.getColor(R.color.deleteButtonBacColor))
                room.findViewById<ProgressBar>(R.id.mTvItemLine)
                    .setProgressDrawableTiled(resources.getDrawable(R.drawable.progressbar_bg_red))
            } else {
                room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryStatus)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                room.findViewById<TextView>(R.id.mTvItemOval)
                    .setBackground(resources.getDrawable(R.drawable.asko_oval_4_blue))
                room.findViewById<TextView>(R.id.mTvItemOval).visibility = View.GONE
                room.findViewById<ProgressBar>(R.id.mTvItemLine).visibility = View.VISIBLE
                room.findViewById<ProgressBar>(R.id.mTvItemLine)
                    .setBackgroundColor(resources.getColor(R.color.colorBackground_asko))
                room.findViewById<ProgressBar>(R.id.mTvItemLine)
                    .setProgressDrawableTiled(resources.getDrawable(R.drawable.progressbar_bg_blue))

                room.findViewById<SemiboldTextView>(R.id.mTvItemTime)
                    .setTextColor(resources.getColor(R.color.color_3d000000))
                room.findViewById<SemiboldTextView>(R.id.mTvItemTime).visibility = View.GONE
                room.findViewById<ASKOIconFontView>(R.id.mIvLaundry)
                    .setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))

            }
        }

        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }

        /**
         * Always four, the count passed in by initWidgets.
         */
        override fun getItemCount(): Int {
            return listSize
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return ViewHolder(view)
        }
    }

    /**
     * Creates the four-row adapter and wires pull-to-refresh. Each refresh requests bookings and
     * collected rooms and calls checkWebSocket on the view model.
     */
    override fun initWidgets() {
        mAdapter = HomeAdapterMainPage(requireContext(), 4, R.layout.item_dash_board)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).itemAnimator = DefaultItemAnimator()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(ClassicsHeader(activity))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getDatas(false)
            mViewModel.checkWebSocket()
        }
    }


    //数据
    private fun getDatas(isShowDialog: Boolean) {
        // Starts the chain: bookings, then devices from the bookings observer, then status.
        // Collected rooms arrive on their own.
        mViewModel.getBookInfoByCustomerid()
        mViewModel.getCollectedLaundry()
    }

    /**
     * Left-pads a code with zeros to four characters: 7 becomes 0007 and 123 becomes 0123. Codes
     * of four or more characters are returned unchanged, and an empty one becomes 0000.
     */
    fun coverSpace(str:String):String{
        if(str.length==0){
            return "0000"
        }else  if(str.length==1){
            return "000"+str
        }else if(str.length==2){
            return "00"+str
        }else if(str.length==3){
            return "0"+str
        }

        return str
    }

    private var isAddedSeizeFlag:Int=0

    /**
     * When the fragment becomes visible again, clears getLaundryDetailsLiveData and starts a
     * refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            //开启智能刷新模式
            mViewModel.getLaundryDetailsLiveData.value=null
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    //合并 预约与洗衣房刷新  我的洗衣房私有 公开 没数据处理；
    private fun refreshMyBookRecordListAndMyLaundryRoomList() {
        // Ends the spinner once three list responses have been counted, and starts counting again
        // from 0.
        if(loadCount>2){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            loadCount=0
        }
        // With bookings present, rebuilds the list as private (type 1) followed by public (type
        // 2). Bookings of any other type are dropped from all lists. Running the method twice
        // gives the same result.
        if(mBookRecordList.size==0){
            mBookRecordSecList?.clear()
            mBookRecordSecList?.add(0,bookRecordSec)

        }else {
            mBookRecordSecList?.clear()//每次调用此函数都要清空list
            mBookRecordPrivateList.clear()
            mBookRecordPublicList.clear()

            //分类 私有 公共
            var mData: BookRecrod

            for (i in 0 until mBookRecordList.size) {
                mData = mBookRecordList[i]
                if (mData.type == 1) {
                    //添加到private
                    mBookRecordPrivateList.add(mData)
                } else if (mData.type == 2) {
                    //添加到public
                    mBookRecordPublicList.add(mData)
                }
            }

            mBookRecordList.clear()
            mBookRecordList.addAll(mBookRecordPrivateList)
            mBookRecordList.addAll(mBookRecordPublicList)
        }

        // Same split for collected rooms: type 1 is private, type 2 public, and other types are
        // dropped.
        if(mCollectionLaundryList.size==0){
            mCollectionLaundrySecList?.clear()
            mCollectionLaundrySecList?.add(0,laundryDetailsSec)
        }else{
            mCollectionLaundrySecList?.clear()
            mCollectionLaundryPrivateList.clear()
            mCollectionLaundryPublicList.clear()
            //添加到集合中进行处理
            var laundryDetails:LaundryDetails

            for (i in 0 until mCollectionLaundryList.size) {
                laundryDetails= mCollectionLaundryList[i]
                if (laundryDetails.type == 1) {
                    //添加到private
                    mCollectionLaundryPrivateList.add(laundryDetails)
                } else if (laundryDetails!!.type == 2) {
                    //添加到public
                    mCollectionLaundryPublicList.add(laundryDetails)
                }
            }

            mCollectionLaundryList.clear()
            mCollectionLaundryList.addAll(mCollectionLaundryPrivateList)
            mCollectionLaundryList.addAll(mCollectionLaundryPublicList)

        }


       mAdapter?.notifyDataSetChanged()
    }


    /**
     * 停止显示刷新
     */

    /**
     * With no washer or dryer, no status request is made, so the booking step of the status
     * observer never runs. Bookings are instead taken straight from the LiveData here, in-use ones
     * included and without filtering.
     */
    private fun refreshWithoutBoundDevices() {
        mBindDeviceList.clear()
        mBindDeviceWasherList.clear()
        mBindDeviceDryerList.clear()
        //设备列表为空时 手动刷新预约列表
        val mBookRecord=mViewModel.getBookInfoByCustomeridLiveData.value
        // Bookings are appended without clearing here; the bookings observer empties
        // mBookRecordList before requesting devices.
        if (mBookRecord!=null){
            mBookRecordList.addAll(mBookRecord)
            refreshMyBookRecordListAndMyLaundryRoomList()
        }
    }

    /**
     * Splits mBindDeviceList into washer (003) and dryer (004) lists and moves running devices to
     * the front of each, keeping the others in their order. It then rebuilds mBindDeviceList as
     * washers followed by dryers. Example: dryers A paused, B running and C idle become B, A, C.
     */
    private fun refreshBindDeviceList() {
        if(loadCount>2){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            loadCount=0
        }

        if(mBindDeviceList.size==0){
            mBindDeviceSecList?.clear()
            mBindDeviceSecList?.add(0,deviceInfoSec)
        }else{
            mBindDeviceSecList?.clear()
            mBindDeviceWasherList?.clear()
            mBindDeviceDryerList?.clear()
            //分类 数据 先把 mBindDeviceList 分类成为wash和dryer list
            var mData: DeviceInfo2
            for (i in 0 until mBindDeviceList.size) {
                mData = mBindDeviceList[i]
                if(mData.deviceTypeCode== "003"){
                    mBindDeviceWasherList.add(mData)
                }else if(mData.deviceTypeCode== "004"){
                    mBindDeviceDryerList.add(mData)
                }
            }

            // The fields now point to new ArrayList objects holding the same DeviceInfo2 items, so
            // later updates still reach mBindDeviceList.
            mBindDeviceDryerList=ArrayList(mBindDeviceDryerList.filter {
                it.deviceStatus== EnumDeviceStatus_Dryer.Running.value
            }+mBindDeviceDryerList.filter {
                it.deviceStatus!= EnumDeviceStatus_Dryer.Running.value
            })
            mBindDeviceWasherList=ArrayList(mBindDeviceWasherList.filter {
                it.deviceStatus== EnumDeviceStatus_Washer.Running.value
            }+mBindDeviceWasherList.filter {
                it.deviceStatus!= EnumDeviceStatus_Washer.Running.value
            })


            //手动重新添加 wash in front dryer in back
            mBindDeviceList.clear()
            // Washers come before dryers, and this is the order the status transfer time observer
            // walks.
            mBindDeviceList.addAll(mBindDeviceWasherList)
            mBindDeviceList.addAll(mBindDeviceDryerList)

        }


        mAdapter?.notifyDataSetChanged()
    }


    /**
     * Every resume starts a refresh, which runs the whole request chain again.
     */
    override fun onResume() {
        super.onResume()
        //开启智能刷新模式
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

    }

}
