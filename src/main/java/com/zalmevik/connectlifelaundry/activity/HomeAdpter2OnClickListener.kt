/*
 * Toggles the selection of one reservation slot in the calendar list and keeps the booking bar in
 * step. At most two slots can be selected, and they must be neighbours by list position: the first
 * pick is free, the second must sit directly beside it, and a third is refused with a toast. After
 * any change, mDialogDatas is rebuilt from selectedList in selection order. The mRlAni bar then
 * shows the count, or is hidden when nothing is selected.
 */
package com.zalmevik.connectlifelaundry.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.example.adapter.ViewHolder
import com.example.widget.RegularTextView
import com.zalmevik.connect_life.hismart.networks.request.device.model.CalendarReservation
import com.zalmevik.connectlifelaundry.R

class HomeAdpter2OnClickListener(
    val adapter: CalendarActivity.HomeAdpter2,
    val item: CalendarReservation,
    val holder: ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A slot that is already reserved cannot be picked, so the tap is ignored.
        if (item.isReservation) return
        if (item.isSelected) {
            adapter.activity.setNoSelectedStatus(
                holder.getView(R.id.mRlContent),
                holder.getView(R.id.mTvCalendarReserved),
                holder.getView(R.id.mIvReservedSelectedOld)
            )
            (holder.getView(R.id.mIvReservedSelected) as TextView).text = adapter.activity.resources.getString(
                R.string.icon_general_24_radiobt2_unsel
            )
            item.isSelected = false
            // Removes the stored position of this row, undoing the add made when it was selected.
            adapter.activity.selectedList.remove(holder.position)
        } else {
            if (adapter.activity.selectedList.size == 0) {
                adapter.activity.setSelectedStatus(
                    holder.getView(R.id.mRlContent),
                    holder.getView(R.id.mTvCalendarReserved),
                    holder.getView(R.id.mIvReservedSelectedOld)
                )
                item.isSelected = true
                adapter.activity.selectedList.add(holder.position)
            } else if (adapter.activity.selectedList.size == 1) {
                // Adjacency check: with position 4 selected, only rows 3 or 5 are accepted, and
                // row 7 gets the select_next_two toast.
                if ((holder.position + 1) == adapter.activity.selectedList[0] || (holder.position - 1) == adapter.activity.selectedList[0]) {
                    adapter.activity.setSelectedStatus(
                        holder.getView(R.id.mRlContent),
                        holder.getView(R.id.mTvCalendarReserved),
                        holder.getView(R.id.mIvReservedSelectedOld)
                    )
                    item.isSelected = true
                    adapter.activity.selectedList.add(holder.position)
                } else {
                    ToastUtils.showShort(adapter.activity.getString(R.string.select_next_two))
                    // Returning here skips the icon and bar updates, so the screen stays as it
                    // was.
                    return
                }
            } else if (adapter.activity.selectedList.size == 2) {
                ToastUtils.showShort(adapter.activity.getString(R.string.select_only_two))
                // A third pick is refused while two slots are held; the user must unselect one
                // first.
                return
            }
            (holder.getView(R.id.mIvReservedSelected) as TextView).text = adapter.activity.resources.getString(
                R.string.icon_general_24_radiobt2_sel
            )
        }

        // From here on the code runs after a select or an unselect, and the shown state is rebuilt
        // from selectedList.
        if (adapter.activity.selectedList.size >= 1) {
            adapter.activity.findViewById<LinearLayout>(R.id.mRlAni).visibility = View.VISIBLE
            // The label shows the current count; for example, two selections give "Book
            // Selection(2)".
            adapter.activity.findViewById<RegularTextView>(R.id.regulartv_bookselectionnumber).text = "Book Selection(${adapter.activity.selectedList.size})"
            // The list is cleared and refilled so that it mirrors selectedList order; for example,
            // [5,4] gives dialog rows 5 then 4.
            adapter.activity.mDialogDatas?.clear()
            for (i in 0..adapter.activity.selectedList.size - 1) {
                val reservation = adapter.activity.mDatasNew?.get(adapter.activity.selectedList[i])
                if (reservation != null) {
                    adapter.activity.mDialogDatas?.add(reservation)
                }


            }
            // The adapter is refreshed only when at least one reservation was found for the stored
            // positions.
            if (adapter.activity.mDialogDatas?.size!! > 0) {
                adapter.activity.mDialogAdapter?.notifyDataSetChanged()
            }
        } else {
            // With nothing selected, the bar is hidden and the dialog list is emptied and
            // refreshed.
            adapter.activity.findViewById<LinearLayout>(R.id.mRlAni).visibility = View.GONE
            adapter.activity.mDialogDatas?.clear()
            adapter.activity.mDialogAdapter?.notifyDataSetChanged()
        }
    }
}
