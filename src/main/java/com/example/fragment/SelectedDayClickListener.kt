/*
 * Handles a tap on a day cell by reading the day text from the cell's first child and moving to
 * that day through isNextClick. Nothing happens when uc2Mode is true or the day is already
 * current. When selections exist, a confirmation dialog comes first, and isNextClick runs only if
 * the user confirms.
 */
package com.example.fragment

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.example.dialog.AlertDialog
import com.zalmevik.connectlifelaundry.R

class SelectedDayClickListener (private val fragment: WashingFragment, private val llSelected: LinearLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (fragment.uc2Mode == true) {
                return
            }

            // The first child must be a TextView, or the cast throws.
            val selectedTv = llSelected.getChildAt(0) as TextView
            val selectDay = selectedTv.text.toString()
            // The check compares strings, so an mDay of 5 matches the text "5" but not "05".
            if (selectDay == fragment.mDay.toString()) return

            if (fragment.selectedList.size > 0) {
                // isOk records which button closed the dialog. The dismiss listener reads it, so
                // the day changes only after the dialog has closed, and only on OK.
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
                            fragment.isNextClick(selectedTv, selectDay)
                        }
                    }
                })
                dialog.show()
            } else {
                fragment.isNextClick(selectedTv, selectDay)
            }
        }
    }
