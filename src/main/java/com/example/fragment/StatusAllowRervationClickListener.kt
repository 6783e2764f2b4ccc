/*
 * Passes a slot click to the adapter's onSlotClick with the room position and holder fixed at
 * construction.
 */
package com.example.fragment

import android.view.View

import com.example.adapter.ViewHolder

class StatusAllowRervationClickListener (private val adapter: WashingFragment.SelectTimeDurationAdpter, private val roomPos: Int, private val holder: ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onSlotClick(roomPos, holder)
    }
}
