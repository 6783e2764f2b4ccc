/*
 * Logs the time picker's cancel click and does nothing else.
 */
package com.example.fragment

import android.util.Log
import android.view.View

object TimePickerCancelListener : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.i("pvTime", "onCancelClickListener")
    }
}
