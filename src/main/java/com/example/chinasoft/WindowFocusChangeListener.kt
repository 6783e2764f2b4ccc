/*
 * Callback contract for reporting when a window gains or loses focus.
 */
package com.example.chinasoft

interface WindowFocusChangeListener {
    fun windowFocusChange(focus:Boolean)
}
