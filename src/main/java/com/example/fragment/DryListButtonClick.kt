/*
 * Forwards a tap on a dry-list row's button to the fragment's clickFuncButton with the button's
 * label text and that row's device detail.
 */
package com.example.fragment

import android.widget.Button
import android.widget.LinearLayout
import com.example.adapter.ViewHolder
import com.zalmevik.connect_life.hismart.networks.request.device.model.UserDeviceDetail

class DryListButtonClick(
    private val detail: UserDeviceDetail,
    private val fragment: DoLaundryFragment,
    private val holder: ViewHolder,
    private val layout: LinearLayout
) : (Button) -> Unit {
    override fun invoke(view: Button) {
        // The label is read at tap time, so the action follows the current text.
        fragment.clickFuncButton(view.text.toString(), detail)

    }

}
