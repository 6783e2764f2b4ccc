/*
 * Marks the day-change dialog as confirmed before dismissing it, because the dismiss listener
 * reads this flag during dismissal.
 */
package com.zalmevik.connectlifelaundry.activity

import android.view.View
import com.example.dialog.AlertDialog
import kotlin.jvm.internal.Ref

class DayPickerOkClickListener(val isOk: Ref.BooleanRef, val dialog: Ref.ObjectRef<AlertDialog>) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        isOk.element = true
        dialog.element.dismiss()
    }
}
