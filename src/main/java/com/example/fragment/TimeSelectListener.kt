/*
 * Reacts to a date chosen in the time picker. If its year or month differs from the fragment's
 * shown month, it switches through isNextPicker. When selections exist, a confirmation dialog
 * appears first, and the switch runs only if the user confirms.
 */
package com.example.fragment

import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.dialog.AlertDialog
import com.zalmevik.connectlifelaundry.R

import java.util.Calendar
import java.util.Date

class TimeSelectListener (private val fragment: WashingFragment) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        // Calendar months start at zero, so the check adds one before comparing. March gives
        // get(MONTH) 2, which becomes 3 and matches an mMonth of 3.
        val calendar = Calendar.getInstance()
        calendar.time = date

        // Selecting the month that is already shown changes nothing
        if (fragment.mYear == calendar.get(Calendar.YEAR) && fragment.mMonth == calendar.get(Calendar.MONTH) + 1) {
            return
        }

        if (fragment.selectedList.size > 0) {
            // isOk holds which button closed the dialog. The dismiss listener acts on it, so
            // isNextPicker runs only after dismissal and only on OK.
            var isOk = false
            val dialog = AlertDialog.Builder(fragment.context)
                .setCancelable(false)
                .setContentView(R.layout.dialog_delete_address_book)
                .create()
            dialog.getView<TextView>(R.id.mTvDialogContent).text = fragment.getString(R.string.delete_current_time)
            dialog.getView<TextView>(R.id.mTvCancel).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v:View?) {
                    isOk = false
                    dialog.dismiss()
                }
            })
            dialog.getView<TextView>(R.id.mTvOk).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v:View?) {
                    isOk = true
                    dialog.dismiss()
                }
            })
            dialog.setOnDismissListener(object: DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    if (isOk) {
                        fragment.isNextPicker(calendar)
                    }
                }
            })
            dialog.show()
        } else {
            fragment.isNextPicker(calendar)
        }

    }
}
