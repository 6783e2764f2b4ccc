/*
 * Shows one laundry booking. It reads the laundry name, address, booking time and booked
 * appliances from the "BUNDLE" extra, marks each appliance whose start time falls within the last
 * ten minutes as checked, and lists the appliances through the inner adapter. A laundry-details
 * request then fills in each appliance's code and device type by deviceId, and stores the room
 * type that the cancel request sends. A bottom menu offers edit, favourite, add-to-calendar after
 * a calendar permission check, and cancel; a confirmed cancel deletes the calendar event and
 * returns CANCEL_BOOK_SUCCESS. mBindDeviceList is shared by the activity, its dialogs and the
 * adapter.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.example.adapter.ViewHolder
import com.example.businessbase.BaseAskoVMActivity
import com.example.dialog.AlertDialog
import com.example.utils.CalendarReminderUtils
import com.example.utils.Constant
import com.example.utils.TimeUtils
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.example.widget.SemiboldTextView
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.utils.click
import com.zalmevik.connect_life.hismart.utils.equalsNullReturnEmpty
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connect_life.hismart.utils.makeDrawable
import com.zalmevik.connect_life.hismart.utils.visible
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.softpairpage.PairApplianceActivity
import kotlinx.android.synthetic.main.asko_activity_booking_detail.*
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import java.io.Serializable

class BookingDetailActivity : BaseAskoVMActivity() {

    /**
     * Intent bundle kept after initData reads it; it is null when the "BUNDLE" extra is missing.
     */
    private var bundle: Bundle? = null

    /**
     * Read from the bundle's "LaundryId". Sent as a string with the details and favourite
     * requests, and as an int in the unlock bundle.
     */
    private var laundryId = 0

    /**
     * Success dialog for the calendar, built once in initWidgets and shown by sendToCalendar for
     * each event that is added.
     */
    private lateinit var dialog: AlertDialog

    /**
     * Booking time in milliseconds. It stays null only when the bundle is null, because getLong on
     * a present bundle yields 0 for a missing key.
     */
    private var bookTime: Long? = null

    /**
     * bookId of the first listed appliance, or 0 for an empty list; passed to cancelBookNew.
     */
    private var bookId: Long = 0

    /**
     * Backing list that the adapter reads by position. It is filled from the bundle and then
     * updated in place by the laundry-details response.
     */
    private var mBindDeviceList: MutableList<ApplianceBookRecord> = ArrayList()

    /**
     * Holds 2 until the laundry-details response replaces it with that laundry's type; it is sent
     * as a Long when cancelling.
     */
    private var laundryRoomType:Int = 2

    override fun initWidgets() {
        super.initWidgets()
        top_back1.visible()
        top_title1.text = string(R.string.temp_booking_confirmation)
        top_next1.text = string(R.string.icon_general_24_more2)
        top_back1.click {
            onBackPressed()
        }
        top_next1.singleClickListener {
            showMenuDialog()
        }

        // Not cancelable, so the OK button is the only way out, and it also ends the activity.
        dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setContentView(R.layout.dialog_delete_address_book)
            .create()
        dialog.getView<TextView>(R.id.mTvDialogContent).text = getString(R.string.calendar_add_success)
        dialog.getView<View>(R.id.mViewLine).visibility = View.GONE
        dialog.getView<TextView>(R.id.mTvCancel).visibility = View.GONE
        dialog.getView<TextView>(R.id.mTvOk).setOnClickListener {
            dialog.dismiss()
            // Tells the caller that the calendar step finished before the screen closes.
            setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
            finish()
        }

        unlock.click {
            val bundle = Bundle()
            bundle.putInt("SWEEP_CODE_FUNC_TYPE", 1)
            bundle.putBoolean("UC1_MODE", true)
            bundle.putInt("LaundryId", laundryId)
            // Uses the id of the first checked appliance, or 0 when none is checked. This differs
            // from bookId, which comes from the first appliance regardless of whether it is
            // checked.
            bundle.putLong("BookId", mBindDeviceList.firstOrNull { it.checked }?.id ?:0)
            // The list is created as an ArrayList, so the cast to Serializable holds and the whole
            // list is passed on, checked flags included.
            bundle.putSerializable("BOOKED_DEVICES", mBindDeviceList as Serializable)
            go(PairApplianceActivity::class.java, bundle)
        }

        // The adapter gets the list size at construction and binds rows by index into
        // mBindDeviceList.
        mAdapter = BookingDetailAdapter(applicationContext, mBindDeviceList.size, R.layout.item_booking_detail)
        mRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * Placeholder machine name, used when an appliance has no code and returned by coverSpace for
     * an empty string.
     */
    private val emptyDeviceName = "0000"

    private var mAdapter: BookingDetailAdapter? = null

    override fun initData() {
        super.initData()
        "进入BookingDetailActivity".log()

        // When the extra is absent, every text field below falls back to an empty string.
        bundle = intent.getBundleExtra("BUNDLE")
        appliance_name.text = bundle?.getString("LaundryName") ?: ""

        val street = (bundle?.getString("STREET") ?: "")
            .equalsNullReturnEmpty()
        val houseNum = (bundle?.getString("HOUSE_NUM") ?: "")
            .equalsNullReturnEmpty()
        val city = (bundle?.getString("CITY") ?: "")
            .equalsNullReturnEmpty(true)
        val province = (bundle?.getString("PROVINCE") ?: "")
            .equalsNullReturnEmpty(true)
        val country = (bundle?.getString("COUNTRY") ?: "")
            .equalsNullReturnEmpty()

        // This cast is non-null, so the bundle must carry "applianceList".
        val applianceList = bundle?.getSerializable("applianceList") as List<ApplianceBookRecord>
        bookTime =  bundle?.getLong("BOOK_TIME")

        val currentTime = System.currentTimeMillis()
        applianceList.forEach {
            // The check is strict on both ends. Example: start 10:00 and now 10:05 gives checked;
            // now 10:10 exactly, or before 10:00, leaves it unchecked.
            if (it.startTime < currentTime && currentTime < it.startTime + 10 * 60 * 1000) {
                it.checked = true
            }
        }

        // Only street, house number and city are followed by spaces. City, province and country
        // are joined directly, e.g. "Main 5 Oslo" followed by province and country with no
        // separator.
        appliance_address.text = StringBuilder().append(street).append(" ")
            .append(houseNum).append(" ")
            .append(city)
            .append(province)
            .append(country)

        bookTime?.let {
            book_time.text = TimeUtils.formatBritishDate(it)
        }

        mBindDeviceList.clear()
        mBindDeviceList.addAll(applianceList)
        // Assumes all listed appliances share one booking, so the first one's bookId stands for
        // the whole booking.
        bookId = mBindDeviceList.firstOrNull()?.bookId ?: 0

        mAdapter?.notifyDataSetChanged()

        bundle?.let {
            //洗衣房详情
            laundryId = it.getInt("LaundryId")
            // The tag lets the observer in subscribeObservable ignore laundry details requested by
            // other screens.
            mViewModel.getLaundryDetails(laundryId.toString(), requestTag = "BookingDetailActivity")
        }

        // With no appliance inside its ten-minute start window, unlock is dimmed and disabled.
        // Nothing in this screen re-enables it.
        if (mBindDeviceList.firstOrNull { it.checked } == null) {
            unlock.alpha = 0.25f
            unlock.isEnabled = false
        }
    }

    /**
     * Left-pads a code to four characters with zeros. Example: "7" becomes "0007" and "42" becomes
     * "0042"; codes of four or more characters are returned unchanged.
     */
    private fun coverSpace(str: String): String {
        //一般为4位
        //不满4位，用0补齐
        val length = str.length
        if (length == 0)
            return emptyDeviceName
        return when (length) {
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

    override fun bindLayout() = R.layout.asko_activity_booking_detail

    override fun subscribeObservable() {
        super.subscribeObservable()
        //洗衣房详情
        mViewModel.getLaundryDetailsLiveData.observe(this) {
            // With nothing to enrich, the response is skipped and left in the LiveData.
            if (mBindDeviceList.isEmpty())
                return@observe
            it?.let {
                if (it.requestTag == "BookingDetailActivity") {
                    it.let { laundryDetails ->
                        laundryRoomType = laundryDetails.type
                        // An appliance with no matching deviceId in the response keeps its
                        // previous code and device type.
                        mBindDeviceList?.forEach { book ->
                            laundryDetails.applianceList?.firstOrNull { appliance ->
                                appliance.deviceId == book.deviceId
                            }?.let { appliance ->
                                book.applianceCode = appliance.applianceCode
                                book.deviceType = appliance.devType
                            }
                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                    // Clearing the value stops the same response from being handled again when the
                    // observer is re-registered.
                    mViewModel.getLaundryDetailsLiveData.value = null
                }
            }
        }


        //取消预约
        mViewModel.cancelBookNewLiveData.observe(this) {
            it?.let {
                // A false result only clears the LiveData; the user gets no dialog.
                if (it) {
                    showCanceledBookingDialog()

                    mViewModel.getBookInfoByCustomeridLiveData.value = null
                    mViewModel.cancelBookNewLiveData.value = null
                    //删除日程
                    try {
                        CalendarReminderUtils.deleteCalendarEvent(
                            this,
                            appliance_name.text.toString()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Cleared for both true and false, so one cancel result is handled only once.
                mViewModel.cancelBookNewLiveData.value = null
            }
        }
    }

    override fun setListeners() {

    }

    override fun onDestroy() {
        super.onDestroy()
        "退出BookingDetailActivity".log()
    }

    /**
     * Bottom action sheet. Each option closes the sheet before acting.
     */
    fun showMenuDialog() {
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)

        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_booking_detail_menu, null)

        dialog.setContentView(view)
        val linear_editbooking = view.findViewById<LinearLayout>(R.id.linear_editbooking)
        val linear_addtofavoritebooking =
            view.findViewById<LinearLayout>(R.id.linear_addtofavoritebooking)
        val linear_addtocalendarbooking =
            view.findViewById<LinearLayout>(R.id.linear_addtocalendarbooking)
        val linear_cancelbooking = view.findViewById<LinearLayout>(R.id.linear_cancelbooking)

        linear_editbooking.singleClickListener {
            dialog.dismiss()
            // Returns EDIT_BOOKING_RECORD and closes, so the caller opens the edit flow.
            setResult(Constant.EDIT_BOOKING_RECORD)
            finish()
        }
        linear_addtofavoritebooking.singleClickListener {
            dialog.dismiss()
            //地址收藏
            mViewModel.addCustomerLaundry(laundryId.toString())
        }
        linear_addtocalendarbooking.singleClickListener {
            dialog.dismiss()
            requestCalendarPermission()
        }
        linear_cancelbooking.singleClickListener {
            dialog.dismiss()
            //show cancel dialog
            showCancelBookingDialog()
        }

        // Stretches the sheet to the full screen width before it is shown at the bottom.
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels

        view.layoutParams = layoutParams
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        dialog.show()
    }

    /**
     * Asks for confirmation. Only "yes" sends the cancel request; the outcome arrives through
     * cancelBookNewLiveData.
     */
    fun showCancelBookingDialog() {
        val dialog = Dialog(
            this,
            R.style.ActionSheetDialogStyle
        )

        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_cancel_booking_tip, null)

        dialog.setContentView(view)
        val regulartv_no = view.findViewById<RegularTextView>(R.id.regulartv_no)
        val regulartv_yes = view.findViewById<ExtraboldTextView>(R.id.regulartv_yes)
        regulartv_no.singleClickListener {
            dialog.dismiss()
        }
        regulartv_yes.singleClickListener {
            dialog.dismiss()
            //用户取消预约
            mViewModel.cancelBookNew(laundryRoomType.toLong(),bookId)
        }

        val layoutParams:ViewGroup.LayoutParams = view.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        dialog.show()
    }

    /**
     * Shown after a successful cancel. OK clears the result, sets CANCEL_BOOK_SUCCESS and leaves
     * through onBackPressed.
     */
    fun showCanceledBookingDialog() {
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_canceled_booking_tip, null)
        dialog.setContentView(view)
        val regulartv_ok = view.findViewById<RegularTextView>(R.id.regulartv_ok)
        regulartv_ok.singleClickListener {
            mViewModel.cancelBookNewLiveData.postValue(null)
            dialog.dismiss()
            setResult(Constant.CANCEL_BOOK_SUCCESS)
            onBackPressed()
        }

        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        dialog.show()
    }

    /**
     * Request code 5 links this request to the checks in onPermissionsGranted and
     * onPermissionsDenied.
     */
    fun requestCalendarPermission(){
        val perms = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            sendToCalendar()
        } else {
            val request = PermissionRequest.Builder(this, 5, *perms)
                .setRationale(R.string.calendar_permissions)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .build()
            EasyPermissions.requestPermissions(request)
        }
    }

    /**
     * Adds one calendar event per listed appliance, titled with the laundry name and located at
     * the shown address. For each event, a non-null return shows the success dialog and a null
     * return shows a failure toast.
     */
    fun sendToCalendar(){
        mBindDeviceList?.forEach {
            //写入系统日历
            val startR = it.startTime
            val endR = it.endTime
            val rl = CalendarReminderUtils.addCalendarEvent(
                this,
                appliance_name.text.toString(),
                getString(R.string.wash_clothes_tip),
                startR,
                endR,
                10,appliance_address.text.toString()
            )

            Log.d("sendToCalendar","LaundryName=>"+appliance_name.text.toString()+"<=startR=>"+startR+"<=endR=>"+endR)
            rl?.let {
                dialog.show()
            } ?: run {
                ToastUtils.showShort(getString(R.string.fail_add_calendar))
            }
        }
    }

    /**
     * Runs when the calendar permissions requested with code 5 are granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (5 == requestCode) {
            sendToCalendar()
        }
    }

    /**
     * A denial of the code 5 request only shows a toast; no event is written.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (5 == requestCode) {
            ToastUtils.showShort(R.string.pt_calendar)
        }
    }


    /**
     * Inner class, so binding reads the activity's mBindDeviceList, emptyDeviceName and coverSpace
     * directly.
     */
    inner class BookingDetailAdapter(
        var context: Context,
        private var listSize: Int,
        private var layoutId: Int
    ) : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }

        override fun getItemCount(): Int {
            // Returns the size passed at construction, not the live size of mBindDeviceList.
            return listSize
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            "刷新view".logE()

            val booking = mBindDeviceList[position]

            holder.getView<ImageView>(R.id.icon).setImageDrawable(
                if (booking.deviceType == "003") {
                    makeDrawable(
                        R.drawable.ic_icon_general_48_washer,
                        this@BookingDetailActivity.applicationContext
                    )
                } else {
                    makeDrawable(
                        R.drawable.ic_icon_general_48_tumble_dryer,
                        this@BookingDetailActivity.applicationContext
                    )
                }
            )

            val machineName = holder.getView<SemiboldTextView>(R.id.machine_name)
            booking.applianceCode.let {
                // A null or empty code shows "0000"; other codes are padded by coverSpace.
                if (it.isNullOrEmpty()) {
                    machineName.text = emptyDeviceName
                } else {
                    machineName.text = coverSpace(it)
                }
            }

            holder.getView<SemiboldTextView>(R.id.machine_time).text =
                TimeUtils.formatHourMin(booking.startTime) + "-" + TimeUtils.formatHourMin(booking.endTime)

            // Unchecked appliances are dimmed to 25% opacity, matching the dimmed unlock button.
            holder.getView<LinearLayout>(R.id.item_booking_root).alpha =
                if (booking.checked) 1f else 0.25f
        }
    }

}
