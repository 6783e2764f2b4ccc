/*
 * Shows one laundry booking and the actions the user can take on it. initData reads the booking
 * from the launching Intent and fills totalList: from up to two time strings when laundryRoomType
 * is "1", and otherwise from washer and dryer JSON lists plus a laundry-details request whose
 * reply later fills in appliance codes. initWidgets binds totalList to the inner HomeAdpter2 and
 * builds the calendar-success dialog; the top-right menu leads to edit, favorite, calendar and
 * cancel actions. View-model replies reach the LiveData observers in subscribeObservable, which
 * report a result code to the caller and usually finish the screen. A row's pair button stores
 * wifi, device and book-record ids in fields, opens PairApplianceActivity, and onActivityResult
 * later passes those fields to unLockDevice.
 */
package com.zalmevik.connectlifelaundry.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.example.adapter.CommonRecyclerAdapter
import com.example.adapter.ViewHolder
import com.example.businessbase.BaseAskoVMActivity
import com.example.chinasoft.BookSelectionBean
import com.example.dialog.AlertDialog
import com.example.utils.CalendarReminderUtils
import com.example.utils.CommonTmpBookRecordId
import com.example.utils.Constant
import com.example.utils.TimeUtils
import com.example.widget.ASKOIconFontView
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.google.gson.Gson
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.device.model.Appliance
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.CalendarReservation2
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.softpairpage.PairApplianceActivity
import org.json.JSONArray
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Desc: Booking Confirmation Activity
 */
class BookingConfirmationActivity : BaseAskoVMActivity() {

    /**
     * Read from the Intent but only logged here; the booking sent to the cancel API is bookId, not
     * this value.
     */
    var recordId: Long = 0L
    /**
     * startR and endR are passed unchanged as the start and end of the calendar event in
     * sendToCalendar.
     */
    var startR: Long = 0L
    var endR: Long = 0L
    /**
     * Raw JSON array text from the Intent; an empty string means no entries of that kind. Both are
     * parsed only when laundryRoomType is not "1".
     */
    lateinit var dryerSelectionList: String
    lateinit var washerSelectionList: String
    /**
     * Created in initWidgets, so it is null before then, and every use before that point is
     * written with ?.
     */
    private var mAdapter: HomeAdpter2? = null
    var bookId = ""
    var firstTime = ""
    var secondTime = ""
    var street = ""
    /**
     * Booking date text from the Intent; rows show it in tv_deviceId only when laundryRoomType is
     * "1", since other rows overwrite that view with the appliance code.
     */
    var Date = ""
    var Location = ""
    var LaundryName = ""
    var laundryId = ""

    var mList: ArrayList<CalendarReservation2> = arrayListOf()

    /**
     * Rows shown by mAdapter. The adapter receives this same list instance, so later changes to it
     * appear after notifyDataSetChanged.
     */
    private var totalList: ArrayList<BookSelectionBean> = ArrayList<BookSelectionBean>()
    /**
     * Compared only against "1" and "2"; it is also parsed with toLong for the cancel call, so it
     * must hold a number there.
     */
    var laundryRoomType = ""
    var mCommonApplianceBookRecordId: String = ""
    var mArrayListAppliance = ArrayList<Appliance>()

    var tmpApplianceBookRecordId = ""

    /**
     * Book records parsed from ApplianceBookIdList; the pair button searches them for the record
     * whose device and start time match the tapped row.
     */
    var commonBookSelectionListTmp: List<ApplianceBookRecord> = emptyList()

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Success dialog for adding to the calendar. It is lateinit and built in initWidgets, so
     * sendToCalendar must not run before initWidgets.
     */
    private lateinit var dialog: AlertDialog
    /**
     * tmpWifiId, tmpDeviceId and ttApplianceBookId are set by the pair button before
     * PairApplianceActivity starts. They are read in onActivityResult, so they carry state across
     * that round trip.
     */
    var tmpWifiId = ""

    var tmpDeviceId = ""
    var ttApplianceBookId: Long = 0L

    override fun initData() {
        super.initData()
        // Missing extras become empty strings, so the later checks only need to test for emptiness
        // (and for the literal text "null" on the two times).
        secondTime = intent.getStringExtra("secondTime") ?: ""
        firstTime = intent.getStringExtra("firstTime") ?: ""
        street = intent.getStringExtra("street") ?: ""
        Date = intent.getStringExtra("Date") ?: ""

        Log.d("BookCTest", "Date=>>$Date")

        startR = intent.getLongExtra("startR", 0L)
        endR = intent.getLongExtra("endR", 0L)
        recordId = intent.getLongExtra("recordId", 0L)
        bookId = intent.getStringExtra("BookId") ?: ""
        Location = intent.getStringExtra("Location") ?: ""
        LaundryName = intent.getStringExtra("LaundryName") ?: ""
        laundryId = intent.getStringExtra("laundryId") ?: ""
        laundryRoomType = intent.getStringExtra("laundryRoomType") ?: ""
        dryerSelectionList = intent.getStringExtra("dryerSelectionList") ?: ""
        washerSelectionList = intent.getStringExtra("washerSelectionList") ?: ""

        Log.e("SxktmpBookId", "tmpBookId= BookingConfirmation = 1 =>>>>$bookId")
        Log.e("Lxkkk", "LastTest =One= >>>${dryerSelectionList.toString()}")
        Log.e("Lxkkk", "LastTest =Two= >>>${washerSelectionList.toString()}")

        Log.d("sendToCalendar", "<=startR=>$startR<=endR=>$endR")

        // Gives access to mData and mData1, the stored date strings that are attached to washer
        // and dryer rows below.
        val sp = getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        Log.e("Lxkkk", "LastTest == >>>${this.tmpApplianceBookRecordId.toString()}")
        // Any room type other than "1" builds rows from the appliance selection lists; "1" builds
        // plain time rows in the else branch.
        if (laundryRoomType != "1") {
            tmpApplianceBookRecordId = intent.getStringExtra("ApplianceBookIdList") ?: ""
            if (tmpApplianceBookRecordId.isNotEmpty()) {
                // JSONArray throws JSONException on malformed text, and nothing here catches it.
                // The text is parsed and then re-serialised so that Gson reads a normalised array.
                val jsonArray = JSONArray(tmpApplianceBookRecordId)
                val commonBookSelectionListTmp2: Array<ApplianceBookRecord> = Gson().fromJson(jsonArray.toString(), Array<ApplianceBookRecord>::class.java)
                commonBookSelectionListTmp = commonBookSelectionListTmp2.asList()
            }
            findViewById<ExtraboldTextView>(R.id.public_pair_tip).visibility = View.VISIBLE
            findViewById<ExtraboldTextView>(R.id.tv_slottip).text = "Appliance time slots:"
            Log.e("SKKK22", "washerSelectionList==>>$washerSelectionList")
            Log.e("SKKK22", "<<==dryerSelectionList==>>$dryerSelectionList")

            // These must be read before the loops below, because every parsed row takes its mData
            // from them: washer rows get mData1 and dryer rows get mData.
            mData1 = sp.getString("mData1", "").toString()
            mData = sp.getString("mData", "").toString()

            if (washerSelectionList.isNotEmpty()) {
                var jsonArray = JSONArray(washerSelectionList)

                Log.d("washerSelectionList", "jsonArray.toString()==>>${jsonArray.toString()}")

                // Each element becomes a BookSelectionBean. asList wraps the array, so setting
                // mData on the list items changes the same objects that are then added to
                // totalList.
                var arrayList: Array<BookSelectionBean> = Gson().fromJson(jsonArray.toString(), Array<BookSelectionBean>::class.java)
                var list = arrayList.asList()
                if (!list.isNullOrEmpty()) {
                    for (item in list.indices ) {
                        list[item].mData = mData1
                        Log.d("washerSelectionList", "mData1==>>${mData1}")
                    }
                    // Washer rows are added before dryer rows, and that order is the display
                    // order.
                    totalList.addAll(list)
                }
            }
            if (dryerSelectionList.isNotEmpty()) {
                var jsonArray = JSONArray(dryerSelectionList)
                var arrayList: Array<BookSelectionBean> = Gson().fromJson(jsonArray.toString(), Array<BookSelectionBean>::class.java)
                var list = arrayList.asList()
                if (!list.isNullOrEmpty()) {
                    for (item in list.indices) {
                            list[item].mData = mData
                    }
                    totalList.addAll(list)
                }
            }
            // The reply comes back through getLaundryDetailsLiveData. The observer accepts it only
            // when its requestTag equals this same string, then fills applianceCode on the rows
            // built above.
            mViewModel.getLaundryDetails(laundryId, requestTag = "BookingConfirmationActivity")
        } else {
            // The literal text "null" is excluded as well as the empty string, so a value that was
            // stringified from null does not produce a row.
            if (firstTime != "null" && firstTime.isNotEmpty()) {
                val firstBook = BookSelectionBean()
                firstBook.timeOne = firstTime
                totalList.add(firstBook)
            }
            if (secondTime != "null" && secondTime.isNotEmpty()) {
                val secondBook = BookSelectionBean()
                secondBook.timeOne = secondTime
                totalList.add(secondBook)
            }
            // The ?. skips the refresh while mAdapter is still null; initWidgets refreshes again
            // after it binds the list.
            mAdapter?.notifyDataSetChanged()
        }
        Log.d("BookConfirming", "firstTime==>>>$firstTime<<==secondTime==>>$secondTime")
        Log.d("BookConfirming", "startR==>>>$startR<<==endR==>>$endR")
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_back1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title1).text = "Booking confirmation"

        findViewById<ASKOIconFontView>(R.id.top_next1).text = resources.getString(R.string.icon_general_24_more2)

        findViewById<IconFontView>(R.id.top_back1).singleClickListener {
            // Only room type "2" reports ADD_BOOK_SUCCESS_CANCEL when going back. Other types
            // leave whatever result was last set.
            if (laundryRoomType == "2") {
                setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
            }
            onBackPressed()
        }

        findViewById<ASKOIconFontView>(R.id.top_next1).singleClickListener {
            showMenuDialog()
        }

        // The adapter holds totalList itself, not a copy, so rows added in initData or changed by
        // the laundry-details observer are shown after a refresh.
        mAdapter = HomeAdpter2(this@BookingConfirmationActivity, totalList)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).itemAnimator = DefaultItemAnimator()
        mAdapter!!.notifyDataSetChanged()

        // The dialog cannot be cancelled, so the OK button is the only way to close it. That
        // button sets ADD_BOOK_SUCCESS_CANCEL and finishes the screen.
        dialog = AlertDialog.Builder(this@BookingConfirmationActivity)
                .setCancelable(false)
                .setContentView(R.layout.dialog_delete_address_book)
                .create()
        dialog.getView<TextView>(R.id.mTvDialogContent).text = getString(R.string.calendar_add_success)
        dialog.getView<View>(R.id.mViewLine).visibility = View.GONE
        dialog.getView<TextView>(R.id.mTvCancel).visibility = View.GONE
        dialog.getView<TextView>(R.id.mTvOk).setOnClickListener {
            dialog.dismiss()
            setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
            finish()
        }
        findViewById<ExtraboldTextView>(R.id.extra_bookcomfirm_laundryname).text = """${LaundryName}"""
        findViewById<ExtraboldTextView>(R.id.extra_bookcomfirm_laundryaddress).text = """${Location}"""
    }

    /**
     * Opens a bottom sheet as wide as the screen. Every option dismisses the sheet before it acts,
     * so the sheet never stays behind a following dialog or a finished screen.
     */
    fun showMenuDialog() {
        val menuDialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val menuView = LayoutInflater.from(this).inflate(R.layout.dialog_booking_confirm_menu, null)
        menuDialog.setContentView(menuView)

        val editBooking = menuView.findViewById<LinearLayout>(R.id.linear_editbooking)
        val addFavorite = menuView.findViewById<LinearLayout>(R.id.linear_addtofavoritebooking)
        val addCalendar = menuView.findViewById<LinearLayout>(R.id.linear_addtocalendarbooking)
        val cancelBooking = menuView.findViewById<LinearLayout>(R.id.linear_cancelbooking)

        editBooking.singleClickListener {
            menuDialog.dismiss()
            // Editing is left to the caller: this screen only returns EDIT_BOOKING_RECORD and
            // closes.
            setResult(Constant.EDIT_BOOKING_RECORD)
            finish()
        }

        addFavorite.singleClickListener {
            menuDialog.dismiss()
            // The reply is handled by the addCustomerLaundryLiveData observer, which shows a
            // toast.
            mViewModel.addCustomerLaundry(laundryId)
        }

        addCalendar.singleClickListener {
            menuDialog.dismiss()
            requestCalendarPermission()
        }

        cancelBooking.singleClickListener {
            menuDialog.dismiss()
            showCancelBookingDialog()
        }

        // The width is forced to the full display width so the sheet spans the screen; setGravity
        // then pins it to the bottom.
        val layoutParams = menuView.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        menuView.layoutParams = layoutParams

        menuDialog.window?.setGravity(Gravity.BOTTOM)
        menuDialog.window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        menuDialog.show()
    }

    /**
     * Asks for confirmation before cancelling. Only "yes" calls the API, and its result reaches
     * the cancelBookNewLiveData observer.
     */
    fun showCancelBookingDialog() {
        val cancelDialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val cancelView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_booking_tip, null)
        cancelDialog.setContentView(cancelView)

        val tvNo = cancelView.findViewById<RegularTextView>(R.id.regulartv_no)
        val tvYes = cancelView.findViewById<ExtraboldTextView>(R.id.regulartv_yes)

        tvNo.singleClickListener {
            cancelDialog.dismiss()
        }

        tvYes.singleClickListener {
            cancelDialog.dismiss()
            // Call API to cancel booking
            mViewModel.cancelBookNew(laundryRoomType.toLong(), bookId.toLong())
        }

        val layoutParams = cancelView.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        cancelView.layoutParams = layoutParams

        cancelDialog.window?.setGravity(Gravity.BOTTOM)
        cancelDialog.window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        cancelDialog.show()
    }

    private var mData = ""

    private var mData1 = ""

    override fun subscribeObservable() {
        super.subscribeObservable()
        // Handles the laundry-details reply for this screen only: it collects the appliances and
        // copies each matching applianceCode onto the rows with the same deviceId.
        mViewModel.getLaundryDetailsLiveData.observe(this) {
            if (it == null) return@observe
            if (it.requestTag == "BookingConfirmationActivity") {
                var applianceList: ArrayList<Appliance> = arrayListOf()
                if (it.applianceList != null) {
                    // The appliance list is converted to JSON and back so that it arrives as a
                    // typed Array<Appliance>, whatever collection type the reply used.
                    var tmp = Gson().toJson(it.applianceList)
                    val jsonArray2 = JSONArray(tmp).toString()
                    Log.d("applianceList", "applianceList==>>>>${jsonArray2}")

                    val json = JSONArray(jsonArray2)
                    val data1 = Gson().fromJson(json.toString(), Array<Appliance>::class.java)
                    // Each delivery appends to mArrayListAppliance and does not clear it first.
                    data1.forEach {a->
                        mArrayListAppliance.add(a)
                        Log.e("BookingCSXK", "tmpAppliance==>>${a.toString()}")
                    }
                }
                Log.e("BookingCSXK", "mArrayListAppliance==>>$mArrayListAppliance")
                // Every appliance is compared with every row. If two appliances share a deviceId,
                // the one that comes later in the list sets the row's code.
                for (i in 0 until mArrayListAppliance.size ) {
                    for (j in 0 until totalList.size) {
                        if (mArrayListAppliance[i].deviceId == totalList[j].deviceId) {
                            totalList[j].applianceCode = mArrayListAppliance[i].applianceCode
                        }
                    }
                }
                mAdapter?.notifyDataSetChanged()
                // Clearing the value keeps a later re-observation from running this matching again
                // on the same reply.
                mViewModel.getLaundryDetailsLiveData.value = null
            }
        }
        mViewModel.liveDataUnlockSuccess.observe(this) {
            if (it == null) return@observe
            // A false value is ignored, so a failed unlock leaves the screen open without any
            // message.
            if (it) {
                ToastUtils.showShort("UnLock Success !")
                setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
                finish()
            }
        }

        mViewModel.cancelBookNewLiveData.observe(this) {
            if (it == null) return@observe
            if (it) {
                // On success the shared temporary book-record id is reset to 0 before the
                // confirmation dialog opens.
                CommonTmpBookRecordId.tmpBookRecordId = 0
                showCanceledBookingDialog()

                try {
                    // Removes calendar events found by LaundryName. A failure here is only
                    // printed, so the cancel flow still completes.
                    CalendarReminderUtils.deleteCalendarEvent(this@BookingConfirmationActivity, LaundryName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                ToastUtils.showShort(getString(R.string.cancel_book_fail))
            }
            // Resetting to null after handling means the null check above skips stale values, and
            // the result is handled only once.
            mViewModel.cancelBookNewLiveData.postValue(null)
        }

        mViewModel.addCustomerLaundryLiveData.observe(this) {
            if (it == null) return@observe
            // resultCode 0 counts as success; any other code shows the server's errorDesc.
            if (it.hiResponse.resultCode == 0) {
                ToastUtils.showShort(getString(R.string.collect_success))
            } else {
                ToastUtils.showShort(it.hiResponse.errorDesc)
            }
        }
    }

    /**
     * Confirms the cancellation. OK returns CANCEL_BOOK_SUCCESS, which is a different code from
     * the edit and calendar paths, so the caller can tell them apart.
     */
    fun showCanceledBookingDialog() {
        val canceledDialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val canceledView = LayoutInflater.from(this).inflate(R.layout.dialog_canceled_booking_tip, null)
        canceledDialog.setContentView(canceledView)

        val tvOk = canceledView.findViewById<RegularTextView>(R.id.regulartv_ok)

        tvOk.singleClickListener {
            canceledDialog.dismiss()
            setResult(Constant.CANCEL_BOOK_SUCCESS)
            finish()
        }

        val layoutParams = canceledView.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        canceledView.layoutParams = layoutParams

        canceledDialog.window?.setGravity(Gravity.BOTTOM)
        canceledDialog.window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        canceledDialog.show()
    }

    override fun setListeners() {
        Log.d("", "")
    }

    /**
     * The request code is not checked, so any child returning these result codes triggers them.
     * ADD_BOOK_SUCCESS_CANCEL is passed straight on to this screen's caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Constant.ADD_BOOK_SUCCESS_CANCEL == resultCode) {
            setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
            finish()
        } else if (Constant.BIND_SUCCESS == resultCode) {
            if (data != null) {
                // A non-empty tmpCode from pairing replaces the device id saved by the pair
                // button. Otherwise the saved id is kept.
                val tmpCode = data.getStringExtra("tmpCode") ?: ""
                if (!TextUtils.isEmpty(tmpCode)) {
                    tmpDeviceId = tmpCode
                }
                // Uses the ids stored when the pair button was tapped. The result arrives through
                // liveDataUnlockSuccess.
                mViewModel.unLockDevice(tmpWifiId, tmpDeviceId, ttApplianceBookId)
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // 5 is the request code used in requestCalendarPermission, so only that request leads
        // here.
        if (5 == requestCode) {
            sendToCalendar()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (5 == requestCode) {
            ToastUtils.showShort(R.string.pt_calendar)
        }
    }

    fun requestCalendarPermission() {
        // When both calendar permissions are already granted, the event is added at once.
        // Otherwise EasyPermissions asks for them and later calls onPermissionsGranted or
        // onPermissionsDenied with request code 5.
        if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")) {
            sendToCalendar()
        } else {
            val request = PermissionRequest.Builder(this, 5, "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")
                    .setRationale(R.string.calendar_permissions)
                    .setPositiveButtonText(R.string.ok)
                    .setNegativeButtonText(R.string.cancel)
                    .build()
            EasyPermissions.requestPermissions(request)
        }
    }

    fun sendToCalendar() {
        // A non-null Uri means the event was created. On success the dialog from initWidgets is
        // shown, and its OK button closes the screen.
        val calenderTime: Uri? = CalendarReminderUtils.addCalendarEvent(this@BookingConfirmationActivity,
                LaundryName,
                getString(R.string.wash_clothes_tip),
                startR,
                endR,
                10,
                Location)
        Log.d("sendToCalendar", "LaundryName=>${LaundryName}<=recordId=>${recordId}<=startR=>${startR}<=endR=>${endR}")
        if (calenderTime != null) {
            //创建日历事件成功,同时弹出一个对话框显示，点击确定后，结束当前界面
            dialog.show()
        } else {
            //创建日历事件失败
            ToastUtils.showShort(getString(R.string.fail_add_calendar))
        }
    }

    override fun bindLayout(): Int = R.layout.asko_activity_booking_confirmation


    /**
     * Draws one booking row. Room type "1" shows the time under the shared Date; other types show
     * the appliance code and the pair tag, and wire the pair button.
     */
    inner class HomeAdpter2(context: Context, data: ArrayList<BookSelectionBean>) : CommonRecyclerAdapter<BookSelectionBean>(context, data, R.layout.item_calendar_list_dialog_new) {
        override fun convert(holder: ViewHolder, item: BookSelectionBean) {
            holder.getView<ImageView>(R.id.img_tag).visibility = View.GONE
            holder.getView<RegularTextView>(R.id.tv_deviceId).text = Date

            holder.getView<TextView>(R.id.mTvTime).setTextColor(this@BookingConfirmationActivity.resources.getColor(R.color.colorBlack))
            holder.getView<TextView>(R.id.mIvClose).visibility = View.GONE

            if (laundryRoomType == "1") {
                holder.getView<ExtraboldTextView>(R.id.tv_pair).visibility = View.GONE
                holder.getView<TextView>(R.id.mTvTime).text = item.timeOne
            } else {
                holder.getView<RegularTextView>(R.id.tv_deviceId).text = item.applianceCode
                holder.getView<ImageView>(R.id.img_tag).visibility = View.VISIBLE
                // Saves the row's wifi and device ids and searches the parsed book records for
                // this row's booking id before opening PairApplianceActivity with request code 0.
                holder.getView<TextView>(R.id.tv_pair).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                            tmpWifiId = item.wifiId
                            tmpDeviceId = item.deviceId
                            ttApplianceBookId = 0L
                        for (i in 0 until commonBookSelectionListTmp.size) {
                            Log.e("Sunxxkk", "startTime == >>>${commonBookSelectionListTmp.get(i).startTime}<<==item.startReservation1==>>${item.startReservation1}<<=item.mData=>>${item.mData}")

                            // item.mData must have at least eight characters in the form year,
                            // month, day (four, two and two digits), and startReservation1 must
                            // start with a two-digit hour. For example, a startReservation1 of
                            // "07:30" gives hour 7. Shorter or non-numeric text throws.
                            val  year = item.mData.substring(0,4).toInt()
                            val  month = item.mData.substring(4,6).toInt()
                            val  day = item.mData.substring(6,8).toInt()
                            val hour = item.startReservation1.substring(0,2).toInt()

                            // The loop does not break, so the last record matching both device and
                            // formatted start time wins. If none match, ttApplianceBookId stays 0.
                            if (commonBookSelectionListTmp.get(i).deviceId == item.deviceId && commonBookSelectionListTmp.get(i).startTime == TimeUtils.format(year, month, day,hour) ) {

                                ttApplianceBookId = commonBookSelectionListTmp.get(i).id
                            }
                        }
                        // The unLock extra is set to "1" before the activity starts. Its result
                        // comes back in onActivityResult, where BIND_SUCCESS starts the unlock.
                        startActivityForResult(Intent(applicationContext, PairApplianceActivity::class.java).putExtra("unLock", "1"), 0)
                    }
                })
            }

            // Shows both times, or only one, in a single view. If timeOne is "A" and timeTwo is
            // empty, the view shows "A". If both are set, it shows "A", a newline, then "B". If
            // both are empty, it shows "".
            val time2: String? = item.timeOne
            val time3: String? = item.timeTwo
            var time1: String? = ""
            if (time2.isNullOrEmpty() ) {
                if (time3.isNullOrEmpty() ) {
                    time1 = ""
                } else {
                    time1 = time3
                }
            } else if (time3.isNullOrEmpty() ) {
                time1 = time2
            } else {
                time1 = time2 + "\n" + time3
            }
            holder.getView<TextView>(R.id.mTvTime).setText(time1)
        }
    }

}
