/*
 * Runs when the day-change confirmation dialog closes and switches the day only if the OK listener
 * set the shared flag; cancel leaves it false.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.DialogInterface
import android.widget.TextView
import kotlin.jvm.internal.Ref

class DayPickerDismissListener(
    val listener: DayPickerClickListener,
    val isOk: Ref.BooleanRef,
    val tvSelected: TextView, val textSelected: String
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (isOk.element) {
            listener.activity.isNextClick(tvSelected, textSelected)
        }
    }
}
