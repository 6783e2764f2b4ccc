/*
 * Handles a tap on the laundry room tab. It resets both shared item indices to -2 and broadcasts
 * "changetabtobook" locally.
 */
package com.example.fragment

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.utils.Constant

class MyLaundryRoomTabClickListener(private val fragment: DashBoardFragment.HomeAdapterMainPage): View.OnClickListener{
    override fun onClick(v: View?) {
        // The indices are reset before sending, so receivers of the broadcast see the reset
        // values.
        Constant.preItemIndex = -2
        Constant.itemIndex = -2
        val intent = Intent("changetabtobook")
        LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(intent)
    }

}
