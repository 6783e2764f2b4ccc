/*
 * Forwards a tap on a wash-list card to the fragment's clickItem, passing the device detail this
 * handler was built with.
 */
package com.example.fragment

import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.example.adapter.ViewHolder
import com.zalmevik.connect_life.hismart.networks.request.device.model.UserDeviceDetail

class WashListItemClick(
    private val detail: UserDeviceDetail,
    private val fragment: DoLaundryFragment,
    private val holder: ViewHolder,
    private val layout: LinearLayout
) : (CardView) -> Unit {
    override fun invoke(view: CardView) {
        // Each row gets its own handler, so detail identifies the tapped device.
        fragment.clickItem(detail)

    }

}
