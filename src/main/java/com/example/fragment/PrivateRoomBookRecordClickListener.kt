/*
 * Opens ReservationDetailsActivity for a private room booking and waits for a result in the
 * dashboard fragment. It reads the booking and the day, month, year and hour values from Refs when
 * the item is tapped, so later changes to those Refs are seen. The booking's start and end times
 * are also sent as a one-element JSON list.
 */
package com.example.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import com.example.utils.addZero
import com.example.utils.GsonStringConvertUtils
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrod
import com.zalmevik.connectlifelaundry.activity.ReservationDetailsActivity
import kotlin.jvm.internal.Ref

class PrivateRoomBookRecordClickListener(
    private val fragment: DashBoardFragment.HomeAdapterMainPage,
    private val mBookRecord: Ref.ObjectRef<BookRecrod>,
    private val starttHour: Ref.IntRef,
    private val endHour: Ref.IntRef,
    private val Day: Ref.IntRef,
    private val Month: Ref.IntRef,
    private val Year: Ref.IntRef

    ) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The list holds one ApplianceBookRecord with only the start and end times copied from the
        // booking. Its other fields stay at their defaults.
        var usersList = java.util.ArrayList<ApplianceBookRecord>()
        val users = ApplianceBookRecord()
        users.startTime = mBookRecord.element.startTime
        users.endTime = mBookRecord.element.endTime
        usersList.add(users)
        // usersList is never null here, so the let block always runs and json holds the Gson
        // output of the one-entry list.
        val json: String? = usersList?.let { GsonStringConvertUtils.gsonConvertToString(it) }
        Log.d("DbfTime", "startTime=>>>" + mBookRecord.element.startTime)
        Log.d("DbfTime", "endTime=>>>" + mBookRecord.element.endTime)

        // "firstTime" joins the start and end hours, each passed through addZero, with " - "
        // between them. The raw start and end times go separately as strings.
        fragment.fragment.startActivityForResult(
            Intent(fragment.context, ReservationDetailsActivity::class.java)
                .putExtra(
                    "firstTime",
                    addZero(starttHour.element) + " - " + addZero(endHour.element)
                )
                .putExtra("firstStartR", "${mBookRecord.element.startTime}")
                .putExtra("firstEndR", "${mBookRecord.element.endTime}")
                .putExtra(
                    "street",
                    "${mBookRecord.element.street},  ${mBookRecord.element.city}"
                )
                .putExtra("Date", "${Day.element}.${Month.element}.${Year.element}")
                .putExtra("BookId", "${mBookRecord.element.id}")
                .putExtra("tmpApplianceBookRecordId", json)
                .putExtra("LaundryId", "${mBookRecord.element.laundryId}")
                .putExtra("LaundryName", mBookRecord.element.name)
                .putExtra("reservation_slot", "${mBookRecord.element.reservation_slot}")
                .putExtra("mtype", "1")
                .putExtra("frompath", "1"),
            0
        )
        // Logging runs after the activity is launched, so it never delays navigation.
        Log.e("tag","slot"+mBookRecord.element.toString())
    }
}
