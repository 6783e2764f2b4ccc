/*
 * Handles a tap on one entry in the selected-reservations dialog list. It drops the entry from
 * mDialogDatas, clears its selected flag in mDatasNew, removes item.id from selectedList,
 * refreshes the dialog and main adapters, and logs the remaining count.
 */
package com.zalmevik.connectlifelaundry.activity

import android.util.Log
import android.view.View
import com.zalmevik.connect_life.hismart.networks.request.device.model.CalendarReservation

class DialogListAdpterOnClickListener(val adapter: CalendarActivity.DialogListAdpter, val item: CalendarReservation) : View.OnClickListener {
    override fun onClick(view: View?) {

        val deleteItem = adapter.activity.mDatasNew?.get(item.id)
        adapter.activity.mDialogDatas?.remove(item)
        // This refreshes mDialogAdapter, while the time-duration path refreshes
        // dialogTimeDurationAdapter.
        adapter.activity.mDialogAdapter?.notifyDataSetChanged()
        deleteItem?.isSelected = false
        adapter.activity.selectedList.remove(item.id)
        adapter.activity.mAdapter?.notifyDataSetChanged()

        Log.i("", "" + adapter.activity.mDatasNew)
        Log.i("", "" + adapter.activity.mDatasNew)

        Log.e("CalSize", "selectedList.size=3==>>>" + adapter.activity.selectedList.size)
    }
}
