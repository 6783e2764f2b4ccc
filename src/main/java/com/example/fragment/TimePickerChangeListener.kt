/*
 * Logs each change of the time picker's selection and ignores the selected date itself.
 */
package com.example.fragment

import android.util.Log

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener

import java.util.Date

object TimePickerChangeListener : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {
        Log.i("pvTime", "onTimeSelectChanged")
    }
}
