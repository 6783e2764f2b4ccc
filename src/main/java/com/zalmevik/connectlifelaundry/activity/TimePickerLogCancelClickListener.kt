/*
 * A stateless handler for the picker's cancel button that only writes a log entry.
 */
package com.zalmevik.connectlifelaundry.activity

import android.util.Log
import android.view.View

object TimePickerLogCancelClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
        Log.i("pvTime", "onCancelClickListener")
    }

}
