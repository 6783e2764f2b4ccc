/*
 * Confirms and sends the cancellation of one laundry reservation whose details arrive as intent
 * extras. The Yes button works in steps: its first tap swaps the prompt to
 * cancel_your_reservation, and a tap while that prompt shows calls cancelBookNew. The observer on
 * cancelBookNewLiveData records the outcome in isCancelBookSuccess, which then decides what Yes
 * and No do. On success it removes calendar events, sets ADD_BOOK_SUCCESS_CANCEL as the result and
 * finishes. On failure it shows a failure message, and the next Yes tap shows the prompt again
 * before a retry.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.CalendarReminderUtils
import com.example.utils.Constant
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connectlifelaundry.R

import pub.devrel.easypermissions.EasyPermissions

class ReservationCanceltionActivity : BaseAskoVMActivity() {
    /**
     * Set only by the observer; true sends Yes to CalendarActivity and keeps No from setting a
     * result.
     */
    var isCancelBookSuccess = false
    override fun bindLayout(): Int {
        return R.layout.asko_activity_reservation_canceltion
    }

    var mLaundryRoomType: Long = 0
    var firstStartR: String = ""
    var firstEndR: String = ""
    var street: String = ""
    /**
     * Parsed with toLong() when the cancel request is sent.
     */
    var BookId: String = ""
    var weeks: String = ""
    var reservation_slot: String = ""
    var LaundryId: String = ""
    var LaundryName: String = ""

    override fun initData() {
        super.initData()
        firstStartR = intent.getStringExtra("firstStartR") ?: ""
        firstEndR = intent.getStringExtra("firstEndR") ?: ""
        street = intent.getStringExtra("street") ?: ""
        BookId = intent.getStringExtra("BookId") ?: ""
        weeks = intent.getStringExtra("weeks") ?: ""
        reservation_slot = intent.getStringExtra("reservation_slot") ?: ""
        LaundryId = intent.getStringExtra("LaundryId") ?: ""
        LaundryName = intent.getStringExtra("LaundryName") ?: ""
        // Read as an Int extra and widened to Long for cancelBookNew; a missing extra gives 0.
        mLaundryRoomType = intent.getIntExtra("mLaundryRoomType", 0).toLong()
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.cancelBookNewLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                // Nulls are skipped, including the null this observer posts itself below.
                if (it == null) {
                    return
                }
                if (it) {
                    isCancelBookSuccess = true
                    // Removes an event titled with LaundryName alone; cancelCalendar later removes
                    // one titled with the name plus the booking id.
                    CalendarReminderUtils.deleteCalendarEvent(this@ReservationCanceltionActivity, LaundryName)
                    findViewById<RegularTextView>(R.id.mTvCancel1)?.text = getString(R.string.cancelation_was_succesful)
                    setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
                    // Only checks that both calendar permissions are held, and deletes only then;
                    // it asks for nothing.
                    requestCalendarPermission()
                    finish()
                } else {
                    isCancelBookSuccess = false
                    findViewById<RegularTextView>(R.id.mTvCancel1)?.text =
                        getString(R.string.cancelation_was_not_succesful)
                }
                // Resets the stored value so a new observer is not replayed this result; the null
                // check above ignores the reset.
                mViewModel.cancelBookNewLiveData.postValue(null)
            }
        })
    }

    private fun requestCalendarPermission() {
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
            )
        ) {
            cancelCalendar()
        }
    }

    private fun cancelCalendar() {
        // For LaundryName "Room A" and BookId "42" the event title is "Room A:42".
        CalendarReminderUtils.deleteCalendarEvent(this, LaundryName + ":" + BookId)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Only request code 5 is handled; other codes do nothing.
        if (5 == requestCode) {
            cancelCalendar()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (5 == requestCode) {
            ToastUtils.showShort(R.string.pt_calendar)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_back)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title)?.text =
            resources.getString(R.string.reservation_cancelation)
        findViewById<IconFontView>(R.id.top_back)?.singleClickListener {
            onBackPressed()
        }
    }

    override fun setListeners() {
        findViewById<ExtraboldTextView>(R.id.mTvYes)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isCancelBookSuccess) {
                    // Converts 16dp to pixels, e.g. 48 at density 3.0, added to the bottom bar's y
                    // to give "bottomPoint".
                    val dp16 =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
                    startActivityForResult(
                        Intent(applicationContext, CalendarActivity::class.java).putExtra(
                            "bottomPoint",
                            findViewById<LinearLayout>(R.id.mLLBottom)!!.y + dp16
                        ).putExtra(
                            "reservation_slot",
                            reservation_slot.toString()
                        ).putExtra(
                            "BtHeight",
                            findViewById<LinearLayout>(R.id.mLLBottom)!!.height
                        ).putExtra(
                            "LaundryId",
                            LaundryId
                        ).putExtra(
                            "firstStartR",
                            firstStartR
                        ).putExtra(
                            "firstEndR",
                            firstEndR
                        ).putExtra(
                            "Location",
                            street
                        ).putExtra(
                            "LaundryName",
                            LaundryName
                        ).putExtra(
                            "BookId",
                            BookId
                        ).putExtra(
                            "weeks",
                            weeks
                        ), 0
                    )
                    // The result and finish follow the launch at once, so this screen is gone when
                    // CalendarActivity returns.
                    setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
                    finish()
                } else {
                // Any label other than the prompt, such as the failure message, is first swapped
                // back to the prompt; only a tap while the prompt shows sends the cancel request.
                if (resources.getString(R.string.cancel_your_reservation) != findViewById<RegularTextView>(R.id.mTvCancel1)?.text) {
                    findViewById<RegularTextView>(R.id.mTvCancel1)?.text =
                        resources.getString(R.string.cancel_your_reservation)
                } else {
                    mViewModel.cancelBookNew(mLaundryRoomType, BookId.toLong())
                }
                }
            }
        })
        findViewById<ExtraboldTextView>(R.id.mTvNo)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both branches reset the shared Constant.preItemIndex and itemIndex to -2 and
                // close the screen; only the not-cancelled branch sets ADD_BOOK_SUCCESS_CANCEL as
                // the result.
                if (isCancelBookSuccess) {
                    Constant.preItemIndex = -2
                    Constant.itemIndex = -2
                    finish()
                } else {
                    setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
                    Constant.preItemIndex = -2
                    Constant.itemIndex = -2
                    finish()
                }
            }
        })
    }
}
