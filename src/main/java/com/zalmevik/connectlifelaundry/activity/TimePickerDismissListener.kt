/*
 * Runs when the month-change confirmation dialog closes and passes the chosen calendar to
 * activity.isNextPicker only if OK was pressed.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.DialogInterface
import java.util.Calendar
import kotlin.jvm.internal.Ref

class TimePickerDismissListener(val listener: TimePickerTimeSelectListener,
                                val isOk: Ref.BooleanRef, val calendar: Calendar) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        if (isOk.element) {
            listener.activity.isNextPicker(calendar)
        }
    }
}
