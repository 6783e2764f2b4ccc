/*
 * A stateless picker callback that only logs each change of the time wheel and ignores the date.
 */
package com.zalmevik.connectlifelaundry.activity

import android.util.Log
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import java.util.Date

object TimePickerChangeListener: OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {
        Log.i("pvTime", "onTimeSelectChanged")
    }

}
