/*
 * Handles a tap on a public room booking. When the booking is explicitly not in use, it opens
 * BookingDetailActivity with the room's address, start time and full appliance list. Otherwise it
 * opens WashOrDryNowActivity for the first booked appliance. Both paths read the booking from the
 * shared Ref at tap time.
 */
package com.example.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrod
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connectlifelaundry.activity.BookingDetailActivity
import com.zalmevik.connectlifelaundry.activity.WashOrDryNowActivity
import java.io.Serializable
import kotlin.jvm.internal.Ref

class PublicRoomBookRecordClick(
    private val fragment: DashBoardFragment.HomeAdapterMainPage,
    private val mBookRecord: Ref.ObjectRef<BookRecrod>
) : (View) -> Unit {
    override fun invoke(v: View) {
        log("点击public book item")
        var usersList = java.util.ArrayList<ApplianceBookRecord>()
        val users = ApplianceBookRecord()
        users.startTime = mBookRecord.element.startTime
        users.endTime = mBookRecord.element.endTime
        usersList.add(users)

        Log.d("DbfTime", "startTime=>>>" + mBookRecord.element.startTime)
        Log.d("DbfTime", "endTime=>>>" + mBookRecord.element.endTime)
        // using is nullable. Only an explicit false takes the booking-detail path, and both null
        // and true take the else branch.
        val isUsing: Boolean? = mBookRecord.element.using
        if (isUsing == false) {
            val bundle = Bundle().apply {
                putInt("LaundryId", mBookRecord.element.laundryId)
                putString("LaundryName", mBookRecord.element.name)
                putString("COUNTRY", mBookRecord.element.country)
                putString("PROVINCE", mBookRecord.element.province)
                putString("CITY", mBookRecord.element.city)
                putString("STREET", mBookRecord.element.street)
                putString("HOUSE_NUM", mBookRecord.element.house_num)
                // The booking start time is passed as a Long under "BOOK_TIME". LaundryId is an
                // Int in this branch.
                putLong("BOOK_TIME", mBookRecord.element.startTime)
                val applianceList = mBookRecord.element.applianceBookRecordList
                // The whole appliance list goes as one Serializable extra, so the detail screen
                // receives every appliance in the booking.
                putSerializable("applianceList", applianceList as Serializable)
            }
            fragment.fragment.let {

                // Unlike the other branch, this go call passes a third argument of 0.
                it.go(BookingDetailActivity::class.java, bundle, 0)
            }
        } else {
            // Only the first appliance is used. An empty list returns at once, so no screen opens.
            val applianceBookRecord =
                mBookRecord.element.applianceBookRecordList.firstOrNull() ?: return
            logE("要跳转pair页面的设备的type是:" + applianceBookRecord.deviceType)
            var bundle = Bundle().apply {
                // The device name is the appliance code after coverSpace on the dashboard
                // fragment.
                putString("DEVICE_NAME", fragment.fragment.coverSpace(applianceBookRecord.applianceCode))
                putString("WIFI_ID", applianceBookRecord.wifiId)
                putString("DEVICE_ID", applianceBookRecord.deviceId)
                putBoolean("NEED_REQUEST_LV3_SELF", true)
                putString("DEVICE_TYPE", applianceBookRecord.deviceType)//device_type params:004 烘干机 003洗衣机
                // Here LaundryId is sent as a String, while the other branch sends it as an Int,
                // so each activity must read the type its branch writes.
                putString("LaundryId", "${mBookRecord.element.laundryId}")
            }
            fragment.fragment.go(WashOrDryNowActivity::class.java, bundle)
        }
    }
}
