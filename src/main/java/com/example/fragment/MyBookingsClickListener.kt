/*
 * Handles a tap on the bookings entry by resetting the shared item indices and asking, through a
 * local broadcast, for a switch to the booking tab.
 */
package com.example.fragment

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.utils.Constant

class MyBookingsClickListener(
    private val fragment: DashBoardFragment.HomeAdapterMainPage
) : View.OnClickListener {
    override fun onClick(v: View?) {

        // Both indices are set before the broadcast is sent, so a receiver handling it already
        // sees -2.
        Constant.preItemIndex = -2
        Constant.itemIndex = -2
        val intent = Intent("changetabtobook")
        LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(intent)
    }
}
