/*
 * Handles a date chosen in the time picker. Picking the month already shown does nothing;
 * otherwise the month switch goes to activity.isNextPicker. The switch happens at once when no
 * slots are selected. Otherwise it waits on a non-cancelable dialog whose OK and cancel listeners
 * write a shared flag, which TimePickerDismissListener reads when the dialog closes.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.dialog.AlertDialog
import com.zalmevik.connectlifelaundry.R
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

class TimePickerTimeSelectListener(val activity: CalendarActivity): OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        var calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar.MONTH counts from zero while mMonth is compared counting from one, so a picked
        // March has MONTH 2 and is compared as 3.
        if (activity.mYear == calendar[Calendar.YEAR] && activity.mMonth == calendar[Calendar.MONTH] + 1) {
            return
        }
        // Selected slots trigger the confirmation dialog instead of switching straight away.
        if (activity.selectedList.size > 0) {
            //弹窗
            val isOk = Ref.BooleanRef()
            // Starts false, so closing the dialog any way other than OK keeps the current month.
            isOk.element = false
            val dialog = Ref.ObjectRef<AlertDialog>()
            dialog.element = AlertDialog.Builder((activity as Context)).setCancelable(false).setContentView(R.layout.dialog_delete_address_book).create()
            dialog.element.getView<TextView>(R.id.mTvDialogContent).text = activity.getString(R.string.delete_current_time)
            dialog.element.getView<TextView>(R.id.mTvCancel)
                .setOnClickListener(TimePickerDialogCancelClickListener(isOk, dialog))
            dialog.element.getView<TextView>(R.id.mTvOk)
                .setOnClickListener(TimePickerDialogOkClickListener(isOk, dialog))
            // The dismiss listener gets this same calendar, so the month switch after confirmation
            // uses the date picked here.
            dialog.element.setOnDismissListener(TimePickerDismissListener(this, isOk, calendar))
            dialog.element.show()
        } else {
            activity.isNextPicker(calendar)
        }
    }

}
