/*
 * Shows the user's bound washers and dryers in one scrolling card and routes taps to the run,
 * book, wash-now and remove flows. A single-row adapter rebuilds a washer section (devType "003")
 * and a dryer section (devType "004") from the shared mBindDeviceList on every bind. Each status
 * change therefore edits items in that list and then calls notifyDataSetChanged. Data arrives
 * through view-model LiveData: a device-detail fetch fills the list, status and push streams patch
 * it, and booking and door-status replies open other screens. Most one-shot replies are reset to
 * null or false after handling, so a later re-observation does not repeat the navigation.
 */
package com.example.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.adapter.ViewHolder
import com.example.app.constant.ConstantConfig
import com.example.businessbase.BaseAskoVMFragment
import com.example.utils.Constant
import com.example.utils.GsonStringConvertUtils
import com.example.utils.LocationUtil
import com.example.utils.StringUtils
import com.example.utils.log.MyLogUtil
import com.example.widget.ExtraboldEdittext
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.example.widget.SemiboldTextView
import com.google.gson.Gson
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.SimpleDeviceLowerBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.UserDeviceDetail
import com.zalmevik.connect_life.hismart.utils.click
import com.zalmevik.connect_life.hismart.utils.gone
import com.zalmevik.connect_life.hismart.utils.hideKeyboard
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connect_life.hismart.utils.logW
import com.zalmevik.connect_life.hismart.utils.showSnackBar
import com.zalmevik.connect_life.hismart.utils.visible
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.AddApplianceActivity
import com.zalmevik.connectlifelaundry.activity.CalendarNewActivity
import com.zalmevik.connectlifelaundry.activity.GoogleMapActivity
import com.zalmevik.connectlifelaundry.activity.UnlockApplianceResultActivity
import com.zalmevik.connectlifelaundry.activity.WashOrDryNowActivity
import com.zalmevik.connectlifelaundry.activity.WashingActivity
import com.zalmevik.connectlifelaundry.softpairpage.PairApplianceActivity
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONArray
import pub.devrel.easypermissions.EasyPermissions

class DoLaundryFragment : BaseAskoVMFragment() {
    /**
     * Washer-section remove mode. While true, the washer checkboxes and the washer select-all box
     * are shown and the shared remove menu stays visible. It is flipped by the section's remove
     * link in onBindViewHolder and cleared by cancel or by a successful unbind.
     */
    var isRemoveWashingMachineMode = false
    /**
     * Same role as isRemoveWashingMachineMode for the dryer section. The remove menu hides only
     * when both flags are false.
     */
    var isRemoveDryingMachineMode = false

    /**
     * 列表Adapter
     */
    private var mAdapter: DoLaundryAdapterMainPage? = null

    /**
     * 设备编号为空时显示的名称
     */
    private val emptyDeviceName = "0000"
    /**
     * Maps a washer deviceStatus code to its label resource. showItemMachineContent only looks up
     * codes below the map size, so 0 to 8 here. Code 2 is the running state for which clickItem
     * opens the running screen and calItemButtonText offers no button.
     */
    private val washStatus = mapOf(
        0 to R.string.standby,
        1 to R.string.program_select,
        2 to R.string.running,
        3 to R.string.pause,
        4 to R.string.permanent_error,
        5 to R.string.temporary_error,
        6 to com.zalmevik.connect_life.core.R.string.service,
        7 to R.string.production,
        8 to R.string.program_finished,
    )
    /**
     * Dryer counterpart with its own numbering: 0 is program select, 1 running, 6 standby and 7
     * finished. calItemButtonText treats 0, 6 and 7 as the codes that allow drying now, and
     * clickItem treats 1 as running.
     */
    private val dryStatus = mapOf(
        0 to R.string.program_select,
        1 to R.string.running,
        2 to R.string.pause,
        3 to com.zalmevik.connect_life.core.R.string.service,
        4 to R.string.production,
        5 to R.string.dryererror,
        6 to R.string.standbywifi,
        7 to R.string.program_finished
    )

    /**
     * Wires the header, keyword search, remove menu, location lookup, device list and
     * pull-to-refresh. Every lookup goes through requireView, so this must run after the
     * fragment's view exists.
     */
    override fun initWidgets() {
        requireView().findViewById<TextView>(R.id.top_title).text  = getString(R.string.temp_do_laundry)
        val topBack = requireView().findViewById<IconFontView>(R.id.top_back)
        // INVISIBLE rather than GONE hides the back icon but keeps the space it takes in the title
        // bar.
        topBack.visibility = View.INVISIBLE

        //地图搜索
        requireView().findViewById<ImageView>(R.id.imgview_mapsearch).setOnClickListener {
            // Sends the map screen the current latitude and longitude strings, which are still "0"
            // until getNearByDatas gets a fix, together with the trimmed keyword.
            startActivity(
                Intent(getContext(), GoogleMapActivity::class.java).putExtra(
                    "latitude",
                    latitude
                ).putExtra("longitude", longitude).putExtra(
                    "keyword",
                    requireView().findViewById<ExtraboldEdittext>(R.id.txt_keyword).text.toString().trim()
                )
            )
        }
        //编辑框关键字查询
        requireView().findViewById<ExtraboldEdittext>(R.id.txt_keyword).setOnEditorActionListener { _, actionId, _ ->
            // 判断是否为搜索动作
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 隐藏软键盘
                requireView().findViewById<ExtraboldEdittext>(R.id.txt_keyword).hideKeyboard()
                // Reuses the map icon's click handler, so the keyboard's search action and the
                // icon open the same intent with the same extras.
                requireView().findViewById<ImageView>(R.id.imgview_mapsearch).performClick()
                return@setOnEditorActionListener false
            }
            true
        }

        //-------------- 移除所属洗衣机或干衣机 -------------
        requireView().findViewById<Button>(R.id.btn_cancel).click {
            // Cancel leaves remove mode in both sections and unchecks every item before redrawing,
            // so no stale selection carries into a later remove.
            isRemoveWashingMachineMode = false
            isRemoveDryingMachineMode = false
            // 恢复checkbox全部为unchecked
            mBindDeviceList.forEach {
                it.checked = false
            }
            mAdapter?.notifyDataSetChanged()
            // Called after the checks are cleared, so the remove button ends up disabled.
            refreshRemoveMenuUI()
            requireView().findViewById<LinearLayout>(R.id.ll_remove_menu).gone()
        }
        requireView().findViewById<Button>(R.id.btn_remove).click {
            // 移除用户与洗衣机或干衣机的绑定关系
            val list = mBindDeviceList.filter { it.checked }.map {
                DeviceBean(wifiId = it.wifiId, deviceId = it.deviceId)
            }
            if (list.isNotEmpty()) {
                mViewModel.deleteBindDevices(customerId, 5, list.toMutableList(), true)
            }
        }
        //-------------- 移除所属洗衣机或干衣机 -------------


        //获取位置
        getNearByDatas()
        // listSize is 1, so the adapter always has exactly one row that holds both sections. The
        // per-device cards are child views of that row, not separate RecyclerView items.
        mAdapter = DoLaundryAdapterMainPage(requireContext(), 1, R.layout.item_do_laundry)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(getContext())
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).setItemViewCacheSize(20)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(ClassicsHeader(activity))
        // Pull-to-refresh refetches the bound devices. onHiddenChanged also reaches this listener
        // through autoRefresh. The details observer calls finishRefresh to stop the spinner.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { getDatas(false) }
        //添加设备
        requireView().findViewById<LinearLayout>(R.id.linear_addappliance_do_laundry).click {
            val bundle = Bundle()
            bundle.putInt("SWEEP_CODE_FUNC_TYPE", 2)
            go(PairApplianceActivity::class.java, bundle)
        }
        // bind a new appliance to the account
        requireView().findViewById<TextView>(R.id.tv_pair_appliance).click {
            go(AddApplianceActivity::class.java)
        }
    }

    override fun bindLayout() = R.layout.fragment_do_laundry

    override fun setListeners() {

    }

    /**
     * Requests the bound devices. The reply arrives in liveDataGetUserDeviceDetailsResponse, which
     * is handled in subscribeObservable.
     */
    private fun getDatas(isShowDialog: Boolean) {
        //获取device列表
        mViewModel.getUserDeviceDetails()
    }

    override fun subscribeObservable() {
        super.subscribeObservable()

        // Applies a batch status reply. Each entry is matched to a bound device by device id, and
        // its online status and deviceStatus are copied; entries with no match are skipped. A null
        // batch is ignored. This observer is tied to the fragment, not to the view lifecycle.
        mViewModel.get_appliance_statusLiveData.observe(this) {
            for (d in it ?: return@observe) {
                val target = mBindDeviceList.find {
                    d.deviceid == it.deviceId
                }
                if (target != null){
                    logW("subscribeObservable:targetCode: ${target.applianceCode} , target.onlineStatus:${target.onlineStatus} , d.onlineStatus:${d.onlineStatus}")
                    target.onlineStatus = d.onlineStatus
                    // deviceStatus is kept as a string, for example property 2 becomes "2". That
                    // is the form calItemButtonText, clickItem and showItemMachineContent compare
                    // against.
                    target.deviceStatus = "${d.properties.deviceStatus}"
                }
            }
            mAdapter?.notifyDataSetChanged()
        }

        //用户绑定的设备详情
        mViewModel.liveDataGetUserDeviceDetailsResponse.observe(viewLifecycleOwner) {
            // Ends the refresh spinner before any early return, so a null or empty reply still
            // stops it.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if (it == null) return@observe
            // When both lists are null or empty, the current list is kept as it is rather than
            // cleared.
            if (it.wmDetails.isNullOrEmpty() && it.dmDetails.isNullOrEmpty()) return@observe
            mBindDeviceList.clear()
            // Washers come first, then dryers. Each section filters by devType in any case.
            val list = it.wmDetails.orEmpty() + it.dmDetails.orEmpty()
            mBindDeviceList.addAll(list)
            // This list asks for its own online and run states rather than wait on the dashboard.
            mViewModel.get_appliance_status(mBindDeviceList.map { d -> SimpleDeviceLowerBean(d.deviceId, d.wifiId) })
            // Reads the status batch already cached from an earlier request, because the reply to
            // the new request comes later. Only the online flag is overlaid here; the status
            // observer above later applies both fields.
            val value = mViewModel.get_appliance_statusLiveData?.value
            logE("绑定列表大小:" + mBindDeviceList.size)

            //覆写状态
            for (d in value ?: listOf()) {
                val target = mBindDeviceList.find {
                    d.deviceid == it.deviceId
                }
                if (target != null){
                    logW("subscribeObservable:targetCode: ${target.applianceCode} , target.onlineStatus:${target.onlineStatus} , d.onlineStatus:${d.onlineStatus}")
                    target.onlineStatus = d.onlineStatus
                }
            }
            mAdapter?.notifyDataSetChanged()
            // Clearing the value marks the reply as consumed, so a later observer does not reload
            // the list from it.
            mViewModel.liveDataGetUserDeviceDetailsResponse.value = null
        }

        //使用前检测
        mViewModel.liveDataScanCodePastAvailableTimeResponse.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // The detail lookup runs only when the reply has a laundry id, a nonzero start and end
            // time, and a device id. Any other reply is dropped without feedback.
            if (!it.laundryId.isNullOrEmpty() && it.startTime != 0L && it.endTime != 0L && !it.deviceId.isNullOrEmpty()) {
                // The tag lets the getLaundryDetailsLiveData observer skip detail replies that
                // were requested from elsewhere.
                mViewModel.getLaundryDetails(it.laundryId, it.startTime, it.endTime, it.deviceId, requestTag = "DoLaundryFragment")
            }
            mViewModel.liveDataScanCodePastAvailableTimeResponse.value = null
        }

        //获取营业信息,----------查商家营业时间
        mViewModel.getLaundryDetailsLiveData.observe(this) { laundryDetailEntiy ->
            if (laundryDetailEntiy == null) return@observe
            // Replies carrying another tag are left untouched and are not reset to null, so their
            // own observer can still handle them.
            if (laundryDetailEntiy.requestTag == "DoLaundryFragment"){
            // Collects one digit per open day, equal to the day number minus one. For example,
            // days "1", "2" and "7" give "016", passed on as the "weeks" extra.
            val Timeweek = StringBuilder()
            //sunday=1  monday=2   tuesday=3  wednesday=4  thursday=5 friday=6   saturday=7
            val open_days = laundryDetailEntiy.openDaysList
            for (opendays in open_days) {
                Timeweek.append((Integer.parseInt(opendays.day) - 1).toString())
                // Stores each listed day's start and end in global Constant fields. A day missing
                // from openDaysList keeps whatever value an earlier reply stored.
                when (Integer.parseInt(opendays.day)) {
                    1 -> {
                        Constant.SUN_START = Integer.parseInt(opendays.start)
                        Constant.SUN_STOP = Integer.parseInt(opendays.end)
                    }
                    2 -> {
                        Constant.MON_START = Integer.parseInt(opendays.start)
                        Constant.MON_STOP = Integer.parseInt(opendays.end)
                    }
                    3 -> {
                        Constant.TU_START = Integer.parseInt(opendays.start)
                        Constant.TU_STOP = Integer.parseInt(opendays.end)
                    }
                    4 -> {
                        Constant.WEN_START = Integer.parseInt(opendays.start)
                        Constant.WEN_STOP = Integer.parseInt(opendays.end)
                    }
                    5 -> {
                        Constant.TH_START = Integer.parseInt(opendays.start)
                        Constant.TH_STOP = Integer.parseInt(opendays.end)
                    }
                    6 -> {
                        Constant.FR_START = Integer.parseInt(opendays.start)
                        Constant.FR_STOP = Integer.parseInt(opendays.end)
                    }
                    7 -> {
                        Constant.SA_START = Integer.parseInt(opendays.start)
                        Constant.SA_STOP = Integer.parseInt(opendays.end)
                    }
                }

            }
            // The holiday values replace the global Constant.list on every handled reply.
            Constant.list = laundryDetailEntiy.holidayList.map { it.value }


                log("跳转日历界面DoLaundryFragment")

                // Opens the calendar for the chosen device. applianceList is narrowed to
                // targetDeviceId, serialized with Gson and re-wrapped in JSONArray, then passed as
                // a string.
                startActivity(
                    Intent(requireContext(), CalendarNewActivity::class.java)
                        .putExtra("reservation_slot", laundryDetailEntiy!!.reservation_slot.toString() + "")
                        .putExtra("LaundryId", laundryDetailEntiy!!.id.toString() + "")
                        .putExtra(
                            "Location",
                            laundryDetailEntiy.street + " " + StringUtils.getNullOrStr(laundryDetailEntiy.houseNum) + ", " + laundryDetailEntiy.city
                        )
                        .putExtra("firstStartR", "")
                        .putExtra("firstEndR", "")
                        .putExtra("LaundryName", laundryDetailEntiy.name)
                        .putExtra("BookId", "")
                        .putExtra("weeks", Timeweek.toString() + "")
                        .putExtra("imgUrl",laundryDetailEntiy.pic)
                        .putExtra(
                            "applianceList",
                            JSONArray(Gson().toJson(laundryDetailEntiy.applianceList.filter { it.deviceId == laundryDetailEntiy.targetDeviceId })).toString()
                        )
                        .putExtra(
                            "openDaysListStr",
                            GsonStringConvertUtils.gsonConvertToString(laundryDetailEntiy.openDaysList)
                        )
                        .putExtra("DEFAULT_START_TIME", laundryDetailEntiy.defaultStartTime ?: 0L)
                        .putExtra("DEFAULT_END_TIME", laundryDetailEntiy.defaultEndTime ?: 0L)
                        .putExtra("UC2_MODE",jumpMap[laundryDetailEntiy?.targetDeviceId] ?: false)
                )
                // Consumes the reply so that showing this fragment again does not reopen the
                // calendar.
                mViewModel.getLaundryDetailsLiveData.value = null
            }
        }

        //直接使用设备成功的监听
        mViewModel.liveDataDirectUseApplianceSuccess.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // After a direct use succeeds, opens the unlock result screen. applianceCode is passed
            // as the device name.
            val bundle = Bundle()
            bundle.putString("WIFI_ID",it?.wifiId)
            bundle.putString("DEVICE_ID",it?.deviceId)
            bundle.putString("DEVICE_NAME",it?.applianceCode)
            bundle.putString("DEVICE_TYPE",it?.devType)
            go(UnlockApplianceResultActivity::class.java, bundle)
            mViewModel.liveDataDirectUseApplianceSuccess.value = null
        }

        //解绑成功
        mViewModel.liveDataDeleteUserBindDevices.observe(viewLifecycleOwner) {
            // Only true acts. False is also the value written back after handling, so the reset
            // does not trigger this block again.
            if (it == null || it == false) return@observe
            if (it == true) {
                // Drops the checked items locally instead of refetching. The list reference is
                // replaced, and the adapter sees the new list because it reads mBindDeviceList on
                // every bind.
                mBindDeviceList = mBindDeviceList.filter { !it.checked }.toMutableList()
                isRemoveWashingMachineMode = false
                isRemoveDryingMachineMode = false
                mAdapter?.notifyDataSetChanged()
                refreshRemoveMenuUI()
                requireView().findViewById<LinearLayout>(R.id.ll_remove_menu).gone()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).showSnackBar("Appliances were successfully removed.", 2000)
                mViewModel.liveDataDeleteUserBindDevices.value = false
            }
        }

        // 设备状态改变
        mViewModel.liveDataDashBoardPush.observe(viewLifecycleOwner) {
            // A push updates only the deviceStatus of the matching device. Online status is
            // untouched, and unknown device ids are ignored.
            if (it == null) return@observe
            val target = mBindDeviceList.find { item ->
                item.deviceId == it.deviceId
            }
            if (target != null){
                // 刷新
                target.deviceStatus = "${it.deviceStatus}"
                mAdapter?.notifyDataSetChanged()
            }
        }

        // 门锁状态
        mViewModel.liveDataGetDeviceDoorStatus.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Only door-status replies tagged by clickFuncButton open the wash-now or dry-now
            // screen.
            if (it?.tag == "DoLaundryFragment"){
                val bundle = Bundle()
                bundle.putString("WIFI_ID", it?.wifiId)
                bundle.putString("DEVICE_ID", it?.deviceId)
                // True only when remoteControlMode equals 1. The elvis operator binds tighter than
                // ==, so a null mode counts as 0.
                bundle.putBoolean("IS_LV3_DEVICE", it?.remoteControlMode ?: 0 == 1)
                bundle.putInt("DOOR_STATUS", it.doorStatus)
                bundle.putString("DEVICE_TYPE", it?.deviceType)
                bundle.putString("DEVICE_NAME", it?.deviceName)

                // 跳转到 wash / dry nowpage
                go(WashOrDryNowActivity::class.java, bundle)
                mViewModel.liveDataGetDeviceDoorStatus.value = null
            }
        }
    }

    /**
     * 计算每一项的按钮文字，有的没有按钮
     */
    private fun calItemButtonText(item: UserDeviceDetail): String {
        // Picks the action label from devType and the string deviceStatus, where booking "1" adds
        // a booking option. Unknown types or a null status give "", which hides the button. Washer
        // examples: "0" with booking "1" gives book-and-wash, "3" with booking "1" gives book, and
        // "2" gives "". clickFuncButton compares these labels, so they must stay distinct.
        when(item.devType){
            "003" -> {
                return when{
                    // A running washer (code 2) gets no button. Tapping its card opens the running
                    // screen through clickItem.
                    item.deviceStatus != null && item.deviceStatus == "2" -> {
                        ""
                    }
                    // Codes other than 0, 1 and 8 (standby, program select, finished) count as
                    // busy, so without booking nothing is offered.
                    item.deviceStatus != null && item.deviceStatus != "0" && item.deviceStatus != "1" && item.deviceStatus != "8" && item.booking != "1" -> {
                        ""
                    }
                    item.deviceStatus != null && item.deviceStatus != "0" && item.deviceStatus != "1" && item.deviceStatus != "8" && item.booking == "1" -> {
                        string(R.string.temp_book)
                    }
                    item.deviceStatus != null && (item.deviceStatus == "0" || item.deviceStatus == "1" || item.deviceStatus == "8") && item.booking != "1" -> {
                        string(R.string.temp_wash_now_upper_case)
                    }
                    item.deviceStatus != null && (item.deviceStatus == "0" || item.deviceStatus == "1" || item.deviceStatus == "8") && item.booking == "1" -> {
                        string(R.string.temp_book_and_wash)
                    }
                    else -> {
                        ""
                    }
                }
            }
            "004" -> {
                // Dryer rules mirror the washer ones. Code 1 is running, and codes 6, 0 and 7
                // allow drying now. Example: "6" with booking "1" gives book-and-dry, and "2" with
                // booking "1" gives book.
                return when{
                    item.deviceStatus != null && item.deviceStatus == "1" -> {
                        ""
                    }
                    item.deviceStatus != null && item.deviceStatus != "6" && item.deviceStatus != "0" && item.deviceStatus != "7" && item.booking != "1" -> {
                        ""
                    }
                    item.deviceStatus != null && item.deviceStatus != "6" && item.deviceStatus != "0" && item.deviceStatus != "7" && item.booking == "1" -> {
                        string(R.string.temp_book)
                    }
                    item.deviceStatus != null && (item.deviceStatus == "6" || item.deviceStatus == "0" || item.deviceStatus == "7") && item.booking != "1" -> {
                        string(R.string.temp_dry_now_uppercase)
                    }
                    item.deviceStatus != null && (item.deviceStatus == "6" || item.deviceStatus == "0" || item.deviceStatus == "7") && item.booking == "1" -> {
                        string(R.string.temp_book_and_dry)
                    }
                    else -> {
                        ""
                    }
                }
            }
            else -> {
                return ""
            }
        }
    }
    
    /**
     * 刷新移除刷新模式的UI
     */
    internal fun refreshRemoveMenuUI(){
        // Counts checked items across both sections, so the shared remove button is enabled when
        // any washer or dryer is checked. The disabled state is shown at half opacity.
        val selectNum = mBindDeviceList.filter { it.checked }.size
        val btnRemove = requireView().findViewById<Button>(R.id.btn_remove)
        if (selectNum == 0){
            btnRemove.isEnabled = false
            btnRemove.alpha = 0.5f
        }else{
            btnRemove.isEnabled = true
            btnRemove.alpha = 1f
        }
    }
    /**
     * The single source for both sections. Each item carries the checked flag used by remove mode.
     * The list is reassigned after a successful unbind and refilled by each details reply.
     */
    var mBindDeviceList = mutableListOf<UserDeviceDetail>()

    /**
     * 是否有任何Item被勾选了
     */
    private fun isAnyItemChecked(): Boolean{
        // Uses the same count as refreshRemoveMenuUI: true when at least one item in either
        // section is checked.
        val selectNum = mBindDeviceList.filter { it.checked }.size
        return selectNum > 0
    }

    /**
     * 整个洗衣机列表是否全部被勾选了
     */
    private fun isAllWashItemChecked():Boolean{
        // With no washers, both counts are 0, so this returns true and the washer select-all box
        // is drawn checked.
        return mBindDeviceList.filter { it.checked && it.devType == "003" }.size == mBindDeviceList.filter { it.devType == "003" }.size
    }

    /**
     * 整个干衣机列表是否全部被勾选了
     */
    private fun isAllDryItemChecked():Boolean{
        // Same rule for dryers. An empty dryer set yields true.
        return mBindDeviceList.filter { it.checked && it.devType == "004" }.size == mBindDeviceList.filter { it.devType == "004" }.size
    }

    /**
     * 设备编号不足四位时前面补0
     */
    private fun coverSpace(str: String): String {
        // An empty input returns emptyDeviceName instead of padding.
        if (str.isEmpty()) {
            return emptyDeviceName
        }
        // Left-pads to four characters: "7" gives "0007" and "123" gives "0123". Four or more
        // characters pass through unchanged.
        return when (str.length) {
            1 -> {
                "000$str"
            }
            2 -> {
                "00$str"
            }

            3 -> {
                "0$str"
            }
            else -> {
                str
            }
        }
    }

    /**
     * 当前定位的经纬度
     */
    var latitude: String = "0"
    /**
     * Coordinates kept as strings and sent as map extras. Both start as "0" and change only in the
     * success callback below.
     */
    var longitude: String = "0"

    fun getNearByDatas() {
        // Without the fine location permission this does nothing; it does not ask for the
        // permission. The map search then receives the default values.
        if (EasyPermissions.hasPermissions(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            //定位
            LocationUtil.getCurrentLocation(requireActivity(),object : LocationUtil.LocationCallBack{
                override fun onSuccess(location: Location?) {
                    latitude = location?.latitude.toString()
                    longitude = location?.longitude.toString()
                    MyLogUtil.log("LocationUtil.LocationCallBack-------->latitude:$latitude" + ":longitude"+ longitude)
                }
                // A failed lookup leaves the earlier coordinates in place.
                override fun onFail(msg: String?) {
                }
            })
        }
    }

    /**
     * Rebuilds the washer section from scratch on each bind. It shows the container, clears old
     * child views and inflates one card per "003" device in list order. The section header is
     * hidden when there are no washers.
     */
    private fun showUIWashList(holder: ViewHolder) {
        holder.getView<View>(R.id.mItemLLAppliance).visible()
        holder.getView<View>(R.id.mItemRlAppliance_washer).visible()
        holder.getView<CheckBox>(R.id.wash_select_all).visibility = if(isRemoveWashingMachineMode) View.VISIBLE else View.GONE
        // 点击全选洗衣机列表
        holder.getView<CheckBox>(R.id.wash_select_all).click { val box = this
            log("点击了全选洗衣机列表的按钮")
            mBindDeviceList.filter { it.devType == "003" }.forEach {
                it.checked = box.isChecked
            }
            refreshRemoveMenuUI()
            mAdapter?.notifyDataSetChanged()
        }
        val view_attach = holder.getView<LinearLayout>(R.id.mItemRlAppliance_washer)
        view_attach.orientation = LinearLayout.VERTICAL
        // 删除所有child
        view_attach.removeAllViews()
        // header
        holder.getView<RelativeLayout>(R.id.rl_head_wash).visibility = if (mBindDeviceList.filter { it.devType == "003" }.isNotEmpty()) View.VISIBLE else View.GONE
        // Logs the size of the whole list, both sections included.
        logE("洗衣机列表大小:" + mBindDeviceList.size)
        for (it in mBindDeviceList.filter { it.devType == "003" }) {
            // Inflated with no parent. The addView call below supplies MATCH_PARENT width and
            // WRAP_CONTENT height.
            val room = layoutInflater.inflate(R.layout.item_do_laundry_wash_machine, null)
            
            logW("showUIWashList:it.code = ${it.applianceCode} , onlineStatus: ${it.onlineStatus}")
            // 当为离线状态时降低透明度
            if (it.onlineStatus != ConstantConfig.onlineStatus_ON){
                room.findViewById<CardView>(R.id.card).alpha = 0.25f
            }else{
                room.findViewById<CardView>(R.id.card).alpha = 1f
            }
            // checkbox
            room.findViewById<CheckBox>(R.id.checkbox).apply {
                // The listener is attached before isChecked is set. The assignment fires it only
                // when the stored flag differs from the inflated state, and it then writes that
                // same value back and refreshes the remove button.
                setOnCheckedChangeListener { _, isChecked ->
                    it.checked = isChecked
                    refreshRemoveMenuUI()
                }
                isChecked = it.checked
            }
            // button
            val button = room.findViewById<Button>(R.id.btn_jump)
            button.text = calItemButtonText(it)
            // An empty label means there is no action, so the button is disabled and hidden.
            if (button.text.isEmpty()) {
                button.isEnabled = false
                button.gone()
            } else {
                // The label text is passed on, and clickFuncButton picks the action by comparing
                // it to string resources.
                button.click { clickFuncButton(button.text.toString(), it) }
            }
            // container
            room.findViewById<CardView>(R.id.card).click { clickItem(it) }
            showItemMachineContent(it, room)
            // Per-card checkboxes are visible only while this section is in remove mode.
            if (isRemoveWashingMachineMode){
                room.findViewById<CheckBox>(R.id.checkbox).visible()
            }else{
                room.findViewById<CheckBox>(R.id.checkbox).gone()
            }
            view_attach.addView(
                room,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Dryer twin of showUIWashList. It uses devType "004", dry_select_all, rl_head_dry, the dryer
     * item layout and isRemoveDryingMachineMode.
     */
    private fun showUIDryList(holder: ViewHolder) {
        holder.getView<View>(R.id.mItemLLAppliance).visible()
        holder.getView<View>(R.id.mItemRlAppliance_dryer).visible()
        holder.getView<CheckBox>(R.id.dry_select_all).visibility = if(isRemoveDryingMachineMode) View.VISIBLE else View.GONE

        // 点击全选干衣机列表
        holder.getView<CheckBox>(R.id.dry_select_all).click { val box = this
            log("点击了全选干衣机列表的按钮")
            mBindDeviceList.filter { it.devType == "004" }.forEach {
                it.checked = box.isChecked
            }
            refreshRemoveMenuUI()
            mAdapter?.notifyDataSetChanged()
        }
        val view_attach = holder.getView<LinearLayout>(R.id.mItemRlAppliance_dryer)
        view_attach.orientation = LinearLayout.VERTICAL
        // 删除所有child
        view_attach.removeAllViews()
        holder.getView<RelativeLayout>(R.id.rl_head_dry).visibility = if (mBindDeviceList.filter { it.devType == "004" }.isNotEmpty()) View.VISIBLE else View.GONE
        for (it in mBindDeviceList.filter { it.devType == "004" }) {
            // One card per dryer, inflated without a parent like the washer cards.
            val room = layoutInflater.inflate(R.layout.item_do_laundry_dry_machine, null)
            // 当为离线状态时降低透明度
            if (it.onlineStatus != ConstantConfig.onlineStatus_ON){
                room.findViewById<CardView>(R.id.card).alpha = 0.25f
            }else{
                room.findViewById<CardView>(R.id.card).alpha = 1f
            }

            // checkbox
            room.findViewById<CheckBox>(R.id.checkbox).apply {
                setOnCheckedChangeListener { _, isChecked ->
                    it.checked = isChecked
                    refreshRemoveMenuUI()
                }
                isChecked = it.checked
            }
            // button
            val button = room.findViewById<Button>(R.id.btn_jump)
            button.text = calItemButtonText(it)
            if (button.text.isEmpty()) {
                button.isEnabled = false
                button.gone()
            } else {
                button.click { clickFuncButton(button.text.toString(), it) }
            }
            // container
            room.findViewById<CardView>(R.id.card).click { clickItem(it) }
            showItemMachineContent(it, room)
            if (isRemoveDryingMachineMode){
                room.findViewById<CheckBox>(R.id.checkbox).visible()
            }else{
                room.findViewById<CheckBox>(R.id.checkbox).gone()
            }

            view_attach.addView(
                room,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Fills a card's status label and four-character id. deviceStatus goes through toInt, so it
     * must be numeric. Codes at or above the map size, or equal to -1, show an empty label. For
     * example, washer "8" shows program finished, while dryer "8" reaches the dryer map's size of
     * 8 and shows nothing.
     */
    private fun showItemMachineContent(area: UserDeviceDetail, room: View) {
        when (area.devType) {
            "003" -> {
                room.findViewById<ExtraboldTextView>(R.id.tv_machine_status).text =
                    if (area.deviceStatus.toInt() < washStatus.size && area.deviceStatus.toInt() != -1) {
                        washStatus[area.deviceStatus.toInt()]?.let { string(it) }
                    } else {
                        ""
                    }
                // A null or empty applianceCode shows emptyDeviceName. Otherwise the code is
                // padded, for example "42" becomes "0042".
                room.findViewById<RegularTextView>(R.id.tv_machine_id).text = area.applianceCode?.takeIf { it.isNotEmpty() }?.let { coverSpace(it) } ?: emptyDeviceName
            }

            "004" -> {

                room.findViewById<ExtraboldTextView>(R.id.tv_machine_status).text =
                    if (area.deviceStatus.toInt() < dryStatus.size && area.deviceStatus.toInt() != -1) {
                        dryStatus[area.deviceStatus.toInt()]?.let { string(it) }
                    } else {
                        ""
                    }
                room.findViewById<RegularTextView>(R.id.tv_machine_id).text = area.applianceCode?.takeIf { it.isNotEmpty() }?.let { coverSpace(it) } ?: emptyDeviceName
            }
        }
    }

    /**
     * 点击列表Item
     */
    internal fun clickItem(item: UserDeviceDetail){
        // Taps on offline devices do nothing. For online devices, only a running washer ("2") or a
        // running dryer ("1") opens the running screen; other states ignore the tap.
        if (item.onlineStatus != ConstantConfig.onlineStatus_ON) {
            return
        }
        if (item.devType == "003" && item.deviceStatus == "2") {
            jump2Running(item)
        } else if (item.devType == "004" && item.deviceStatus == "1") {
            jump2Running(item)
        }
    }

    /**
     *-----ADAPTER----
     */
    inner class DoLaundryAdapterMainPage(
        var context: Context,
        var listSize: Int,
        var layoutId: Int
    ) :
        RecyclerView.Adapter<ViewHolder>() {
        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }

        /**
         * Always returns listSize, which initWidgets sets to 1, so one row holds both sections
         * whatever the number of devices.
         */
        override fun getItemCount(): Int {
            return listSize
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(context)
            val root = inflater.inflate(layoutId, parent, false)
            return ViewHolder(root)
        }

        /**
         * Each bind sets both select-all boxes and both remove-link labels from the current state,
         * then rebuilds both sections. Every notifyDataSetChanged in the fragment leads here.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // 显示two Items
            holder.getView<View>(R.id.mItemLLAppliance).visible()
            // 更新选中情况是否为全选
            holder.getView<CheckBox>(R.id.wash_select_all).isChecked = isAllWashItemChecked()
            // washer列表的移除按钮
            holder.getView<SemiboldTextView>(R.id.tv_remove_washing_machine).apply {
                text = if (isRemoveWashingMachineMode) string(R.string.temp_cancel) else  string(R.string.temp_remove)
                click {
                    // Turning washer remove mode off clears only washer checks. The shared remove
                    // menu stays shown while either section is in remove mode.
                    isRemoveWashingMachineMode = !isRemoveWashingMachineMode
                    if (!isRemoveWashingMachineMode) mBindDeviceList.filter { d -> d.devType == "003" }.forEach { d -> d.checked = false }
                    val removeMenu = requireView().findViewById<LinearLayout>(R.id.ll_remove_menu)
                    if (isRemoveWashingMachineMode || isRemoveDryingMachineMode) removeMenu.visible() else removeMenu.gone()
                    refreshRemoveMenuUI()
                    notifyDataSetChanged()
                }
            }
            // 更新选中情况是否为全选
            holder.getView<CheckBox>(R.id.dry_select_all).isChecked = isAllDryItemChecked()
            //干衣机列表的移除按钮
            holder.getView<SemiboldTextView>(R.id.tv_remove_dry_machine).apply {
                text = if (isRemoveDryingMachineMode) string(R.string.temp_cancel) else  string(R.string.temp_remove)
                click {
                    // Dryer version of the toggle. Leaving dryer remove mode clears only dryer
                    // checks.
                    isRemoveDryingMachineMode = !isRemoveDryingMachineMode
                    if (!isRemoveDryingMachineMode) mBindDeviceList.filter { d -> d.devType == "004" }.forEach { d -> d.checked = false }
                    val removeMenu = requireView().findViewById<LinearLayout>(R.id.ll_remove_menu)
                    if (isRemoveWashingMachineMode || isRemoveDryingMachineMode) removeMenu.visible() else removeMenu.gone()
                    refreshRemoveMenuUI()
                    notifyDataSetChanged()
                }
            }
            showUIWashList(holder)
            showUIDryList(holder)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, autoRefresh runs the refresh listener, which
        // refetches the devices.
        if (!hidden){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }
    /**
     * Turns the tapped label back into an action by comparing it to string resources; offline
     * devices are ignored. The booking paths record the UC2 mode in jumpMap before asking for the
     * past available time. That reply chains to the laundry details and then the calendar.
     * Wash-now and dry-now first ask for the door status, and the tagged reply opens
     * WashOrDryNowActivity.
     */
    fun clickFuncButton(buttonText: String, item: UserDeviceDetail){
        if (item.onlineStatus != ConstantConfig.onlineStatus_ON) {
            return
        }
        when {
            buttonText == string(R.string.temp_book) -> {
                // 开始预约的流程
                jumpMap[item.deviceId ?: ""] = false
                mViewModel.scanCodePastAvailableTime(item.wifiId, item.deviceId, true)
            }
            buttonText == string(R.string.temp_wash_now_upper_case) || buttonText == string(R.string.temp_dry_now_uppercase) -> {
                // 先请求门锁状态的接口,再跳转wash / dry now
                mViewModel.getDeviceDoorStatus(item.wifiId, item.deviceId, "DoLaundryFragment",item.devType,item.applianceCode)
            }
            buttonText == string(R.string.temp_book_and_wash) || buttonText == string(R.string.temp_book_and_dry) -> {
                jumpMap[item.deviceId ?: ""] = true
                mViewModel.scanCodePastAvailableTime(item.wifiId, item.deviceId, true)
            }
            // A running washer (status "2") or running dryer (status "1") goes straight to the
            // running screen.
            item.devType == "003" && item.deviceStatus == "2" -> {
               jump2Running(item)
            }
            item.devType == "004" && item.deviceStatus == "1" -> {
               jump2Running(item)
            }
        }
    }
    /**
     * Opens the running screen with an empty program name and a starting progress of 0.
     */
    private fun jump2Running(item: UserDeviceDetail){
        logE("跳转至Running界面:" + item)
        val bundle = Bundle()
        bundle.putString("WIFI_ID", item.wifiId)
        bundle.putString("DEVICE_ID", item.deviceId)
        bundle.putString("PROGRAM_NAME", "")
        // A null applianceCode shows emptyDeviceName. The name is shown zero-padded to four characters.
        bundle.putString("DEVICE_NAME", coverSpace(item.applianceCode ?: ""))
        bundle.putString("DEVICE_TYPE", item.devType)
        bundle.putInt("DEFAULT_PROGRESS", 0)
        go(WashingActivity::class.java, bundle)
    }
    // 设备ID对应是否以UC2_MODE进入日历界面
    private val jumpMap = mutableMapOf<String,Boolean>()
}
