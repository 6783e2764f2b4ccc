/*
 * Shows a confirmed laundry booking and lets the user edit it, favourite the laundry, add it to
 * the device calendar, cancel it, or unlock a booked appliance. initData reads the booking from
 * intent extras and asks the view model for laundry details. The LiveData observers in
 * subscribeObservable then fill the appliance list, picture URL, opening days and shared Constant
 * hours, and handle cancel and unlock results. DirectIntent forwards this state to the calendar
 * screens, so it is only complete once the details response has arrived. Each row's pair button
 * stores the row's wifi, device and book ids, and onActivityResult passes them to unLockDevice.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.example.adapter.CommonRecyclerAdapter
import com.example.adapter.ViewHolder
import com.example.app.constant.ConstantConfig
import com.example.businessbase.BaseAskoVMActivity
import com.example.dialog.AlertDialog
import com.example.utils.CalendarReminderUtils
import com.example.utils.Constant
import com.example.utils.addZero
import com.example.utils.GsonStringConvertUtils
import com.example.widget.ASKOIconFontView
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.google.gson.Gson
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.device.model.Appliance
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.CalendarReservation2
import com.zalmevik.connect_life.hismart.networks.request.device.model.Holiday
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryDetails
import com.zalmevik.connect_life.hismart.networks.request.device.model.OpenTime
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusInfo
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.softpairpage.PairApplianceActivity

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONArray

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class ReservationDetailsActivity : BaseAskoVMActivity() {
    /**
     * Success notice for adding the booking to the device calendar. It is built in initData and
     * shown by sendToCalendar, so initData must run before the calendar action is used.
     */
    private lateinit var dialog: AlertDialog
    private var mAdapter: HomeAdpter2? = null
    var mLaundryRoomType: Int = 0
    /**
     * Holds the record whose pair button was tapped last.
     */
    lateinit var  tmpItem:ApplianceBookRecord
    /**
     * Book id passed to unLockDevice. convert sets it to applianceBookId while binding, and the
     * pair click sets it to the tapped record's id.
     */
    var ttApplianceBookId : Long = 0
    var firstTime: String = ""
    var firstStartR: String = ""
    var firstEndR: String = ""
    var street: String = ""
    var Date: String = ""
    var BookId: String = ""
    var LaundryId: String = ""
    var reservation_slot: String=""
    var LaundryName: String =""
    var weeks: String=""
    var mType:String=""
    var mList: ArrayList<CalendarReservation2> = arrayListOf()
    var imgUrl:String=""
    var tmpApplianceBookRecordId=""
    var fromPath=""
    /**
     * Booked appliance records decoded from the tmpApplianceBookRecordId extra. The adapter shows
     * one row per entry.
     */
    var commonBookSelectionListTmp= emptyList<ApplianceBookRecord>()

    /**
     * Laundry appliances as a JSON array string. The details observer fills it, and it is
     * forwarded to CalendarNewActivity.
     */
    var applianceList=""
    var mListAppliance= emptyList<Appliance>()
    var mArrayListAppliance= arrayListOf<Appliance>()
    /**
     * Statuses of appliances whose devType is "003". They are appended by the status observer.
     */
    var statusList: ArrayList<StatusInfo>? =ArrayList<StatusInfo>()
    var tmpApplianceBookList =ArrayList<ApplianceBookRecord>()


    /**
     * Opening days serialized by updateWeekInfo, with Sunday (day "1") moved to the end.
     */
    var openDaysListStr=""
    /**
     * tmpWifiId and tmpDeviceId are set by a row's pair click and read in onActivityResult when
     * pairing returns BIND_SUCCESS.
     */
    var tmpWifiId =""
    var tmpDeviceId=""

    /**
     * Code of the appliance matched for the row bound last. Rows share this field, so it holds the
     * previous match until another row matches.
     */
    var ttApplianceCode=""

    override fun bindLayout() = R.layout.asko_activity_reservation_details
    override fun initData() {
        super.initData()
        firstTime=intent.getStringExtra("firstTime")?: ""
        firstStartR= intent.getStringExtra("firstStartR") ?: ""
        firstEndR= intent.getStringExtra("firstEndR") ?: ""
        street=intent.getStringExtra("street") ?: ""
        Date=intent.getStringExtra("Date") ?: ""
        Log.d("initDate", "Date==>>>$Date")
        BookId= intent.getStringExtra("BookId") ?: ""
        LaundryId= intent.getStringExtra("LaundryId") ?: ""
        LaundryName= intent.getStringExtra("LaundryName") ?: ""
        reservation_slot = intent.getStringExtra("reservation_slot") ?: ""
        mType= intent.getStringExtra("mtype") ?: ""
        tmpApplianceBookRecordId= intent.getStringExtra("tmpApplianceBookRecordId") ?: ""
        Log.d("Sunxk","Reservation == >> tmpApplianceBookRecordId=>>>$tmpApplianceBookRecordId")
        // Parsing is skipped when the extra is empty or is the literal text "null". Otherwise it
        // must be a JSON array. Malformed text throws JSONException, which this method does not
        // catch.
        if(tmpApplianceBookRecordId!="null"){
            if(tmpApplianceBookRecordId.isNotEmpty()){
                var jsonArray = JSONArray(tmpApplianceBookRecordId)
                Gson().fromJson(jsonArray.toString(), Array<ApplianceBookRecord>::class.java)
                    .also {commonBookSelectionListTmp = it.asList()}
            }
        }
        fromPath= intent.getStringExtra("frompath") ?: ""
        Log.d("sendToCalendar","<=startR=>$firstStartR<=endR=>$firstEndR")
        findViewById<RegularTextView>(R.id.mTvStreet).text = street
        findViewById<ExtraboldTextView>(R.id.mTvLaundryName).text = LaundryName

        // The toolbar's right icon opens the booking action sheet.
        findViewById<ASKOIconFontView>(R.id.top_nextrs).visibility = View.VISIBLE
        findViewById<ASKOIconFontView>(R.id.top_nextrs).text = resources.getString(
            R.string.icon_general_24_more2)
        findViewById<ASKOIconFontView>(R.id.top_nextrs).setOnClickListener {
            showMenuDialog()
        }

        dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setContentView(R.layout.dialog_delete_address_book)
            .create()
        dialog.getView<TextView>(R.id.mTvDialogContent).text = getString(R.string.calendar_add_success)
        dialog.getView<View>(R.id.mViewLine).visibility = View.GONE
        dialog.getView<TextView>(R.id.mTvCancel).visibility  = View.GONE
        // OK on the calendar-success notice also sets ADD_BOOK_SUCCESS_CANCEL and closes, so the
        // caller sees the same result as after a cancel.
        dialog.getView<TextView>(R.id.mTvOk).setOnClickListener {
            dialog.dismiss()
            setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
            finish()
        }

        // Private rooms list selected time slots. Other rooms list appliances, and the adapter
        // switches its row layout on the same test.
        if (mType == ConstantConfig.room_private){
            findViewById<ExtraboldTextView>(R.id.tv_laundrytypeflag).text ="Selected time slots:"
        }else{
            findViewById<ExtraboldTextView>(R.id.tv_laundrytypeflag).text ="Appliances"
        }

        // Number of reserved slots between start and end
        val timeDouble = ((firstEndR.toLong()-firstStartR.toLong())/(reservation_slot.toInt()*60*60*1000))


        // The tag is matched in the details observer, so only responses requested by this screen
        // are applied.
        mViewModel.getLaundryDetails(LaundryId, requestTag = "ReservationDetailsActivity")
    }
    /**
     * Bottom action sheet with four actions: edit, favourite, add to calendar and cancel. Each
     * action dismisses the sheet first. Edit opens the calendar screen that matches the room type
     * and finishes this one.
     */
    fun showMenuDialog() {
        //dialog 的创建
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        //填充对话框的布局
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_booking_confirm_menu, null)
        //将布局设置给Dialog
        dialog.setContentView(inflate)
        val linear_editbooking = inflate.findViewById<LinearLayout>(R.id.linear_editbooking)
        val linear_addtofavoritebooking = inflate.findViewById<LinearLayout>(R.id.linear_addtofavoritebooking)
        val linear_addtocalendarbooking = inflate.findViewById<LinearLayout>(R.id.linear_addtocalendarbooking)
        val linear_cancelbooking = inflate.findViewById<LinearLayout>(R.id.linear_cancelbooking)
        /*
         *利用IntentActivity 编辑预约
         */
        linear_editbooking.singleClickListener {

            dialog.dismiss()
            // Converts 16dp to pixels for the bottomPoint extra. For example, density 2.0 gives
            // 32.
            var margLeft =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
                    .toInt()
            if (mType == ConstantConfig.room_private){
                startActivity(DirectIntent(margLeft, CalendarActivity::class.java))
            }else{
                startActivity(DirectIntent(margLeft, CalendarNewActivity::class.java))
            }

            finish()
        }
        linear_addtofavoritebooking.singleClickListener {
            dialog.dismiss()
            // Adds the laundry to the user's favourites. This activity does not observe the
            // result.
            mViewModel.addCustomerLaundry(LaundryId)
        }
        linear_addtocalendarbooking.singleClickListener {
            dialog.dismiss()
            requestCalendarPermission()
        }
        linear_cancelbooking.singleClickListener {
            dialog.dismiss()
            showCancelBookingDialog()
        }
        // The view was inflated without a parent, so its layoutParams come from setContentView
        // above. They are widened to the full screen width so the sheet spans the screen.
        val layoutParams = inflate.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        inflate.layoutParams = layoutParams
        //获得dialog的window窗口
        val window = dialog.window
        //设置窗口在底部
        window?.setGravity(Gravity.BOTTOM)
        //设置窗口动画
        window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        //设置dialog显示
        dialog.show()
    }

    /**
     * Confirmation sheet for cancelling. "Yes" sends the cancel request, and its outcome arrives
     * on cancelBookNewLiveData.
     */
    fun showCancelBookingDialog() {
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_booking_tip, null)
        //将布局设置给Dialog
        dialog.setContentView(inflate)
        val regulartv_no = inflate.findViewById<RegularTextView>(R.id.regulartv_no)
        val regulartv_yes = inflate.findViewById<ExtraboldTextView>(R.id.regulartv_yes)

        regulartv_no.singleClickListener {
            dialog.dismiss()
        }
        regulartv_yes.singleClickListener {
            dialog.dismiss()
            cancelCalendar()
        }
        val layoutParams = inflate.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        inflate.layoutParams = layoutParams
        //获得dialog的window窗口
        val window = dialog.window
        //设置窗口在底部
        window?.setGravity(Gravity.BOTTOM)
        //设置窗口动画
        window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        //设置dialog显示
        dialog.show()
    }
    /**
     * 初始化Widget
     */
    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title).text = "Booking Confirmation"
        findViewById<IconFontView>(R.id.top_back).singleClickListener {
            onBackPressed()
        }
        // The adapter gets the list decoded in initData, one row per booked record.
        mAdapter = HomeAdpter2(this, commonBookSelectionListTmp)
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.mRecyclerView1).apply {
            setLayoutManager(layoutManager)
            adapter = mAdapter
            itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * Packs this booking and the laundry state for CalendarActivity or CalendarNewActivity.
     * bottomPoint is the y of mLLBottom plus MargLeft in pixels, and BtHeight is its height.
     * weeks, imgUrl, applianceList and openDaysListStr stay empty strings until the details
     * observer has run.
     */
    fun DirectIntent(MargLeft: Int, cls: Class<*>): Intent {
        var intent = Intent(applicationContext, cls)
        intent.putExtra("bottomPoint", findViewById<LinearLayout>(R.id.mLLBottom).y + MargLeft)
            .putExtra("reservation_slot", reservation_slot.toString())
            .putExtra("BtHeight", findViewById<LinearLayout>(R.id.mLLBottom).height)
            .putExtra("LaundryId", LaundryId)
            .putExtra("firstStartR", firstStartR)
            .putExtra("firstEndR", firstEndR)
            .putExtra("Location", street)
            .putExtra("LaundryName", LaundryName)
            .putExtra("BookId", BookId)
            .putExtra("weeks", weeks)
            .putExtra("imgUrl", imgUrl)
            .putExtra("applianceList", applianceList)
            .putExtra("openDaysListStr", openDaysListStr)
        return intent
    }

    /**
     * Shown after a successful cancel when fromPath is "1". OK clears cancelBookNewLiveData, sets
     * ADD_BOOK_SUCCESS_CANCEL and closes.
     */
    fun showCanceledBookingDialog() {
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_canceled_booking_tip, null)
        //将布局设置给Dialog
        dialog.setContentView(inflate)
        val regulartv_ok = inflate.findViewById<RegularTextView>(R.id.regulartv_ok)
        regulartv_ok.singleClickListener {
            // Posting null means the observer's null guard ignores the value, so a replay does not
            // repeat the cancel flow.
            mViewModel.cancelBookNewLiveData.postValue(null)
            dialog.dismiss()
            setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
            finish()
        }
        val layoutParams = inflate.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        inflate.layoutParams = layoutParams
        //获得dialog的window窗口
        val window = dialog.window
        //设置窗口在底部
        window?.setGravity(Gravity.BOTTOM)
        //设置窗口动画
        window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        //设置dialog显示
        dialog.show()
    }

    override fun setListeners() {}
    /**
     * 响应LiveData
     */
    override fun subscribeObservable() {
        super.subscribeObservable()
      //拉取状态信息回调
        mViewModel.getStatusInfoPublicLiveData.observe(this, Observer {
            if (it==null)return@Observer
            Log.e("SxkReserv","getStatusInfoPublic==>>"+it.toString())
            if(it.statusList!=null){
                if(it.statusList!!.size!=0){
                    val getStatusInfoResult = it.statusList!!
                    for (statusInfo:StatusInfo in getStatusInfoResult){
                        for (j:Int in mListAppliance.indices){
                            if(statusInfo.deviceId==mListAppliance[j].deviceId&&mListAppliance[j].devType=="003"){
                                statusList!!.add(statusInfo)
                                for(mApplianceBookRecord:ApplianceBookRecord in statusInfo.applianceBookList){
                                    mApplianceBookRecord.deviceId = mListAppliance[j].deviceId
                                    tmpApplianceBookList.add(mApplianceBookRecord)
                                }
                            }
                        }
                    }
                    Log.e("SxkReservsxk","getStatusInfoResult=>>"+tmpApplianceBookList.toString())
                }
            }
        })

        //解锁成功回调响应
        mViewModel.liveDataUnlockSuccess.observe(this, Observer {
            if (it == null) return@Observer
            if (it) {
                ToastUtils.showShort("UnLock Success !")
                setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
                finish()
            }
        })
        //取消预订信息更新
        mViewModel.cancelBookNewLiveData.observe(this, Observer{
            if (it==null)return@Observer
            if(it){
                try {
                    CalendarReminderUtils.deleteCalendarEvent(this,LaundryName)
                }catch (e:Exception){
                    e.printStackTrace()
                }


                // A fromPath of "1" only shows the cancelled dialog. Any other value opens
                // CalendarActivity with the booking extras minus applianceList.
                if (fromPath != "1") {
                    var margLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
                    val intent = Intent(this,CalendarActivity::class.java)
                            .putExtra("bottomPoint", findViewById<LinearLayout>(R.id.mLLBottom).y + margLeft)
                            .putExtra("reservation_slot", reservation_slot.toString())
                            .putExtra("BtHeight", findViewById<LinearLayout>(R.id.mLLBottom).height)
                            .putExtra("LaundryId", LaundryId)
                            .putExtra("firstStartR", firstStartR)
                            .putExtra("firstEndR", firstEndR)
                            .putExtra("Location", street)
                            .putExtra("LaundryName", LaundryName)
                            .putExtra("BookId", BookId)
                            .putExtra("weeks", weeks)
                            .putExtra("imgUrl", imgUrl)
                            .putExtra("openDaysListStr", openDaysListStr)
                    startActivity(intent)

                } else {
                    showCanceledBookingDialog()
                }
                Log.e("tag", "slot$reservation_slot")
            }else{
                ToastUtils.showShort(getString(R.string.cancel_book_fail))
            }
            // LiveData replays its last value to new observers. Resetting it to null keeps a
            // finished cancel from being handled again.
            mViewModel.cancelBookNewLiveData.postValue(null)
        })
        //获取洗衣店详情更新
        mViewModel.getLaundryDetailsLiveData.observe(this, Observer{
            if (it!=null){
                when(it.requestTag){
                    "ReservationDetailsActivity" ->{
                        val mList1: LaundryDetails = it
                        var holidayList1: MutableList<String> = mutableListOf()

                        mLaundryRoomType=mList1.type

                        if(mList1.pic!=null){
                            imgUrl=mList1.pic!!
                        }else{
                            imgUrl=""
                        }

                        Log.d("applianceList", "mListAppliance==>>>>$mListAppliance<<==size==>>${mListAppliance.size}")
                        if(mList1.applianceList!=null){
                            // The appliances are serialized to a JSON string for forwarding, then
                            // decoded back into Appliance objects for status matching and row
                            // binding.
                            var jsonAppliances = JSONArray(Gson().toJson(mList1.applianceList)).toString()
                            applianceList = jsonAppliances
                            Log.d("applianceList", "applianceList==>>>>$applianceList")
                            var jsonArray = JSONArray(applianceList)
                            Gson().fromJson(jsonArray.toString(), Array<Appliance>::class.java)
                                .also { mListAppliance = it.asList() }
                            // mArrayListAppliance is only appended to, so every details response
                            // adds its appliances again.
                            for (appliance: Appliance in mListAppliance) { mArrayListAppliance.add(appliance) }
                        }
                        // Rebinds the rows so convert can match each record to an appliance that
                        // has just loaded.
                        mAdapter?.notifyDataSetChanged()


                        for (i:Holiday in mList1.holidayList){
                            holidayList1.add(i.value)
                        }
                        // Holiday values and the opening hours below are stored on Constant rather
                        // than on this activity.
                        Constant.list = holidayList1
                        // weeks is reset before rebuilding so repeated responses do not add codes
                        // twice.
                        weeks = ""
                        updateWeekInfo(mList1.openDaysList)
                        // Days "1" to "7" start with Sunday and map to codes "0" to "6", and other
                        // day values are ignored. For example, days "2", "3", "1" give weeks "120"
                        // and set the Monday, Tuesday and Sunday hours. Start and end must be
                        // integer text, or toInt throws.
                        for (openTime: OpenTime in mList1.openDaysList) {
                            when (openTime.day) {
                                "1" -> {
                                    weeks += "0"
                                    Constant.SUN_START = openTime.start.toInt()
                                    Constant.SUN_STOP = openTime.end.toInt()
                                }
                                "2" -> {
                                    weeks += "1"
                                    Constant.MON_START = openTime.start.toInt()
                                    Constant.MON_STOP = openTime.end.toInt()
                                }
                                "3" -> {
                                    weeks += "2"
                                    Constant.TU_START = openTime.start.toInt()
                                    Constant.TU_STOP = openTime.end.toInt()
                                }
                                "4" -> {
                                    weeks += "3"
                                    Constant.WEN_START = openTime.start.toInt()
                                    Constant.WEN_STOP = openTime.end.toInt()
                                }
                                "5" -> {
                                    weeks += "4"
                                    Constant.TH_START = openTime.start.toInt()
                                    Constant.TH_STOP = openTime.end.toInt()
                                }
                                "6" -> {
                                    weeks += "5"
                                    Constant.FR_START = openTime.start.toInt()
                                    Constant.FR_STOP = openTime.end.toInt()
                                }
                                "7" -> {
                                    weeks += "6"
                                    Constant.SA_START = openTime.start.toInt()
                                    Constant.SA_STOP = openTime.end.toInt()
                                }
                            }
                        }

                    }else ->{}
                }
            }
        })
    }

    /**
     * Logs the list and writes openDaysListStr with a day "1" first entry moved to the end. For
     * example, [1, 2, 3] becomes [2, 3, 1], and [2, 3] keeps its order. A new list is built, so
     * the caller's list and the weeks loop keep the original order. An empty input serializes an
     * empty list.
     */
    private fun updateWeekInfo(openTimeList: ArrayList<OpenTime>){
        var openTimes = openTimeList
        for ( i in openTimeList.indices ){
            Log.d("LocUpdateWeekInfo","mOpenTime.day=>"+openTimeList[i].day+"<<=start=>"+openTimeList[i].start+"<=end=>"+openTimeList[i].end)
        }
        //把第一天为 "1" 的开放时间移到列表末尾
        val openTimes1: MutableList<OpenTime> = ArrayList()


        if(openTimeList.size>0){
            if(openTimeList[0].day=="1"){
                val openTime = openTimeList[0]
                openTimeList.indices
                    .filter { it !=0 }
                    .forEach { openTimes1.add(openTimeList[it])}
                openTimes1.add(openTime)
                openTimes = openTimes1 as ArrayList<OpenTime>
            }
            openDaysListStr = GsonStringConvertUtils.gsonConvertToString(openTimes)

        }else{
            openTimes = openTimes1 as ArrayList<OpenTime>
            openDaysListStr = GsonStringConvertUtils.gsonConvertToString(openTimes)
        }

    }

    /**
     * 请求日历权限
     */
    private fun requestCalendarPermission(){
        // Adds the event right away when both calendar permissions are held. Otherwise it asks
        // with request code 5, which onPermissionsDenied checks. onPermissionsGranted has an empty
        // body, so sendToCalendar is reached only from the first branch.
        val perms = arrayOf( Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        if (EasyPermissions.hasPermissions(this,*perms)){
            sendToCalendar()
        }else{
            val request = PermissionRequest.Builder(this,5, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR )
                                           .setRationale(R.string.calendar_permissions)
                                           .setPositiveButtonText(R.string.ok)
                                           .setNegativeButtonText(R.string.cancel)
                                           .build()
            EasyPermissions.requestPermissions(request)
        }
    }

    /**
     * Adds an event titled LaundryName from firstStartR to firstEndR, in epoch milliseconds, with
     * street as its location. cancelBookNewLiveData later deletes the event by that title. A
     * non-null URI shows the success notice, and null shows a failure toast. Empty time extras
     * throw NumberFormatException.
     */
    fun sendToCalendar(){
        val uri =  CalendarReminderUtils.addCalendarEvent(this,LaundryName,getString(R.string.wash_clothes_tip), firstStartR.toLong(), firstEndR.toLong(),10,street)
        Log.d("sendToCalendar","LaundryName=>"+LaundryName+"<=BookId=>"+BookId+"<=startR=>"+firstStartR+"<=endR=>"+firstEndR)
        if (uri != null) {
            dialog.show()
        }else{
            ToastUtils.showShort(getString(R.string.fail_add_calendar))
        }
    }

    private fun cancelCalendar(){
        // Room type comes from the details response and is 0 until it arrives. BookId must be
        // numeric text, or toLong throws.
        mViewModel.cancelBookNew(mLaundryRoomType.toLong(),BookId.toLong())
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (5 == requestCode){
            ToastUtils.showShort(R.string.pt_calendar)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }
    /**
     * ADD_BOOK_SUCCESS_CANCEL from a child screen is passed on to this screen's caller.
     * BIND_SUCCESS comes back from pairing. A non-empty tmpCode replaces the stored device id,
     * then unLockDevice runs with the wifi id and book id saved by the pair click.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
          if (Constant.ADD_BOOK_SUCCESS_CANCEL == resultCode) {
              setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
              finish()
           } else if (Constant.BIND_SUCCESS == resultCode) {
               if(data!=null){
                   val tmpCode = data.getStringExtra("tmpCode")
                   if(!TextUtils.isEmpty(tmpCode)){
                       tmpDeviceId = tmpCode ?: ""
                   }
                   mViewModel.unLockDevice(tmpWifiId,tmpDeviceId,ttApplianceBookId)
               }
           }
    }


    /**
     * Inner class so rows can read and write the activity's booking fields.
     */
    inner class HomeAdpter2(
        context: Context,
        datas: List<ApplianceBookRecord>
    ) : CommonRecyclerAdapter<ApplianceBookRecord>(
        context,
        datas,
        R.layout.item_calendar_list_dialog_new
    ) {
        /**
         * Private-room rows show firstTime and Date. Other rows take the record at this position,
         * find the laundry appliance with the same deviceId, and show its hour range and code.
         * These rows also get a pair button.
         */
        override fun convert(holder: ViewHolder, item: ApplianceBookRecord) {
            holder.getView<TextView>(R.id.mTvTime).setTextColor(resources.getColor(R.color.colorBlack))
            holder.getView<TextView>(R.id.mIvClose).visibility = View.INVISIBLE
            if (holder.layoutPosition < mList.size) {
                holder.layoutPosition
            }
            holder.getView<TextView>(R.id.mTvTime).text =firstTime

            if (mType == ConstantConfig.room_private){
                holder.getView<TextView>(R.id.tv_pair).visibility =View.GONE
                holder.getView<ImageView>(R.id.img_tag).visibility =View.GONE

                holder.getView<RegularTextView>(R.id.tv_deviceId).text=Date
            }else{
                var tmpFirstTime=firstTime
                // Rows come from the same list the adapter was built with, so positions index into
                // it directly.
                var ttApplianceBookRecord=commonBookSelectionListTmp[holder.layoutPosition]

                for (ttAppliance: Appliance in mArrayListAppliance){
                    if(holder.layoutPosition<commonBookSelectionListTmp.size&&ttAppliance.deviceId==ttApplianceBookRecord.deviceId){
                        ttApplianceCode = ttAppliance.applianceCode
                        ttApplianceBookId = ttApplianceBookRecord.applianceBookId
                        //通过时间戳获取小时，转化为String，例如 14 - 16
                        val mStartCalendar = Calendar.getInstance()
                        mStartCalendar.timeInMillis = ttApplianceBookRecord.startTime
                        val mStartH= mStartCalendar.get(Calendar.HOUR_OF_DAY)
                        val mEndCalendar = Calendar.getInstance()
                        mEndCalendar.timeInMillis = ttApplianceBookRecord.endTime
                        val mEndH = mEndCalendar.get(Calendar.HOUR_OF_DAY)
                        tmpFirstTime= addZero(mStartH).toString() + " - "+ addZero(mEndH).toString()
                    }
                }

                holder.getView<TextView>(R.id.mTvTime).text =tmpFirstTime

                var deviceCode = ttApplianceCode
                // Codes shorter than four characters are left-padded with zeros. For example, "7"
                // becomes "0007" and "123" becomes "0123", while longer codes stay as they are.
                if (ttApplianceCode!=null&&ttApplianceCode.length<4){
                    val arr = mutableListOf<String>()
                    for (n in 1..(4-ttApplianceCode.length)){
                        arr.add("0")
                    }
                    var zero = ""
                    for (item in arr){
                        zero += item
                    }
                    deviceCode= zero+ttApplianceCode
                }
                holder.getView<RegularTextView>(R.id.tv_deviceId).text=deviceCode

                holder.getView<ImageView>(R.id.img_tag).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_pair).visibility = View.VISIBLE
                // Stores this row's wifi id, device id and record id for onActivityResult, then
                // opens pairing with unLock "1" and request code 0.
                holder.getView<TextView>(R.id.tv_pair).setOnClickListener {
                    tmpItem=item
                    tmpWifiId = ttApplianceBookRecord.wifiId
                    tmpDeviceId= ttApplianceBookRecord.deviceId
                    ttApplianceBookId= ttApplianceBookRecord.id
                    var mIntent =  Intent(applicationContext, PairApplianceActivity::class.java).putExtra("unLock","1")
                    startActivityForResult(mIntent, 0)
                }

            }
        }
    }
}
