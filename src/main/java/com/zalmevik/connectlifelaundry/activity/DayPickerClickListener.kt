/*
 * Reacts to a tap on a day cell by switching the calendar day through activity.isNextClick. When
 * slots are already selected, the switch runs only after the user confirms a non-cancelable
 * dialog. The two button listeners and DayPickerDismissListener share the isOk flag and the dialog
 * holder, and the dismiss listener reads the flag.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.dialog.AlertDialog
import com.zalmevik.connectlifelaundry.R
import kotlin.jvm.internal.Ref

class DayPickerClickListener(val activity: CalendarActivity, val llSelected: LinearLayout) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        //弹窗询问
        val tvSelected = llSelected.getChildAt(0) as TextView
        val textSelected = tvSelected.text.toString()
        // A tap on the day already shown returns early; for example, cell text "5" with mDay 5
        // does nothing.
        if (textSelected == "${activity.mDay}") return
        // With selections pending, the switch waits for the dialog and happens only if OK set
        // isOk.
        if (activity.selectedList.size > 0) {
            //弹窗
            val isOk = Ref.BooleanRef()
            // Starts false, so closing the dialog any way other than OK keeps the current day.
            isOk.element = false
            // This holder is shared with both button listeners so that they dismiss this same
            // dialog instance.
            val dialog = Ref.ObjectRef<AlertDialog>()
            dialog.element =
                AlertDialog.Builder((activity as Context)).setCancelable(false)
                    .setContentView(R.layout.dialog_delete_address_book).create()
            dialog.element.getView<TextView>(R.id.mTvDialogContent).text =
                activity.getString(R.string.delete_current_time)
            dialog.element.getView<TextView>(R.id.mTvCancel)
                .setOnClickListener(DayPickerCancelClickListener(isOk, dialog))
            dialog.element.getView<TextView>(R.id.mTvOk)
                .setOnClickListener(DayPickerOkClickListener(isOk, dialog))
            dialog.element.setOnDismissListener(
                DayPickerDismissListener(
                    this,
                    isOk,
                    tvSelected,
                    textSelected
                )
            )
            dialog.element.show()
        } else {
            // With nothing selected, the mRlAni bar is hidden and the day switches immediately.
            activity.findViewById<LinearLayout>(R.id.mRlAni).visibility = View.GONE
            activity.isNextClick(tvSelected, textSelected)
        }
    }
}
